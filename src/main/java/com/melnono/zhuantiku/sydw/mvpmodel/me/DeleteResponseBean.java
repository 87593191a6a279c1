package com.melnono.zhuantiku.sydw.mvpmodel.me;

/**
 * 删除练习记录、上传头像的返回，自带 code 和 message（1000000 为成功）。
 */
public class DeleteResponseBean {
    public int code;
    public String message;
    /** 上传头像时为头像地址 */
    public String data;
}
