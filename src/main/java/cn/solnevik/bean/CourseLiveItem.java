/*
 * Serializable model of one course in a list, filled from a JSON object by loadFromJson. Fifteen
 * keys are required and read first; flash-sale and display keys follow as optional. The saleStart
 * and saleEnd strings are turned into the long startTime and endTime. The method returns false
 * instead of throwing when a required key is missing, a value has the wrong type, or a sale time
 * is not a whole number.
 */
package cn.solnevik.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseLiveItem implements Serializable {

    private String NetClassId; // 课程班ID
    private String ClassNo; // 课程班编号
    private String rid; // 课程班报名ID
    private String limitUserCount; // 人数上限
    private String title; // 课程名称
    private int isBuy; // 购买状态 1已购买 0未购买 -1已过期
    private String TeacherDesc; // 授课老师
    private String SubjectName; // 标签
    private String ActualPrice; // 价格
    private String scaleimg; // 图片

    private int buyNum; // 参与人数
    private String StartDate; // 开课时间
    private String endDate; // 结课时间
    private String descriptions; // 课程描述
    private String CourseLength; // 课程时长
    private String count;//试听
    private int isSaleOut;//已报满
    private int iszhibo;//是否直播 直播：1 非直播：0

    /**
     * Set only through setTime; loadFromJson neither reads nor clears it.
     */
    private long time;
    public int getIsRushOut() {
        return isRushOut;
    }

    public void setIsRushOut(int isRushOut) {
        this.isRushOut = isRushOut;
    }

    /**
     * 秒杀状态 0秒杀结束 1 正常显示
     */
    private int isRushOut;

    public String getActiveStart() {
        return activeStart;
    }

    public void setActiveStart(String activeStart) {
        this.activeStart = activeStart;
    }

    public String getActiveEnd() {
        return activeEnd;
    }

    public void setActiveEnd(String activeEnd) {
        this.activeEnd = activeEnd;
    }

    /**
     * 秒杀开始时间
     */
    private String activeStart;
    /**
     * 秒杀结束时间
     */
    private String activeEnd;

    public int getIsRushClass() {
        return isRushClass;
    }

    public void setIsRushClass(int isRushClass) {
        this.isRushClass = isRushClass;
    }

    /**
     * Read from "isRushClass" when present; otherwise it keeps its prior value, 0 on a fresh
     * object.
     */
    private int isRushClass; //秒杀状态 1秒杀中 0没有秒杀

    public String getSaleStart() {
        return saleStart;
    }

    public void setSaleStart(String saleStart) {
        this.saleStart = saleStart;
    }

    public String getSaleEnd() {
        return saleEnd;
    }

    public void setSaleEnd(String saleEnd) {
        this.saleEnd = saleEnd;
    }

    /**
     * Raw sale bounds as sent; loadFromJson parses them into startTime and endTime.
     */
    private String saleStart;//秒杀开始时间
    private String saleEnd;//秒杀结束时间
    /**
     * Derived, not read directly: 0 when saleStart is null or empty, otherwise
     * Long.parseLong(saleStart); e.g. "1500" gives 1500.
     */
    private long startTime;//毫秒
    private long endTime;  //毫秒

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIszhibo() {
        return iszhibo;
    }

    public void setIszhibo(int iszhibo) {
        this.iszhibo = iszhibo;
    }

    public int getIsSaleOut() {
        return isSaleOut;
    }

    public void setIsSaleOut(int isSaleOut) {
        this.isSaleOut = isSaleOut;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCourseLength() {
        return CourseLength;
    }

    public void setCourseLength(String courseLength) {
        CourseLength = courseLength;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public String getNetClassId() {
        return NetClassId;
    }

    public void setNetClassId(String netClassId) {
        NetClassId = netClassId;
    }

    public String getClassNo() {
        return ClassNo;
    }

    public void setClassNo(String classNo) {
        ClassNo = classNo;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getLimitUserCount() {
        return limitUserCount;
    }

    public void setLimitUserCount(String limitUserCount) {
        this.limitUserCount = limitUserCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getTeacherDesc() {
        return TeacherDesc;
    }

    public void setTeacherDesc(String teacherDesc) {
        TeacherDesc = teacherDesc;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getActualPrice() {
        return ActualPrice;
    }

    public void setActualPrice(String actualPrice) {
        ActualPrice = actualPrice;
    }

    public String getScaleimg() {
        return scaleimg;
    }

    public void setScaleimg(String scaleimg) {
        this.scaleimg = scaleimg;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Lists most fields but leaves out isRushOut, activeStart and activeEnd.
     */
    @Override
    public String toString() {
        return "CourseLiveItem [NetClassId=" + NetClassId + ", ClassNo="
                + ClassNo + ", rid=" + rid + ", limitUserCount="
                + limitUserCount + ", title=" + title + ", isBuy=" + isBuy
                + ", TeacherDesc=" + TeacherDesc + ", SubjectName="
                + SubjectName + ", ActualPrice=" + ActualPrice + ", scaleimg="
                + scaleimg + ", buyNum=" + buyNum + ", StartDate=" + StartDate
                + ", endDate=" + endDate + ", descriptions=" + descriptions
                + ", CourseLength=" + CourseLength + ", count=" + count
                + ", isSaleOut=" + isSaleOut + ", iszhibo=" + iszhibo
                + ", time=" + time + ", isRushClass=" + isRushClass
                + ", saleStart=" + saleStart + ", saleEnd=" + saleEnd
                + ", startTime=" + startTime + ", endTime=" + endTime + "]";
    }


    /**
     * Fields are assigned in place, so on a false return those set before the failure keep their
     * new values and the object is only partly loaded.
     */
    public boolean loadFromJson(JSONObject jsonRoot) {
        boolean ok = true;

        try {
            // Each of these fifteen required getString and getInt calls throws JSONException when
            // its key is missing, which turns the whole load into false.
            NetClassId = jsonRoot.getString("NetClassId");
            ClassNo = jsonRoot.getString("ClassNo");
            rid = jsonRoot.getString("rid");
            limitUserCount = jsonRoot.getString("limitUserCount");
            title = jsonRoot.getString("title");
            isBuy = jsonRoot.getInt("isBuy");
            TeacherDesc = jsonRoot.getString("TeacherDesc");
            SubjectName = jsonRoot.getString("SubjectName");
            ActualPrice = jsonRoot.getString("ActualPrice");
            scaleimg = jsonRoot.getString("scaleimg");
            buyNum = jsonRoot.getInt("buyNum");
            StartDate = jsonRoot.getString("StartDate");
            endDate = jsonRoot.getString("endDate");
            descriptions = jsonRoot.getString("descriptions");
            CourseLength = jsonRoot.getString("CourseLength");

            // Both sale strings must be read before the parsing below. When a key is absent the
            // field keeps whatever it held, so reloading the same object reuses the earlier sale
            // time.
            if (jsonRoot.has("saleEnd")) {
                saleEnd = jsonRoot.getString("saleEnd");
            }
            if (jsonRoot.has("saleStart")) {
                saleStart = jsonRoot.getString("saleStart");
            }
            if (jsonRoot.has("isRushClass")) {
                isRushClass = jsonRoot.getInt("isRushClass");

            }
            if (jsonRoot.has("isRushOut")) {
                isRushOut = jsonRoot.getInt("isRushOut");

            }

            // TextUtils.isEmpty covers both null and "", so a missing saleStart on a fresh object
            // yields startTime 0 rather than an exception.
            if (TextUtils.isEmpty(saleStart)) {
                startTime = 0;
            } else {
                // A non-numeric string throws NumberFormatException, which is caught below and
                // makes the load fail.
                startTime = Long.parseLong(saleStart);
            }
            if (TextUtils.isEmpty(saleEnd)) {
                endTime = 0;
            } else {
                // Same rule as startTime: "" gives 0, "2000" gives 2000, and "2000.5" throws
                // NumberFormatException, so the load returns false.
                endTime = Long.parseLong(saleEnd);
            }

            if (jsonRoot.has("activeStart")) {
                activeStart = jsonRoot.getString("activeStart");

            }
            if (jsonRoot.has("activeEnd")) {
                activeEnd = jsonRoot.getString("activeEnd");

            }
            // These trailing keys are optional; absent ones keep the field's current value.
            if (jsonRoot.has("count")) {
                count = jsonRoot.getString("count");

            }
            if (jsonRoot.has("isSaleOut")) {
                isSaleOut = jsonRoot.getInt("isSaleOut");

            }
            if (jsonRoot.has("iszhibo")) {
                iszhibo = jsonRoot.getInt("iszhibo");

            }
            if (jsonRoot.has("startTime")) {

            }

        } catch (JSONException exp) {
            // Parsing stops at the first failing key, so later optional keys are not read.
            ok = false;
        } catch (NumberFormatException exp) {
            // Only the two Long.parseLong calls raise this.
            ok = false;
        }

        return ok;
    }
}
