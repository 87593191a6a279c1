/*
 * Checks and dispatches the storage write permission through a single app-wide instance that holds
 * one callback. A screen sets itself as the callback, calls checkedWithStorage, forwards
 * onRequestPermissionsResult and clears the callback when it is destroyed. Results carrying any
 * other request code are ignored.
 */
package com.melnono.zhuantiku.sydw.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限的检查与结果分发（存储权限）。结果交给当前设置的 PermissionCallback，请求码都是 REQUEST_STORAGE；
 * 界面在 onRequestPermissionsResult 里把结果转给 onRequestPermissionResult。
 */
public class ActivityPermissionDispatcher {
    /**
     * 启动页在说明框里自己再次请求时也用这个请求码。
     */
    public static final int REQUEST_STORAGE = 40961;

    /**
     * Created eagerly; its one callback is shared, so the last screen to set it receives every
     * result.
     */
    private static final ActivityPermissionDispatcher INSTANCE = new ActivityPermissionDispatcher();

    private PermissionCallback mCallback;

    public static ActivityPermissionDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * 界面销毁时传 null，不再持有它。
     */
    public void setPermissionCallback(PermissionCallback callback) {
        mCallback = callback;
    }

    /**
     * 已有权限：成功；用户拒绝过（还可以再问）：先让界面说明；否则直接请求。
     */
    public void checkedWithStorage(Activity activity) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // With no callback set, a granted or rationale outcome is dropped silently, while the last
        // branch still shows the system dialog.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            if (mCallback != null) {
                mCallback.onPermissionSuccess(REQUEST_STORAGE);
            }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            if (mCallback != null) {
                mCallback.onPermissionExplain(REQUEST_STORAGE);
            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_STORAGE);
        }
    }

    /**
     * 允许：成功；拒绝且系统不会再弹框（选了不再询问）：NeverAskAgain；其余拒绝：Denied。
     */
    public void onRequestPermissionResult(Activity activity, int requestCode, int[] grantResults) {
        // Returning early for other codes lets screens forward every permission result without
        // filtering it first.
        if (requestCode != REQUEST_STORAGE || mCallback == null) {
            return;
        }
        // An empty grantResults array, which Android delivers when the request is interrupted,
        // counts as not granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mCallback.onPermissionSuccess(requestCode);
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mCallback.onPermissionNeverAskAgain(requestCode);
        } else {
            mCallback.onPermissionDenied(requestCode);
        }
    }

    public interface PermissionCallback {
        void onPermissionSuccess(int request);

        void onPermissionDenied(int request);

        void onPermissionNeverAskAgain(int request);

        /**
         * 需要先向用户说明为什么要这个权限，由界面决定是否再次请求。
         */
        void onPermissionExplain(int request);
    }
}
