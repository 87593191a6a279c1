/*
 * Carries two unread counters, both 0 unless set.
 */
package com.melnono.zhuantiku.sydw.mvpmodel;

import java.io.Serializable;

public class HomeConfig implements Serializable {

    public int  unreadMsgCount ;
    public int  unreadActCount ;

}
