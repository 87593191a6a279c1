/*
 * Wraps a response code, a message and the saved configuration with its subject and qcount.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.account;

/**
 * 保存用户配置（地区、题量、考试科目）的返回，data 为保存后的配置。
 */
public class UserConfigBean {
    public int code;
    public String message;
    public UserConfig data;

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing UserConfigBean.
     */
    public class UserConfig {
        public int subject;
        public int qcount;
    }
}
