/*
 * Holds one Data entry per requested question, each listing that question's past attempts.
 */
package com.solnevik.netschoolexcerciselib.mvpmodel;

import java.util.List;

/**
 * 用户对一组题的作答记录（GET q/v1/questions/myrecords，不带外层封装）；data 与请求的题目按下标对应。
 */
public class TimeBean {
    public List<Data> data;

    /**
     * 一道题的历次用时（秒）与答案，最近一次在前。
     */
    public static class Data {
        public List<Integer> times;
        public List<Integer> answers;
    }
}
