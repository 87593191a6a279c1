/*
 * Keeps one row per downloaded courseware in a single SQLite table keyed by download id. The
 * owning course's name, type, teacher and image are copied onto every row. insertDB writes or
 * replaces a whole row from a course and a list position. The update methods change a few columns
 * of one row by download id. The list queries turn rows back into DownLoadCourseware objects,
 * newest course_num first. getAllFinishedCourses rebuilds DownLoadCourse objects by grouping the
 * rows whose status is 2 by course id. All access goes through getInstance, which builds a new
 * helper whenever the application context changes.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solnevik.netschoolcommonlib.base.UniApplicationContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 课件缓存表：每节缓存的课件一行，以下载 id 为键，连同所属课程的信息和图片。
 * 状态见 DownLoadCourseware；"已完成"的状态由调用方以字符串传入（"2"）。
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String TABLE = "courseware";
    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built helper to
     * other threads.
     */
    private static volatile SQLiteHelper instance;
    private final Context context;

    /** 每个 Application（UniApplicationContext）一个 */
    public static SQLiteHelper getInstance() {
        // The unsynchronized first check avoids taking the lock on every call. The second check
        // inside the lock stops two threads that both saw a stale instance from each creating one.
        if (instance == null || instance.context != UniApplicationContext.getContext()) {
            synchronized (SQLiteHelper.class) {
                if (instance == null || instance.context != UniApplicationContext.getContext()) {
                    instance = new SQLiteHelper(UniApplicationContext.getContext());
                }
            }
        }
        return instance;
    }

    private SQLiteHelper(Context context) {
        // SQLiteOpenHelper runs onCreate only when the database has no schema yet, so editing the
        // CREATE statement does not change an existing table.
        super(context, "download.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // play_path, space and duration are never set by insertDB. They stay NULL until
        // upDateDLStatus with a path or upDateDLSpace fills them.
        db.execSQL("CREATE TABLE " + TABLE + " (download_id TEXT PRIMARY KEY, course_id TEXT, subject_id TEXT,"
                + " subject_name TEXT, domain TEXT, live_id TEXT, password TEXT, course_num INTEGER,"
                + " down_status INTEGER, play_path TEXT, play_duration INTEGER, duration INTEGER, space INTEGER,"
                + " course_name TEXT, course_type TEXT, teacher TEXT, image_url TEXT, image BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 把课程的第 position 节课件记入缓存表（已有则覆盖）
     */
    public void insertDB(DownLoadCourse course, int position, int status, byte[] image, int courseNum) {
        // position indexes course.getLists(). The course fields are copied onto the row so that
        // finished courses can be rebuilt from this table alone.
        DownLoadCourseware ware = course.getLists().get(position);
        ContentValues values = new ContentValues();
        values.put("download_id", ware.getDownload_ID());
        values.put("course_id", course.getCourse_ID());
        values.put("subject_id", ware.getSubject_ID());
        values.put("subject_name", ware.getSubject_name());
        values.put("domain", ware.getDomain());
        values.put("live_id", ware.getLiveID());
        values.put("password", ware.getPassword());
        values.put("course_num", courseNum);
        values.put("down_status", status);
        // The playback position starts at 0 whenever a row is inserted or replaced.
        values.put("play_duration", 0);
        values.put("course_name", course.getCourse_name());
        values.put("course_type", course.getCourse_type());
        values.put("teacher", course.getTeacher());
        values.put("image_url", course.getImageURL());
        values.put("image", image);
        // CONFLICT_REPLACE deletes any old row with the same download id and inserts this one. As
        // a result, path, size and duration go back to NULL.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void upDateDLStatus(String downloadId, int status) {
        ContentValues values = new ContentValues();
        values.put("down_status", status);
        // Changes only the status and leaves the other columns as they were; an unknown id updates
        // no rows.
        update(downloadId, values);
    }

    /**
     * 下载完成：记下状态和文件路径
     */
    public void upDateDLStatus(String downloadId, int status, String path) {
        ContentValues values = new ContentValues();
        values.put("down_status", status);
        values.put("play_path", path);
        update(downloadId, values);
    }

    public void upDateDLSpace(String downloadId, long space, int duration) {
        ContentValues values = new ContentValues();
        values.put("space", space);
        values.put("duration", duration);
        update(downloadId, values);
    }

    /**
     * 记下离线播放到的位置
     */
    public void upDatePlayProgress(String downloadId, int position) {
        ContentValues values = new ContentValues();
        values.put("play_duration", position);
        update(downloadId, values);
    }

    private void update(String downloadId, ContentValues values) {
        getWritableDatabase().update(TABLE, values, "download_id = ?", new String[]{downloadId});
    }

    public List<DownLoadCourseware> getCoursewares(String courseId) {
        return query("course_id = ?", new String[]{courseId});
    }

    /**
     * 所有未完成（状态不是 finishedStatus）的课件
     */
    public List<DownLoadCourseware> getDowningCoursewares(String finishedStatus) {
        // Example: passing "2" returns the rows in every other status, newest course_num first.
        return query("down_status != ?", new String[]{finishedStatus});
    }

    public List<DownLoadCourseware> getDownedCourseware(String courseId, String status) {
        return query("course_id = ? AND down_status = ?", new String[]{courseId, status});
    }

    public void deleteCourseware(String downloadId, String courseId) {
        // Both ids must match, so the same download id under another course is not removed.
        getWritableDatabase().delete(TABLE, "download_id = ? AND course_id = ?", new String[]{downloadId, courseId});
    }

    public void deleteCoursewares(String courseId, String status) {
        getWritableDatabase().delete(TABLE, "course_id = ? AND down_status = ?", new String[]{courseId, status});
    }

    /**
     * 按课程归组的已完成课件
     */
    public List<DownLoadCourse> getAllFinishedCourses() {
        Map<String, DownLoadCourse> courses = new LinkedHashMap<>();
        // Sorting by course_id and then course_num, ascending unlike query(), keeps each course's
        // rows together and in order.
        Cursor cursor = getReadableDatabase().query(TABLE, null, "down_status = ?", new String[]{"2"},
                null, null, "course_id, course_num");
        try {
            while (cursor.moveToNext()) {
                String courseId = cursor.getString(cursor.getColumnIndex("course_id"));
                // The LinkedHashMap keeps courses in the order they are first seen. Each course's
                // details are read from its first row.
                DownLoadCourse course = courses.get(courseId);
                if (course == null) {
                    course = readCourse(cursor);
                    courses.put(courseId, course);
                }
                course.getLists().add(readWare(cursor));
            }
        } finally {
            cursor.close();
        }
        for (DownLoadCourse course : courses.values()) {
            // totalNum counts only the finished rows found here; a course with 3 such rows gets 3.
            course.setTotalNum(course.getLists().size());
        }
        return new ArrayList<>(courses.values());
    }

    /**
     * 课程信息及其已完成的课件；缓存表里没有这门课时为 null
     */
    public DownLoadCourse getCourse(String courseId) {
        // Builds every finished course and then picks one, so a course whose rows are all in other
        // states returns null.
        for (DownLoadCourse course : getAllFinishedCourses()) {
            if (course.getCourse_ID().equals(courseId)) {
                return course;
            }
        }
        return null;
    }

    private List<DownLoadCourseware> query(String selection, String[] args) {
        List<DownLoadCourseware> list = new ArrayList<>();
        // Shared by the list queries. The cursor is closed even if reading a row throws.
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "course_num DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(readWare(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Reads only the course-level columns. The list of wares starts empty for the caller to fill.
     */
    private DownLoadCourse readCourse(Cursor c) {
        DownLoadCourse course = new DownLoadCourse();
        course.setCourse_ID(c.getString(c.getColumnIndex("course_id")));
        course.setCourse_name(c.getString(c.getColumnIndex("course_name")));
        course.setCourse_type(c.getString(c.getColumnIndex("course_type")));
        course.setTeacher(c.getString(c.getColumnIndex("teacher")));
        course.setImageURL(c.getString(c.getColumnIndex("image_url")));
        course.setImageBytes(c.getBlob(c.getColumnIndex("image")));
        course.setLists(new ArrayList<DownLoadCourseware>());
        return course;
    }

    private DownLoadCourseware readWare(Cursor c) {
        DownLoadCourseware ware = new DownLoadCourseware();
        ware.setDownload_ID(c.getString(c.getColumnIndex("download_id")));
        ware.setCourse_ID(c.getString(c.getColumnIndex("course_id")));
        ware.setSubject_ID(c.getString(c.getColumnIndex("subject_id")));
        ware.setSubject_name(c.getString(c.getColumnIndex("subject_name")));
        ware.setDomain(c.getString(c.getColumnIndex("domain")));
        ware.setLiveID(c.getString(c.getColumnIndex("live_id")));
        ware.setPassword(c.getString(c.getColumnIndex("password")));
        ware.setCourseNum(c.getInt(c.getColumnIndex("course_num")));
        ware.setDown_status(c.getInt(c.getColumnIndex("down_status")));
        ware.setPlay_path(c.getString(c.getColumnIndex("play_path")));
        ware.setPlay_duration(c.getInt(c.getColumnIndex("play_duration")));
        ware.setDuration(c.getInt(c.getColumnIndex("duration")));
        ware.setSpace(c.getLong(c.getColumnIndex("space")));
        // Every ware carries the course image too, because the image is stored on every row.
        ware.setImageBytes(c.getBlob(c.getColumnIndex("image")));
        return ware;
    }
}
