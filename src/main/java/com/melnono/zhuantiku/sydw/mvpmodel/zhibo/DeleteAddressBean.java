/*
 * Holds a numeric code and a message string; toString prints both, quoting the message.
 */
package com.melnono.zhuantiku.sydw.mvpmodel.zhibo;

public class DeleteAddressBean {

    public long code;
    public String message;

    @Override
    public String toString() {
        return "DeleteAddressBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
