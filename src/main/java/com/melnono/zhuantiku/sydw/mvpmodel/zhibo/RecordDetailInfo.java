/*
 * Stores one record entry as a Serializable object filled by one of two constructors, plus
 * download fields set afterward through setters. The twelve-argument constructor sets begin and
 * end times, Status, id and roomNo but not timeLength; the eight-argument one sets timeLength and
 * leaves those five null. Both set NetClassId, Title, joinPassword, domainName, webUrl, JoinCode
 * and style, while courseNum stays 0 until setCourseNum is called.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.zhibo;

import java.io.Serializable;

public class RecordDetailInfo implements Serializable {

    private String id;

    private String BeginTime;
    private String EndTime;
    private String JoinCode;
    private String joinPassword;
    private String NetClassId;
    private String Title;
    private String domainName;
    private String roomNo;
    private String webUrl;

    private String timeLength;//录播课时长
    private String Status;
    private int courseNum;
    private int style;
    //下载id
    private String downloadId;
    //下载状态 true 已下载，false未下载
    private boolean offlineflag = false;
    //当已下载时候 可离线查看的地址
    private String offline_play_path;

    /**
     * Eleven of the twelve parameters are Strings in an order unlike the field declarations, with
     * Status before Title and id near the end, so an out-of-order call compiles but mixes fields.
     */
    public RecordDetailInfo(String beginTime, String endTime, String JoinCode, String JoinPassword, String NetClassId, String Status, String Title, String domainName, String id, String roomNo, String webUrl,int style){
        this.BeginTime = beginTime;
        this.EndTime = endTime;
        this.JoinCode = JoinCode;
        this.joinPassword = JoinPassword;
        this.NetClassId = NetClassId;
        this.Status = Status;
        this.Title = Title;
        this.domainName = domainName;
        this.id = id;
        this.roomNo = roomNo;
        this.webUrl = webUrl;
        this.style = style;
    }
    /**
     * Here the order is NetClassId, Title, JoinPassword, timeLength, domainName, WebUrl, JoinCode,
     * then style, unlike the other constructor, so the two cannot be called interchangeably by
     * position.
     */
    public RecordDetailInfo(String NetClassId, String Title, String JoinPassword, String timeLength, String domainName,
                            String WebUrl, String JoinCode,int style){
        this.NetClassId = NetClassId;
        this.Title = Title;
        this.joinPassword = JoinPassword;
        this.timeLength = timeLength;
        this.domainName = domainName;
        this.webUrl = WebUrl;
        this.JoinCode = JoinCode;
        this.style = style;
    }

    /**
     * downloadId and offline_play_path stay null until set through their setters; neither
     * constructor touches them.
     */
    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * Returns false until setOfflineflag(true) is called, since the field is initialised to false.
     */
    public boolean getOfflineflag() {
        return offlineflag;
    }

    public void setOfflineflag(boolean offlineflag) {
        this.offlineflag = offlineflag;
    }

    public String getOffline_play_path() {
        return offline_play_path;
    }

    public void setOffline_play_path(String offline_play_path) {
        this.offline_play_path = offline_play_path;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Works without this because the lowercase parameter status does not shadow the field Status.
     */
    public void setStatus(String status) {
        Status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    public String getNetClassId() {
        return NetClassId;
    }


    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getJoinPassword() {
        return joinPassword;
    }


    public String getDomainName() {
        return domainName;
    }

    public String getJoinCode() {
        return JoinCode;
    }

}
