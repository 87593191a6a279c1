/*
 * Receives the result of a user config change; null is passed when the request errors.
 */
package com.melnono.zhuantiku.sydw.mvpview;

import com.melnono.zhuantiku.sydw.mvpmodel.account.UserConfigBean;

public interface UserConfigView {

    void afterChangeUserConfig(UserConfigBean userConfig);
}
