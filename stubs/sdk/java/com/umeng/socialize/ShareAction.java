// Stand-in for the Umeng share SDK (not served by Maven Central). It collects what is to be shared;
// open() would show the platform panel, but no share platform can be reached here, so it reports an
// error to the callback. The last opened action is kept in `lastOpened` so its content can be checked.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    public static ShareAction lastOpened;

    public SHARE_MEDIA[] displayList;
    public String text;
    public String title;
    public String targetUrl;
    public UMImage media;
    public UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        targetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    /** No platform was chosen (there is none to reach), so the media passed to onError is null. */
    public void open() {
        lastOpened = this;
        if (callback != null) {
            callback.onError(null, new IllegalStateException("no share platform is reachable"));
        }
    }
}
