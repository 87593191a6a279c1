// Stand-in for the Gensee live/VOD SDK: a media server and its round trip (this stand-in has only itself).
package com.gensee.entity;

public class PingEntity {
    private final String name;
    private final int speed;

    public PingEntity(String name, int speed) {
        this.name = name;
        this.speed = speed;
    }

    public String getName() { return name; }
    public int getSpeed() { return speed; }
}
