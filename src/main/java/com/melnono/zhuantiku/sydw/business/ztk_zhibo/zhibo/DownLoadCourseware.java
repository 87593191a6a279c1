/*
 * One cached courseware row with its download status, size and play position, plus the image
 * decoding both cache records share. Play path, play position and duration have package-private
 * setters, so only this package writes them, while the other fields have public setters.
 * DownLoadCourse calls toDrawable as well, so both records decode images the same way.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 一节可缓存的课件（缓存表的一行）。Down_status：0 未缓存，-2/-1/1 缓存中，4 暂停，2 已完成。
 * Download_ID 是下载 id（直播码），Space 是字节数，Play_progress 是下载百分比，Play_duration 是上次播放到的位置。
 */
public class DownLoadCourseware implements Serializable {

    private String Course_ID;
    private String Subject_ID;
    private String Subject_name;
    private String Domain;
    private String LiveID;
    private String Password;
    private int CourseNum;
    private String Download_ID;
    /**
     * Codes as listed above. The setter does no checking, so any int set here is kept.
     */
    private int Down_status;
    private String Play_path;
    private int Play_duration;
    private int Play_progress;
    private int Duration;
    /**
     * long rather than int, so sizes over 2147483647 bytes still fit.
     */
    private long Space;
    private byte[] imageBytes;
    private boolean select;

    public String getCourse_ID() { return Course_ID; }
    public void setCourse_ID(String course_ID) { Course_ID = course_ID; }
    public String getSubject_ID() { return Subject_ID; }
    public void setSubject_ID(String subject_ID) { Subject_ID = subject_ID; }
    public String getSubject_name() { return Subject_name; }
    public void setSubject_name(String subject_name) { Subject_name = subject_name; }
    public String getDomain() { return Domain; }
    public void setDomain(String domain) { Domain = domain; }
    public String getLiveID() { return LiveID; }
    public void setLiveID(String liveID) { LiveID = liveID; }
    public String getPassword() { return Password; }
    public void setPassword(String password) { Password = password; }
    public int getCourseNum() { return CourseNum; }
    public void setCourseNum(int courseNum) { CourseNum = courseNum; }
    public String getDownload_ID() { return Download_ID; }
    public void setDownload_ID(String download_ID) { Download_ID = download_ID; }
    public int getDown_status() { return Down_status; }
    public void setDown_status(int down_status) { Down_status = down_status; }
    public String getPlay_path() { return Play_path; }
    void setPlay_path(String play_path) { Play_path = play_path; }
    public int getPlay_duration() { return Play_duration; }
    void setPlay_duration(int play_duration) { Play_duration = play_duration; }
    public int getPlay_progress() { return Play_progress; }
    public void setPlay_progress(int play_progress) { Play_progress = play_progress; }
    public int getDuration() { return Duration; }
    void setDuration(int duration) { Duration = duration; }
    public long getSpace() { return Space; }
    public void setSpace(long space) { Space = space; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }

    void setImageBytes(byte[] bytes) { imageBytes = bytes; }

    public Drawable getImage() {
        return toDrawable(imageBytes);
    }

    /**
     * Static and package-private so DownLoadCourse can share it.
     */
    static Drawable toDrawable(byte[] bytes) {
        // Returns early for null, and also skips decoding an empty array.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // decodeByteArray returns null for bytes that are not a readable image, so a corrupt blob
        // yields null rather than an exception.
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }
}
