// Stand-in for the Gensee live/VOD SDK: replay speeds (percent of normal).
package com.gensee.media;

public enum PlaySpeed {
    SPEED_NORMAL(100), SPEED_125(125), SPEED_150(150), SPEED_175(175), SPEED_200(200);

    private final int percent;

    PlaySpeed(int percent) { this.percent = percent; }

    public int getPercent() { return percent; }
}
