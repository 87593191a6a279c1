/*
 * Opens a share panel offering the WEIXIN, WEIXIN_CIRCLE, SINA, QQ and QZONE targets, filled from
 * a ShareInfoBean's text, title and link plus a bundled image, and reports the outcome to the user
 * with short toasts.
 */
package com.solnevik.netschoolcommonlib.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.solnevik.netschoolcommonlib.R;
import com.solnevik.netschoolcommonlib.mvpmodel.ShareInfoBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareUtil {

    public static void share(Activity activity, ShareInfoBean shareInfoBean) {
        // Any null field stops the share with a toast before the panel opens; empty strings still
        // pass.
        if (shareInfoBean == null || shareInfoBean.desc == null
                || shareInfoBean.title == null || shareInfoBean.url == null) {
            ToastUtils.showShort("分享数据有误");
            return;
        }
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.showShort("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtils.showShort("分享失败");
                // Only the throwable's toString is logged, without its stack trace.
                LogUtils.i(throwable.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastUtils.showShort("分享取消");
            }
        };

        // The bitmap is decoded from resources on every call, on the calling thread.
        UMImage imageFull = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.sha));//资源文件
        // Two spaces and a newline are appended to the description; open() then shows the panel,
        // and umShareListener receives the result.
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .withText(shareInfoBean.desc + "  \n").withTitle(shareInfoBean.title).withTargetUrl(shareInfoBean.url).withMedia(imageFull)
                .setCallback(umShareListener).open();
    }
}
