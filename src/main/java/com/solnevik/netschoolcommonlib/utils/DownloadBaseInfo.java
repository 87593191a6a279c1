/*
 * Describes one download: the URL from the constructor plus name, md5 and size; the strings start
 * empty and the size starts at zero.
 */
package com.solnevik.netschoolcommonlib.utils;

public class DownloadBaseInfo {
    public String downloadUrl="";
    public String name="";
    public String md5="";
    public long fileSize;

    public DownloadBaseInfo(String url){
        downloadUrl = url;
    }

}
