/*
 * Course-level record for caching: the course fields, an optional image kept as raw bytes and the
 * list of its coursewares. It is Serializable so it can travel in an Intent, which requires the
 * list and every element in it to be serializable; DownLoadCourseware is.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.List;

/**
 * 可缓存的课程：课程信息加其下的课件（lists）。经 Intent 传递（recordList），也由 SQLiteHelper 从缓存表读出。
 */
public class DownLoadCourse implements Serializable {

    private String Course_ID;
    private String Course_name;
    private String Course_type;
    private String Teacher;
    private String ImageURL;
    /**
     * Kept as bytes rather than a Drawable so the object stays Serializable, and decoded on each
     * getImage call.
     */
    private byte[] imageBytes;
    private int TotalNum;
    private int ChangeStatus;
    /**
     * UI selection state carried along with the course data.
     */
    private boolean select;
    private List<DownLoadCourseware> lists;

    public String getCourse_ID() { return Course_ID; }
    public void setCourse_ID(String course_ID) { Course_ID = course_ID; }
    public String getCourse_name() { return Course_name; }
    public void setCourse_name(String course_name) { Course_name = course_name; }
    public String getCourse_type() { return Course_type; }
    public void setCourse_type(String course_type) { Course_type = course_type; }
    public String getTeacher() { return Teacher; }
    public void setTeacher(String teacher) { Teacher = teacher; }
    public String getImageURL() { return ImageURL; }
    public void setImageURL(String imageURL) { ImageURL = imageURL; }
    public int getTotalNum() { return TotalNum; }
    public void setTotalNum(int totalNum) { TotalNum = totalNum; }
    public void setChangeStatus(int changeStatus) { ChangeStatus = changeStatus; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
    public List<DownLoadCourseware> getLists() { return lists; }
    public void setLists(List<DownLoadCourseware> lists) { this.lists = lists; }

    /**
     * Package-private, so only code in this package fills the image.
     */
    void setImageBytes(byte[] bytes) { imageBytes = bytes; }

    /**
     * 缓存时存下的课程图片；没有时为 null
     */
    public Drawable getImage() {
        // Each call decodes a new bitmap, so callers showing it repeatedly can keep the result.
        return DownLoadCourseware.toDrawable(imageBytes);
    }
}
