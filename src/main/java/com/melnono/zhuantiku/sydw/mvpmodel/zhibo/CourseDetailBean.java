/*
 * Maps the course purchase-page reply: code and message, then data holding one
 * teacher_informatioin object with the course's title, teacher, price, length and purchase limits.
 * Those fields are private and are reached only through getters, so callers can read them but
 * never set them. Both nested types are inner classes bound to their enclosing instances.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.zhibo;

/**
 * 课程详情（购买页）。
 */
public class CourseDetailBean {
    public long code;
    public String message;
    public DataBean data;

    public class DataBean {
        public TeacherInformatioinBean teacher_informatioin;
    }

    /**
     * limitStatus 决定购买栏的样式（1 到 9）；isBuy 为 1 时已购买。价格、课时、人数为整数。
     */
    public class TeacherInformatioinBean {
        private String rid;
        /**
         * Capitalised field names such as Title and TeacherName are kept as they stand, and the
         * getters expose them under camel-case names.
         */
        private String Title;
        private String TeacherName;
        private String studyDate;
        private int TimeLength;
        /**
         * The price arrives as an int here, whereas VideoBean.CourseDetail keeps ActualPrice as a
         * String.
         */
        private int ActualPrice;
        private int isBuy;
        private int limitStatus;
        private int limitTimes;
        private int limitUserCount;
        private int total;

        public String getRid() {
            return rid;
        }

        public String getTitle() {
            return Title;
        }

        public String getTeacherName() {
            return TeacherName;
        }

        public String getStudyDate() {
            return studyDate;
        }

        public int getTimeLength() {
            return TimeLength;
        }

        public int getActualPrice() {
            return ActualPrice;
        }

        public int getIsBuy() {
            return isBuy;
        }

        public int getLimitStatus() {
            return limitStatus;
        }

        public int getLimitTimes() {
            return limitTimes;
        }

        public int getLimitUserCount() {
            return limitUserCount;
        }

        public int getTotal() {
            return total;
        }
    }
}
