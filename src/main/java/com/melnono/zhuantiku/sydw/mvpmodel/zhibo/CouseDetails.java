/*
 * Bundles the parts of one course detail into a single Serializable object: a description with one
 * Brief string, a listen entry of four strings, an information bean of prices, limits, times and
 * counts, and a list of teacher image entries. The outer constructor fills only teacher_image and
 * teacher_informatioin, so Course_description and Course_listen have to be assigned afterward
 * through their setters or public fields. Every field is public and also has a getter and setter,
 * and both routes read and write the same storage.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.zhibo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes the whole object graph, so each nested bean implements Serializable
 * too; a field holding a non-serializable object would make writing fail with
 * NotSerializableException.
 */
public class CouseDetails implements Serializable{
    public CourseDescriptionBean Course_description;
    public CourseListenBean Course_listen;
    public TeacherInformatioinBean teacher_informatioin;
    /**
     * The declared type is the List interface, so serializing works only when the list actually
     * stored is a serializable implementation such as ArrayList.
     */
    public List<TeacherImageBean> teacher_image;
    /**
     * Neither code nor message is set by the constructor or by any accessor here, so they stay 0
     * and null until assigned directly.
     */
    public long code;
    public String message;
    /**
     * Stores both references as given, without copying or null checks; a caller that later changes
     * the passed list also changes what getTeacher_image returns.
     */
    public CouseDetails(List<TeacherImageBean> teacher_data ,TeacherInformatioinBean cousedeatail ){
        this.teacher_image = teacher_data;
        this.teacher_informatioin = cousedeatail;
    }
    public CourseDescriptionBean getCourse_description() {
        return Course_description;
    }
    public void setCourse_description(CourseDescriptionBean Course_description) {
        this.Course_description = Course_description;
    }
    public CourseListenBean getCourse_listen() {
        return Course_listen;
    }
    public void setCourse_listen(CourseListenBean Course_listen) {
        this.Course_listen = Course_listen;
    }

    public TeacherInformatioinBean getTeacher_informatioin() {
        return teacher_informatioin;
    }

    public void setTeacher_informatioin(TeacherInformatioinBean teacher_informatioin) {
        this.teacher_informatioin = teacher_informatioin;
    }

    public List<TeacherImageBean> getTeacher_image() {
        return teacher_image;
    }

    public void setTeacher_image(List<TeacherImageBean> teacher_image) {
        this.teacher_image = teacher_image;
    }

    /**
     * Static nested, like the other beans here, so it can be built as new
     * CouseDetails.CourseDescriptionBean(text) without an outer instance.
     */
    public static class CourseDescriptionBean implements Serializable{

        private String Brief;
        public CourseDescriptionBean(String jianjie){
            this.Brief = jianjie;
        }

        public String getBrief() {

            return Brief;
        }

        public void setBrief(String Brief) {
            this.Brief = Brief;
        }
    }

    /**
     * Groups four strings for the listen entry; none is checked, so any may be null.
     */
    public static class CourseListenBean implements Serializable{

        private String Title;
        private String fileUrl;
        private String rid;
        private String thumbimg;
        /**
         * All four parameters are Strings, so passing them out of the order Title, fileUrl, rid,
         * thumbimg still compiles but fills the wrong fields.
         */
        public CourseListenBean(String Title,String fileUrl,String rid,String thumbimg){

            this.Title = Title;
            this.fileUrl = fileUrl;
            this.rid = rid;
            this.thumbimg = thumbimg;
        }
        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getThumbimg() {
            return thumbimg;
        }

        public void setThumbimg(String thumbimg) {
            this.thumbimg = thumbimg;
        }
    }

    /**
     * Holds seven int fields and five String fields, all set together by the constructor and
     * changeable one at a time through setters.
     */
    public static class TeacherInformatioinBean implements Serializable{

        private int ActualPrice;
        private int TimeLength;
        private String Title;
        private String TypeName;
        private int limitStatus;
        private int limitTimes;
        private String rid;
        private String startTime;
        private String stopTime;
        private int total;
        private int limitUserCount;
        private int isBuy;
        /**
         * Takes twelve positional arguments; neighbours of the same type, such as limitStatus and
         * limitTimes or startTime and stopTime, can be swapped without a compile error, so callers
         * must follow the declared order exactly.
         */
        public TeacherInformatioinBean(int ActualPrice,int TimeLength,String Title,String TypeName,int limitStatus,
                                       int limitTimes,String rid,String startTime,String stopTime,int total
                                        ,int limitUserCount,int isBuy){
            this.ActualPrice = ActualPrice;
            this.TimeLength = TimeLength;
            this.Title = Title;
            this.TypeName = TypeName;
            this.limitStatus = limitStatus;
            this.limitTimes = limitTimes;
            this.rid = rid;
            this.startTime = startTime;
            this.stopTime = stopTime;
            this.total = total;
            this.limitUserCount = limitUserCount;
            this.isBuy = isBuy;
        }
        public int getActualPrice() {
            return ActualPrice;
        }

        public void setActualPrice(int ActualPrice) {
            this.ActualPrice = ActualPrice;
        }

        public int getTimeLength() {
            return TimeLength;
        }

        public void setTimeLength(int TimeLength) {
            this.TimeLength = TimeLength;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String TypeName) {
            this.TypeName = TypeName;
        }

        public int getLimitStatus() {
            return limitStatus;
        }

        public void setLimitStatus(int limitStatus) {
            this.limitStatus = limitStatus;
        }

        public int getLimitTimes() {
            return limitTimes;
        }

        public void setLimitTimes(int limitTimes) {
            this.limitTimes = limitTimes;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getStopTime() {
            return stopTime;
        }

        public void setStopTime(String stopTime) {
            this.stopTime = stopTime;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getLimitUserCount() {
            return limitUserCount;
        }

        public void setLimitUserCount(int limitUserCount) {
            this.limitUserCount = limitUserCount;
        }

        public int getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(int isBuy) {
            this.isBuy = isBuy;
        }
    }

    /**
     * Its only constructor takes all four strings; each can be replaced later through its setter.
     */
    public static class TeacherImageBean implements Serializable{

        private String photo_url;
        private String TeacherId;
        private String TeacherName;
        private String SubjectName;

        public String getSubjectName() {
            return SubjectName;
        }

        public void setSubjectName(String SubjectName) {
            this.SubjectName = SubjectName;
        }
        public String getTeacherId() {
            return TeacherId;
        }

        public void setTeacherId(String TeacherId) {
            this.TeacherId = TeacherId;
        }

        public String getTeacherName() {
            return TeacherName;
        }

        public void setTeacherName(String TeacherName) {
            this.TeacherName = TeacherName;
        }
        public String getPhoto_url() {
            return photo_url;
        }

        public void setPhoto_url(String photo_url) {
            this.photo_url = photo_url;
        }
        /**
         * The parameter order teacherId, photo_url, teacherName, subjectName differs from the
         * field declaration order, so callers should match this signature rather than the field
         * list.
         */
        public TeacherImageBean(String teacherId, String photo_url, String teacherName, String subjectName ) {
            this.TeacherId = teacherId;
            this.photo_url = photo_url;
            this.TeacherName = teacherName;
            this.SubjectName = subjectName;
        }

        /**
         * Prints the four fields in a fixed order with null values shown as the text null, which
         * keeps teacher lists readable when logged through List.toString.
         */
        @Override
        public String toString() {
            return "TeacherImageBean [SubjectName=" + SubjectName + ", TeacherId=" + TeacherId + ", TeacherName=" + TeacherName + ", photo_url="
                    + photo_url + "]";
        }
    }
}
