/*
 * Empty subclass of the social library's WeChat callback activity; all handling is inherited.
 */
package com.melnono.zhuantiku.sydw.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
