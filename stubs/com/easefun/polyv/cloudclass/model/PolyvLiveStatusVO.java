// Stand-in for the Polyv SDK: a channel's live status string, such as "live,alone".
package com.easefun.polyv.cloudclass.model;

public class PolyvLiveStatusVO {

    private final String data;

    public PolyvLiveStatusVO(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
