/*
 * Opens a share panel offering WeChat, WeChat Moments, QQ and QZone. The panel carries the given
 * text, title and link plus the app's share icon. Each outcome of the share is reported to the
 * user only as a toast.
 */
package com.melnono.zhuantiku.sydw.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.melnono.zhuantiku.sydw.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享
 */
public class ShareUtil {

    /**
     * @param activity
     * @param content
     * @param title
     * @param descUrl
     */
    public static void test(Activity activity, String content, String title, String descUrl) {
        // Any null argument shows an error toast and returns before a ShareAction is built; empty
        // strings are not rejected and pass through.
        if (null == activity || content == null || title == null || descUrl == null) {
            CommonUtils.showToast("分享数据有误");
            return;
        }
        // The share image is decoded from the R.drawable.ic_share resource on every call, and the
        // text gets two spaces and a newline appended.
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE)
                .withText(content + "  \n") //分享内容
                .withTitle(title) //分享标题
                .withTargetUrl(descUrl) //分享URL
                .withMedia(new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_share)))
                .setCallback(new UMShareListener() {
                    // None of these callbacks returns anything to the caller; success, error and
                    // cancel each just show their own toast.
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        CommonUtils.showToast("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        CommonUtils.showToast("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        CommonUtils.showToast("分享取消");
                    }
                })
                .open();
    }

}
