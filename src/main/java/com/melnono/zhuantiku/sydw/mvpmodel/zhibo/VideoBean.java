/*
 * Maps a course's schedule: two lists that share the LiveCourse row type, one for live sessions
 * and one for recordings, plus a single CourseDetail. Field names keep their mixed capitalisation.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.zhibo;

import java.util.List;

/**
 * 课程的课表：直播课 LiveCourse、回放课 RecordCourse 和课程详情 CourseDetail。
 */
public class VideoBean {
    public List<LiveCourse> LiveCourse;
    /**
     * Recordings reuse the LiveCourse type, so each row has fields for both kinds and only the
     * fields of its own kind are used.
     */
    public List<LiveCourse> RecordCourse;
    public CourseDetail CourseDetail;

    /**
     * 直播课用 BeginTime 到 webUrl 和 JoinPassword；回放课用 Title、NetClassId、JoinCode、
     * domainName、webUrl 以及小写开头的 joinPassword 和 timeLength。
     */
    public class LiveCourse {
        public int id;
        public int Status;
        public String BeginTime;
        public String EndTime;
        public String JoinCode;
        public String JoinPassword;
        public String NetClassId;
        public String Title;
        public String domainName;
        public String roomNo;
        public String webUrl;
        /**
         * Lower-case joinPassword and timeLength are separate fields from JoinPassword; read the
         * one that matches the row's kind.
         */
        public String joinPassword;
        public String timeLength;
    }

    public class CourseDetail {
        public String NetClassId;
        public String ClassNo;
        public String rid;
        public String title;
        public int Status;
        public String TeacherDesc;
        public String SubjectName;
        public String ActualPrice;
        public String TimeLength;
        public String TypeName;
        public String limitUserCount;
        public String scaleimg;
        public String startDate;
        public String endDate;
        public String liveContent;
        public String descriptions;
        /**
         * descriptionsType is the only int besides Status in this block; every other detail field
         * is a String.
         */
        public int descriptionsType;
    }
}
