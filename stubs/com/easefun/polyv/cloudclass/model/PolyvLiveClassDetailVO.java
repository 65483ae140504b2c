// Stand-in for the Polyv SDK: a channel's detail, of which the module reads the rtcType.
package com.easefun.polyv.cloudclass.model;

public class PolyvLiveClassDetailVO {

    private final DataBean data;

    public PolyvLiveClassDetailVO(String rtcType) {
        data = new DataBean(rtcType);
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private final String rtcType;

        DataBean(String rtcType) {
            this.rtcType = rtcType;
        }

        public String getRtcType() {
            return rtcType;
        }
    }
}
