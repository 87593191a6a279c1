/*
 * Netty outbound encoder that ends every outgoing string with CRLF, so each message goes out as
 * exactly one line.
 */
package com.melnono.zhuantiku.sydw.network.tcp;

import android.text.TextUtils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

public class LineBaseFrameEncoder extends MessageToMessageEncoder<String> {
    public static final String LINE_SPLIT = "\r\n";

    @Override
    protected void encode(ChannelHandlerContext ctx, String msg, List<Object> out) throws Exception {
        // Null or empty input still produces a frame: it becomes a bare "\r\n", while "abc"
        // becomes "abc\r\n".
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        msg += LINE_SPLIT;
        out.add(msg);
    }
}
