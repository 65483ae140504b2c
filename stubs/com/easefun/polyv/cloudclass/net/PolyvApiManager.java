// Stand-in for the Polyv SDK: the live status API, answering from the stand-in cloud.
package com.easefun.polyv.cloudclass.net;

import com.easefun.polyv.cloudclass.model.PolyvLiveStatusVO;
import com.easefun.polyv.foundationsdk.net.PolyvCloud;

import io.reactivex.Observable;

public class PolyvApiManager {

    public static PolyvLiveStatusApi getPolyvLiveStatusApi() {
        return new PolyvLiveStatusApi();
    }

    public static class PolyvLiveStatusApi {

        public Observable<PolyvLiveStatusVO> geLiveStatusJson(final String channelId) {
            return Observable.fromCallable(() -> new PolyvLiveStatusVO(PolyvCloud.entry("channels", channelId).getString("status")));
        }
    }
}
