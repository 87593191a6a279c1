/*
 * Activity that receives Weibo share callbacks, with all of its behaviour inherited.
 */
package com.melnono.zhuantiku.sydw;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
