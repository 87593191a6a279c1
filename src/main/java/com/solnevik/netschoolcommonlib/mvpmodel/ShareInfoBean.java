/*
 * Serializable holder with public fields for a share's title, description and link.
 */
package com.solnevik.netschoolcommonlib.mvpmodel;

import java.io.Serializable;

/**
 * 分享内容：标题、描述和链接。
 */
public class ShareInfoBean implements Serializable {
    public String title;
    public String desc;
    public String url;
}
