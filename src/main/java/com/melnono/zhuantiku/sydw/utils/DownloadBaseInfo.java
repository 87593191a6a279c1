/*
 * Holds a download's URL, name, MD5 and size; the constructor sets only the URL.
 */
package com.melnono.zhuantiku.sydw.utils;

/**
 * 用户下载的基本信息
 */
public class DownloadBaseInfo {

    public String downloadUrl = "";
    public String name = "";
    public String md5 = "";
    public long fileSize;

    public DownloadBaseInfo(final String url) {
        this.downloadUrl = url;
    }
}
