package com.melnono.zhuantiku.sydw.mvpmodel.me;

/**
 * 收藏夹、错题本的知识点树的返回，自带 code 和 message（1000000 为成功）。
 */
public class TreeBasic {
    public int code;
    public String message;
}
