/*
 * Serializable holder for one course class's purchase details: ids, title, teacher and subject
 * text, duration, grade, image, start and end dates, description and its type, price and intro
 * style. Nearly every value is kept as a String, including counts, dates and prices, so callers
 * must parse them; only Status is an int. An instance can be built empty and filled by the
 * setters, or filled at once by the 17-argument constructor.
 */
package cn.solnevik.bean;

import java.io.Serializable;

//购买详情Bean
public class BuyDetailInfo implements Serializable {
    private String NetClassId;            //课程班ID
    private String ClassNo;                //课程班编号
    private String limitUserCount;    //上课人数
    private String title;            //课程班名称
    /**
     * A fresh object from the no-arg constructor has Status 0, which in the code list above reads
     * as "can enter class", not as an unknown state.
     */
    private int Status;                //购课状态 -2：课程班已过期 -1：课程班未生效  0：可进入上课 1：可报名 2：报名截止 3：课程开通但没有到时间 4：可进入预习
    private String TeacherDesc;    //授课介绍
    private String SubjectName;        //课程班标签
    private String TimeLength;        //课程时长
    private String TypeName;        //年级 eg.高三
    private String scaleimg;        //课程缩略图
    private String startDate;    //开课时间
    private String endDate;        //结课时间
    private String descriptions;    //课程班描述
    /**
     * Held as a String, so compare it against "0", "1" or "2" rather than ints.
     */
    private String descriptionsType; //0:文本 1：图片 2：文本和图片
    private String rid;        //课程ID
    private String ActualPrice;    //报名原价
    /**
     * Also a String code, "1" or "2".
     */
    private String liveContent;  //课程介绍的样式 1:html 2:原来
    public String getLiveContent() {
        return liveContent;
    }

    public void setLiveContent(String liveContent) {
        this.liveContent = liveContent;
    }

    public String getActualPrice() {
        return ActualPrice;
    }

    public void setActualPrice(String actualPrice) {
        ActualPrice = actualPrice;
    }

    public String getNetClassId() {
        return NetClassId;
    }

    public void setNetClassId(String NetClassId) {
        this.NetClassId = NetClassId;
    }

    public String getClassNo() {
        return ClassNo;
    }

    public void setClassNo(String ClassNo) {
        this.ClassNo = ClassNo;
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

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getTeacherDesc() {
        return TeacherDesc;
    }

    public void setTeacherDesc(String TeacherDesc) {
        this.TeacherDesc = TeacherDesc;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public String getTimeLength() {
        return TimeLength;
    }

    public void setTimeLength(String TimeLength) {
        this.TimeLength = TimeLength;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public String getScaleimg() {
        return scaleimg;
    }

    public void setScaleimg(String scaleimg) {
        this.scaleimg = scaleimg;
    }

    /**
     * Leaves every String null and Status 0; fields are then filled one by one through the
     * setters.
     */
    public BuyDetailInfo() {
        super();
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getDescriptionsType() {
        return descriptionsType;
    }

    public void setDescriptionsType(String descriptionsType) {
        this.descriptionsType = descriptionsType;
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

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    /**
     * Arguments follow the field declaration order exactly. Sixteen of them are Strings and only
     * status is an int, so swapping two String arguments still compiles; check the order when
     * adding a field.
     */
    public BuyDetailInfo(String netClassId, String classNo,
                         String limitUserCount, String title, int status,
                         String teacherDesc, String subjectName, String timeLength,
                         String typeName, String scaleimg, String startDate,
                         String endDate, String descriptions,
                         String descriptionsType, String rid, String actualPrice,String liveContent) {
        super();
        NetClassId = netClassId;
        ClassNo = classNo;
        this.limitUserCount = limitUserCount;
        this.title = title;
        Status = status;
        TeacherDesc = teacherDesc;
        SubjectName = subjectName;
        TimeLength = timeLength;
        TypeName = typeName;
        this.scaleimg = scaleimg;
        this.startDate = startDate;
        this.endDate = endDate;
        this.descriptions = descriptions;
        this.descriptionsType = descriptionsType;
        this.rid = rid;
        ActualPrice = actualPrice;
        this.liveContent = liveContent;
    }

}
