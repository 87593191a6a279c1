/*
 * Netty outbound encoder that turns each AthleticsRequest into its Gson JSON string and passes
 * that string on to the next outbound handler.
 */
package com.melnono.zhuantiku.sydw.network.tcp;

import com.google.gson.Gson;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.AthleticsRequest;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

public class RequestEncoder extends MessageToMessageEncoder<AthleticsRequest> {
    private Gson mGson;

    /**
     * One Gson instance is created per encoder and reused for every message it encodes.
     */
    public RequestEncoder() {
        mGson = new Gson();
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, AthleticsRequest msg, List<Object> out) throws Exception {
        String json = mGson.toJson(msg);
        out.add(json);
    }
}
