/*
 * Serializable model of one course in the user's own list, loaded from a JSON object by
 * loadFromJson or set field by field. Thirteen keys are required, and iszhibo and isOut are
 * optional ints. Its key names differ from CourseLiveItem's for similar data, e.g. "startDate" and
 * "TimeLength" instead of "StartDate" and "CourseLength", so the two loaders do not accept the
 * same JSON shape.
 */
package cn.solnevik.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

//我的页面
public class CourseMineItem implements Serializable {

    private String NetClassId; // 课程班ID
    private String ClassNo; // 课程班编号
    private String rid; // 课程班报名ID
    private String limitUserCount; // 人数上限
    private String title; // 课程名称
    private String TeacherDesc; // 授课老师
    private String ActualPrice; // 价格
    private String scaleimg; // 图片
    private String startDate; // 开课时间
    private String endDate; // 结课时间
    private String TimeLength; // 课程时长
    /**
     * Not the same code set as BuyDetailInfo.Status. Here the codes are -1, 1 and 2, and a fresh
     * object holds 0, which is none of them.
     */
    private int Status; // 课程状态 -1课程未开通 1课程开通  2课程过期
    private String validityDate; // 课程过期时间
    private int iszhibo;
    private int isOut;

    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    public int getIszhibo() {
        return iszhibo;
    }

    public void setIszhibo(int iszhibo) {
        this.iszhibo = iszhibo;
    }

    public String getTimeLength() {
        return TimeLength;
    }

    public void setTimeLength(String timeLength) {
        TimeLength = timeLength;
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

    public String getTeacherDesc() {
        return TeacherDesc;
    }

    public void setTeacherDesc(String teacherDesc) {
        TeacherDesc = teacherDesc;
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

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    /**
     * Returns false at the first missing or mistyped required key. Fields assigned before it keep
     * their new values, so a false result leaves a partly filled object.
     */
    public boolean loadFromJson(JSONObject jsonObject) {
        boolean ok = true;

        try {
            NetClassId = jsonObject.getString("NetClassId");
            ClassNo = jsonObject.getString("ClassNo");
            rid = jsonObject.getString("rid");
            limitUserCount = jsonObject.getString("limitUserCount");
            title = jsonObject.getString("title");
            TeacherDesc = jsonObject.getString("TeacherDesc");
            // The only required int; a value that can't be read as an int fails the whole load.
            Status = jsonObject.getInt("Status");
            ActualPrice = jsonObject.getString("ActualPrice");
            scaleimg = jsonObject.getString("scaleimg");
            startDate = jsonObject.getString("startDate");
            endDate = jsonObject.getString("endDate");
            validityDate = jsonObject.getString("validityDate");
            TimeLength = jsonObject.getString("TimeLength");

            // Optional: when absent the field keeps its current value, 0 on a fresh object; e.g.
            // no "isOut" key leaves isOut at 0.
            if (jsonObject.has("iszhibo")) {
                iszhibo = jsonObject.getInt("iszhibo");
            }

            if (jsonObject.has("isOut")) {
                isOut = jsonObject.getInt("isOut");
            }

        } catch (JSONException exp) {
            ok = false;
        }

        return ok;
    }
}
