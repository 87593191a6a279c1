/*
 * A serializable data holder for one recorded course: string fields for ids, title, times, status,
 * join code and password, domain, web URL and style, plus an int course count and an offline play
 * path and flag. There is no logic beyond storing values. The two filling constructors set
 * different subsets of fields, and anything they skip keeps its default (null, or 0 for courseNum)
 * until a setter runs.
 */
package cn.solnevik.bean;

import java.io.Serializable;

/**
 * 录播课程
 *
 */
public class RecordDetailInfo implements Serializable {
	/**
	 * The only numeric field; no constructor sets it, so it reads 0 until setCourseNum is called.
	 */
	private int courseNum ;
	/**
	 * Neither filling constructor touches this or offlineflag, so both can only be given values
	 * through their setters.
	 */
	private String offline_play_path ;
	private String offlineflag ;

	/**
	 * Several fields start with a capital letter, so their setters assign without "this." because
	 * the parameter name differs only in case.
	 */
	private String NetClassId;
    private String Title;
    private String joinPassword;
    private String timeLength;
    private String domainName;
    private String webUrl;
    
    private String JoinCode ;
    
    private String style ;
    
    private String BeginTime ; 
    private String EndTime ;
    private String Status ;
    private String id ;
    private String roomNo ;
    
    public String getOfflineflag() {
		return offlineflag;
	}

	public void setOfflineflag(String offlineflag) {
		this.offlineflag = offlineflag;
	}

	public String getOffline_play_path() {
		return offline_play_path;
	}

	public void setOffline_play_path(String offline_play_path) {
		this.offline_play_path = offline_play_path;
	}
    
    public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoomNo() {
		return roomNo;
	}

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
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

	public void setNetClassId(String netClassId) {
		NetClassId = netClassId;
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

	public void setJoinPassword(String joinPassword) {
		this.joinPassword = joinPassword;
	}

	public String getTimeLength() {
		return timeLength;
	}

	public void setTimeLength(String timeLength) {
		this.timeLength = timeLength;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	/**
	 * Leaves every field at its default, for callers that fill the object through setters alone.
	 */
	public RecordDetailInfo() {}

	

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}
	
	public String getJoinCode() {
		return JoinCode;
	}

	public void setJoinCode(String joinCode) {
		JoinCode = joinCode;
	}

    /**
     * Fills the join-related fields only; BeginTime, EndTime, Status, id and roomNo stay null
     * here.
     */
    public RecordDetailInfo(
			String netClassId,
			String title,
			String joinPassword,
			String timeLength,
			String domainName,
			String webUrl,
			String joinCode,
			String style) {
		NetClassId = netClassId;
		Title = title;
		this.joinPassword = joinPassword;
		this.timeLength = timeLength;
		this.domainName = domainName;
		this.webUrl = webUrl;
		JoinCode = joinCode;
		this.style = style;
	}

    /**
     * The parameter order differs from the eight-argument constructor: joinCode and joinPassword
     * come before netClassId, and title is seventh. Because every parameter is a String, swapped
     * arguments still compile, so check the order at call sites. timeLength is not set by this
     * constructor.
     */
    public RecordDetailInfo(
    		String beginTime,
    		String endTime,
    		String joinCode,
    		String joinPassword,
    		String netClassId,
    		String status,
    		String title,
    		String domainName,
    		String id,
    		String roomNo,
    		String webUrl,
    		String style) {
		BeginTime = beginTime;
		EndTime = endTime;
		JoinCode = joinCode;
		this.joinPassword = joinPassword;
		NetClassId = netClassId;
		Status = status;
		Title = title;
		this.domainName = domainName;
		this.id = id;
		this.roomNo = roomNo;
		this.webUrl = webUrl;
		this.style = style;
	}
}
