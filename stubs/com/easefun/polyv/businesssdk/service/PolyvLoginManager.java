// Stand-in for the Polyv SDK: the sign-in check, and the playback type of a video from the stand-in cloud.
package com.easefun.polyv.businesssdk.service;

import android.text.TextUtils;

import com.easefun.polyv.businesssdk.model.chat.PolyvChatDomain;
import com.easefun.polyv.businesssdk.model.video.PolyvPlayBackVO;
import com.easefun.polyv.foundationsdk.net.PolyvCloud;
import com.easefun.polyv.foundationsdk.net.PolyvResponseBean;
import com.easefun.polyv.foundationsdk.net.PolyvResponseExcutor;
import com.easefun.polyv.foundationsdk.net.PolyvrResponseCallback;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class PolyvLoginManager {

    /** Refuses when userId, appId or channelId is empty. */
    public static Disposable checkLoginToken(String userId, String appSecret, String appId, String channelId, String vid,
                                             final PolyvrResponseCallback<PolyvChatDomain> callback) {
        // The Polyv SDK asks its server; this stub sends nothing, refuses only an empty userId,
        // appId or channelId, and ignores appSecret and vid.
        boolean refused = TextUtils.isEmpty(userId) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(channelId);
        return Observable.just(refused).observeOn(PolyvResponseExcutor.MAIN).subscribe(r -> {
            if (r) {
                callback.onFailure(new PolyvResponseBean<PolyvChatDomain>(400, "userId, appId and channelId are required"));
            } else {
                callback.onSuccess(new PolyvChatDomain());
            }
        });
    }

    public static Disposable getPlayBackType(final String vid, PolyvrResponseCallback<PolyvPlayBackVO> callback) {
        return PolyvResponseExcutor.excuteUndefinData(Observable.fromCallable(
                () -> new PolyvPlayBackVO(PolyvCloud.entry("videos", vid).getInt("liveType"))), callback);
    }
}
