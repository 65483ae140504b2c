// Stand-in for the Polyv SDK: the channel detail request, answering from the stand-in cloud.
package com.easefun.polyv.cloudclass.chat;

import com.easefun.polyv.cloudclass.model.PolyvLiveClassDetailVO;
import com.easefun.polyv.foundationsdk.net.PolyvCloud;

import io.reactivex.Observable;

public class PolyvChatApiRequestHelper {

    private static final PolyvChatApiRequestHelper INSTANCE = new PolyvChatApiRequestHelper();

    public static PolyvChatApiRequestHelper getInstance() {
        return INSTANCE;
    }

    public Observable<PolyvLiveClassDetailVO> requestLiveClassDetailApi(final String channelId) {
        return Observable.fromCallable(() -> new PolyvLiveClassDetailVO(PolyvCloud.entry("channels", channelId).optString("rtcType", null)));
    }
}
