/*
 * Parses one page of a course-list JSON reply into a Serializable object. It holds the header
 * fields code, msg, next and currentNum, plus a list of CourseLiveItem built one per element of
 * the "data" array. loadFromJson works in two stages, header first and then items, hands each item
 * to CourseLiveItem.loadFromJson, and stops at the first item that fails.
 */
package cn.solnevik.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//所有课程bean
public class CourseLive implements Serializable {

    private int code;
    private String msg;
    private int next;
    private int currentNum;
    private ArrayList<CourseLiveItem> data;

    @Override
    public String toString() {
        return "CourseLive [code=" + code + ", msg=" + msg + ", next=" + next
                + ", currentNum=" + currentNum + ", data=" + data + "]";
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<CourseLiveItem> getData() {
        return data;
    }

    public void setData(ArrayList<CourseLiveItem> data) {
        this.data = data;
    }


    // parse json and load into this class.
    public boolean loadFromJson(JSONObject jsonRoot) {

        // Stays null unless the "data" key is read; the second stage treats null as an empty page.
        JSONArray jsonList = null;
        // Header keys are each optional. A JSONException among them is swallowed, so keys after
        // the failing one, "data" included, go unread, while the method still goes on and can
        // return true with an empty list.
        try {
            if (jsonRoot.has("next")) {
                int next = jsonRoot.getInt("next");
                setNext(next);
            }
            if (jsonRoot.has("currentNum")) {
                int currentNum = jsonRoot.getInt("currentNum");
                setCurrentNum(currentNum);
            }
            if (jsonRoot.has("code")) {
                int code = jsonRoot.getInt("code");
                setCode(code);
            }
            if (jsonRoot.has("msg")) {
                String msg = jsonRoot.getString("msg");
                setMsg(msg);
            }
            if (jsonRoot.has("data")) {
                jsonList = jsonRoot.getJSONArray("data");
            }
        } catch (JSONException exp) {

        }
        // Built fresh on each call, so a reply with no "data" key still sets data to an empty list
        // rather than null.
        ArrayList<CourseLiveItem> arrPoints = new ArrayList<CourseLiveItem>();

        try {
            if (jsonList != null) {
                for (int i = 0; i < jsonList.length(); ++i) {
                    JSONObject point = jsonList.getJSONObject(i);
                    CourseLiveItem courseLiveItem = new CourseLiveItem();
                    boolean ok = courseLiveItem.loadFromJson(point);
                    // One failing item aborts the whole load before setData, so data keeps its
                    // earlier value. For example, with three items where the second lacks "title",
                    // the method returns false and no item is stored.
                    if (!ok) {
                        return false;
                    }
                    arrPoints.add(courseLiveItem);

                }
            }

            setData(arrPoints);

        } catch (JSONException exp) {
            return false;
        }

        return true;
    }


}
