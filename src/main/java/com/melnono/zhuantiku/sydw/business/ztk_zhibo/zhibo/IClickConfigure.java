/*
 * One hook, called before navigating away, that each implementing page fills in.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

/**
 * 标题栏右键跳转前的回调，由页面实现（如先保存当前状态）
 */
public interface IClickConfigure {
    void beforeGoToOtherPage();
}
