/*
 * Maps course records from the VideoBean response into the RecordDetailInfo and BuyDetailInfo
 * objects that the player screen takes. Both methods keep no state, copy fields in constructor
 * order and can be called in any order.
 */
package com.melnono.zhuantiku.sydw.utils;

import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.RecordDetailInfo;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.VideoBean;

import java.util.ArrayList;
import java.util.List;

import cn.solnevik.bean.BuyDetailInfo;

/**
 * 把课表接口（VideoBean）的数据转成播放页用的 RecordDetailInfo 与 BuyDetailInfo，与直播页的转换相同。
 */
public class VideoPlayDataConverter {

    /**
     * isLive 为 true 时按直播课转换（style 0，在直播间进入），否则按回放课（style 1，进回放页）。
     * courses 为 null 时得到空表。
     */
    public static List<RecordDetailInfo> LiveCourse2RecordDetailList(List<VideoBean.LiveCourse> courses, boolean isLive) {
        List<RecordDetailInfo> list = new ArrayList<>();
        if (courses == null) {
            return list;
        }
        for (VideoBean.LiveCourse c : courses) {
            if (isLive) {
                // Status and id are passed as their decimal text, and the last argument 0 selects
                // the live style.
                list.add(new RecordDetailInfo(c.BeginTime, c.EndTime, c.JoinCode, c.JoinPassword, c.NetClassId,
                        "" + c.Status, c.Title, c.domainName, "" + c.id, c.roomNo, c.webUrl, 0));
            } else {
                // The replay form takes fewer fields, and reads the lowercase joinPassword field
                // rather than JoinPassword; the last argument 1 selects the replay style.
                list.add(new RecordDetailInfo(c.NetClassId, c.Title, c.joinPassword, c.timeLength, c.domainName,
                        c.webUrl, c.JoinCode, 1));
            }
        }
        return list;
    }

    /**
     * Passes the fields of d straight through, with descriptionsType turned into text. d must be
     * non-null, since its fields are read without a check.
     */
    public static BuyDetailInfo CourseDetail2BuyDetailInfo(VideoBean.CourseDetail d) {
        return new BuyDetailInfo(d.NetClassId, d.ClassNo, d.limitUserCount, d.title, d.Status, d.TeacherDesc,
                d.SubjectName, d.TimeLength, d.TypeName, d.scaleimg, d.startDate, d.endDate, d.descriptions,
                d.descriptionsType + "", d.rid, d.ActualPrice, d.liveContent);
    }
}
