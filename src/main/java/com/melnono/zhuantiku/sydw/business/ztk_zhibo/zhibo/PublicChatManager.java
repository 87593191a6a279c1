/*
 * Returns one lazily created PublicChatManager shared by all callers; all chat behavior comes from
 * ChatManager.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.chat.ChatManager;

public class PublicChatManager extends ChatManager {
    private static PublicChatManager publicChatManager = null;

    public static PublicChatManager getIns() {
        // Every call locks on the class, so concurrent first calls still create only one instance.
        synchronized (PublicChatManager.class) {
            if (publicChatManager == null) {
                publicChatManager = new PublicChatManager();
            }
        }
        return publicChatManager;

    }
}
