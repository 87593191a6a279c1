/*
 * Groups the details of one course into a Serializable object: a list of teacher image entries,
 * one teacher information record, a brief description and a listen entry. The constructor fills
 * only the teacher list and the information record, so description and listen stay null until
 * their setters are called. Each of the four nested beans implements Serializable as well, so the
 * whole object can be serialized as long as the list implementation passed in is serializable too.
 * The fields are public and also have accessors, so callers may use either.
 */
package cn.solnevik.bean;

import java.io.Serializable;
import java.util.List;

public class CouseDetails implements Serializable{
	/**
	 * Set by the constructor from teacher_data and kept as that same list reference, so later
	 * changes to the caller's list show up here.
	 */
	public List<TeacherImageBean> teacher_image;

	public TeacherInformatioinBean  teacher_informatioin; 
	
	/**
	 * Not set by the constructor; it stays null until setCourse_description is called.
	 */
	public CourseDescriptionBean Course_description;
	
	/**
	 * Also left null by the constructor; only setCourse_listen fills it.
	 */
	public CourseListenBean Course_listen;
	
/**
 * Holds one brief text; there is no no-arg constructor, so the text must be given when the bean is
 * created.
 */
public static class CourseDescriptionBean implements Serializable {
	private String Brief;

	public CourseDescriptionBean(String jianjie) {
		super();
		this.Brief = jianjie;
	}

	public String getBrief() {
		return Brief;
	}

	public void setBrief(String brief) {
		this.Brief = brief;
	}

}

/**
 * Holds four strings for the listen entry; the constructor takes them in the same order as the
 * fields are declared, and nulls are stored as given.
 */
public static class CourseListenBean implements Serializable {

	private String Title;

	private String fileUrl;

	private String rid;

	private String thumbimg;

	public CourseListenBean(String title, String fileUrl, String rid,
			String thumbimg) {
		super();
		Title = title;
		this.fileUrl = fileUrl;
		this.rid = rid;
		this.thumbimg = thumbimg;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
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
 * Implements Serializable itself, like the other nested beans here.
 */
public static class TeacherInformatioinBean implements Serializable {

	
	/**
	 * All twelve values below are stored exactly as passed, with no checks; start and stop times
	 * stay Strings and are never parsed here.
	 */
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
	 * Twelve positional parameters with several ints and Strings in a row, so swapping two of the
	 * same type still compiles and silently stores the values in the wrong fields.
	 */
	public TeacherInformatioinBean(int actualPrice, int timeLength,
			String title, String typeName, int limitStatus, int limitTimes,
			String rid, String startTime, String stopTime, int total,
			int limitUserCount, int isBuy) {
		super();
		ActualPrice = actualPrice;
		TimeLength = timeLength;
		Title = title;
		TypeName = typeName;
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
	public void setActualPrice(int actualPrice) {
		ActualPrice = actualPrice;
	}
	public int getTimeLength() {
		return TimeLength;
	}
	public void setTimeLength(int timeLength) {
		TimeLength = timeLength;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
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
 * Despite its name, the couseDetails parameter holds the teacher information record; description
 * and listen are not touched here.
 */
public CouseDetails(List<TeacherImageBean> teacher_data,
			TeacherInformatioinBean couseDetails) {
		super();
		this.teacher_image = teacher_data;
		this.teacher_informatioin = couseDetails;
	}
public CourseDescriptionBean getCourse_description() {
	return Course_description;
}
public void setCourse_description(CourseDescriptionBean course_description) {
	Course_description = course_description;
}
public CourseListenBean getCourse_listen() {
	return Course_listen;
}
public void setCourse_listen(CourseListenBean course_listen) {
	Course_listen = course_listen;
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
 * The constructor takes its values in the order id, photo URL, name, subject, which differs from
 * the order the fields are declared in.
 */
public static class TeacherImageBean implements Serializable {

	private String SubjectName;

	private String TeacherId;

	private String TeacherName;

	private String photo_url;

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

	public void setPhoto_url(String photoUrl) {
		this.photo_url = photoUrl;
	}

	public TeacherImageBean(String teacherId, String photoUrl,
			String teacherName, String SubjectName) {
		super();
		this.TeacherId = teacherId;
		this.photo_url = photoUrl;
		this.TeacherName = teacherName;
		this.SubjectName = SubjectName;
	}

	/**
	 * Prints all four fields in declaration order; a field that was never set shows as "null".
	 */
	@Override
	public String toString() {
		return "TeacherImageBean [SubjectName=" + SubjectName + ", TeacherId="
				+ TeacherId + ", TeacherName=" + TeacherName + ", photo_url="
				+ photo_url + "]";
	}

	
	
	

}

}
