/*
 * Public chat message type that adds nothing to AbsChatMessage.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.chat.AbsChatMessage;

public class PublicChatMessage extends AbsChatMessage {
}
