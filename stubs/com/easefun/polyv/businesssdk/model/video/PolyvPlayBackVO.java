// Stand-in for the Polyv SDK: a video's playback type; liveType 0 is a normal live playback.
package com.easefun.polyv.businesssdk.model.video;

public class PolyvPlayBackVO {

    private final int liveType;

    public PolyvPlayBackVO(int liveType) {
        this.liveType = liveType;
    }

    public int getLiveType() {
        return liveType;
    }
}
