// Stand-in for the Umeng push SDK (not served by Maven Central): a pushed message; `custom` is the
// payload of a custom (app-handled) message.
package com.umeng.message.entity;

public class UMessage {
    public String custom;

    public UMessage(String custom) {
        this.custom = custom;
    }
}
