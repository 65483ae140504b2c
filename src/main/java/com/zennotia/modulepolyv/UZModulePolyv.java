/*
 * Bridges two script-callable entry points to the Polyv SDK, each a chain of asynchronous requests
 * that ends by opening a Polyv screen. A live call checks the login token, configures the SDK
 * clients, reads the channel's live status and then the channel detail before starting the live
 * activity. A VOD call checks the login token, configures the same clients, asks for the playback
 * type and then starts the playback activity. Each stage keeps its pending request in a field, so
 * a repeat call cancels the matching stage of the earlier one. Results go back through onCallback
 * as a code and a message, 0 meaning the activity was launched.
 */
package com.zennotia.modulepolyv;

import android.app.Application;
import android.text.TextUtils;

import com.easefun.polyv.businesssdk.PolyvChatDomainManager;
import com.easefun.polyv.businesssdk.model.chat.PolyvChatDomain;
import com.easefun.polyv.businesssdk.model.video.PolyvPlayBackVO;
import com.easefun.polyv.businesssdk.service.PolyvLoginManager;
import com.easefun.polyv.businesssdk.vodplayer.PolyvVodSDKClient;
import com.easefun.polyv.cloudclass.chat.PolyvChatApiRequestHelper;
import com.easefun.polyv.cloudclass.chat.PolyvChatManager;
import com.easefun.polyv.cloudclass.config.PolyvLiveSDKClient;
import com.easefun.polyv.cloudclass.config.PolyvVClassGlobalConfig;
import com.easefun.polyv.cloudclass.model.PolyvLiveClassDetailVO;
import com.easefun.polyv.cloudclass.model.PolyvLiveStatusVO;
import com.easefun.polyv.cloudclass.net.PolyvApiManager;
import com.easefun.polyv.cloudclassdemo.watch.PolyvCloudClassHomeActivity;
import com.easefun.polyv.foundationsdk.net.PolyvResponseBean;
import com.easefun.polyv.foundationsdk.net.PolyvResponseExcutor;
import com.easefun.polyv.foundationsdk.net.PolyvrResponseCallback;
import com.easefun.polyv.linkmic.PolyvLinkMicClient;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each chain reads its parameters from the script's UZModuleContext again at every stage, so every
 * step sees the same values.
 */
public class UZModulePolyv extends UZModule {

    /**
     * One handle per request stage. Starting a stage disposes the previous handle for that stage,
     * and onClean disposes and clears all four.
     */
    private Disposable mLoginTokenDisposable = null;
    private Disposable mLiveStatusDisposable = null;
    private Disposable mLiveDetailDisposable = null;
    private Disposable mPlayBackTypeDisposable = null;

    /**
     * Hands the application context to the live SDK client every time a module instance is
     * created.
     */
    public UZModulePolyv(UZWebView webView) {
        super(webView);
        PolyvLiveSDKClient.getInstance().initContext((Application) context().getApplicationContext());
    }

    /**
     * Reads userId, appSecret, appId and channelId as strings. Missing keys come through as
     * whatever optString returns and are not checked here.
     */
    public void jsmethod_openLive(final UZModuleContext moduleContext) {
        String userId = moduleContext.optString("userId");
        String appSecret = moduleContext.optString("appSecret");
        String appId = moduleContext.optString("appId");
        String channelId = moduleContext.optString("channelId");

        // Cancels a login check still pending from an earlier call. That earlier call's
        // moduleContext then never receives a callback.
        if (mLoginTokenDisposable != null && !mLoginTokenDisposable.isDisposed()) {
            mLoginTokenDisposable.dispose();
        }

        // The response handler drives the rest of the live chain. On success it moves to the
        // status request; on failure or error it reports code -1.
        mLoginTokenDisposable = PolyvLoginManager.checkLoginToken(userId, appSecret, appId, channelId, null, new PolyvrResponseCallback<PolyvChatDomain>() {
            @Override
            public void onSuccess(PolyvChatDomain chatDomain) {
                PolyvLinkMicClient.getInstance().setAppIdSecret(appId, appSecret);
                PolyvLiveSDKClient.getInstance().setAppIdSecret(appId, appSecret);
                PolyvVodSDKClient.getInstance().initConfig(appId, appSecret);

                // The status request is started before the chat domain is stored. Both happen on
                // this callback, but the later stages run only once the status response arrives.
                requestLiveStatus(moduleContext);
                PolyvChatDomainManager.getInstance().setChatDomain(chatDomain);
            }

            @Override
            public void onFailure(PolyvResponseBean<PolyvChatDomain> resp) {
                super.onFailure(resp);
                onCallback(-1, "onFailure in checkLoginToken", moduleContext);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                onCallback(-1, "onError in checkLoginToken", moduleContext);
            }
        });
    }

    /**
     * 点播
     */
    public void jsmethod_openVod(final UZModuleContext moduleContext) {
        // Reads the same keys as openLive plus vid, which identifies the video whose playback type
        // is looked up later.
        String userId = moduleContext.optString("userId");
        String appSecret = moduleContext.optString("appSecret");
        String appId = moduleContext.optString("appId");
        String channelId = moduleContext.optString("channelId");
        String vid = moduleContext.optString("vid");

        if (mLoginTokenDisposable != null && !mLoginTokenDisposable.isDisposed()) {
            mLoginTokenDisposable.dispose();
        }
        // Unlike openLive, this passes null for the secret and the vid in its place. The appSecret
        // read above is still handed to the three clients once the check succeeds.
        mLoginTokenDisposable = PolyvLoginManager.checkLoginToken(userId, null, appId, channelId, vid, new PolyvrResponseCallback<PolyvChatDomain>() {
            @Override
            public void onSuccess(PolyvChatDomain chatDomain) {
                PolyvLinkMicClient.getInstance().setAppIdSecret(appId, appSecret);
                PolyvLiveSDKClient.getInstance().setAppIdSecret(appId, appSecret);
                PolyvVodSDKClient.getInstance().initConfig(appId, appSecret);

                // 判断视频是直播回放还是点播
                requestPlayBackStatus(moduleContext);
            }

            @Override
            public void onFailure(PolyvResponseBean<PolyvChatDomain> resp) {
                super.onFailure(resp);
                onCallback(-1, "onFailure in checkLoginToken", moduleContext);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                onCallback(-1, "onError in checkLoginToken", moduleContext);
            }
        });
    }

    @Override
    protected void onClean() {
        super.onClean();

        // Each handle is disposed only if it is still active, then set to null so later checks
        // treat the stage as idle.
        if (mLoginTokenDisposable != null && !mLoginTokenDisposable.isDisposed()) {
            mLoginTokenDisposable.dispose();
            mLoginTokenDisposable = null;
        }
        if (mLiveStatusDisposable != null && !mLiveStatusDisposable.isDisposed()) {
            mLiveStatusDisposable.dispose();
            mLiveStatusDisposable = null;
        }
        if (mLiveDetailDisposable != null && !mLiveDetailDisposable.isDisposed()) {
            mLiveDetailDisposable.dispose();
            mLiveDetailDisposable = null;
        }
        if (mPlayBackTypeDisposable != null && !mPlayBackTypeDisposable.isDisposed()) {
            mPlayBackTypeDisposable.dispose();
            mPlayBackTypeDisposable = null;
        }

    }


    /**
     * Wraps a result as {"code": code, "data": data} and delivers it to the script. If building
     * the JSON throws, the trace is printed and the possibly partial object is still sent. Codes
     * used: 0 launched, -1 login check failed, -2 live status failed, -3 live detail failed or was
     * refused. Playback lookup reports -3 from onFailure and -2 from onError.
     */
    private void onCallback(int code, Object data, UZModuleContext moduleContext) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", code);
            ret.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, true);
    }

    /*********************** 直播 ******************************/

    // 第一步，请求频道直播状态接口
    private void requestLiveStatus(final UZModuleContext moduleContext) {
        // The live status request needs only channelId. The parsed result becomes the isAlone flag
        // passed to the next stage.
        String channelId = moduleContext.optString("channelId");
        Observable<PolyvLiveStatusVO> observable = PolyvApiManager.getPolyvLiveStatusApi().geLiveStatusJson(channelId);

        if (mLiveStatusDisposable != null && !mLiveStatusDisposable.isDisposed()) {
            mLiveStatusDisposable.dispose();
        }
        mLiveStatusDisposable = PolyvResponseExcutor.excuteUndefinData(observable, new PolyvrResponseCallback<PolyvLiveStatusVO>() {
            @Override
            public void onSuccess(PolyvLiveStatusVO bean) {
                // isAlone stays false when the bean or its data is empty, or when data has no
                // second comma-separated field. For example, "x,alone" splits into ["x","alone"]
                // and gives true, while "x" alone gives false.
                boolean isAlone = false;
                if (bean != null) {
                    String data = bean.getData();
                    if (!TextUtils.isEmpty(data)) {
                        String[] dataArr = data.split(",");
                        if (dataArr.length > 1) {
                            // 直播类型
                            String livetype = dataArr[1];
                            isAlone = "alone".equals(livetype);
                        }
                    }
                }
                // Failures of this stage report -2 and stop the chain, so requestLiveDetail runs
                // only after a successful status response.
                requestLiveDetail(moduleContext, isAlone);
            }

            @Override
            public void onFailure(PolyvResponseBean<PolyvLiveStatusVO> resp) {
                super.onFailure(resp);
                onCallback(-2, "onFailure in requestLiveStatus", moduleContext);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onCallback(-2, "onError in requestLiveStatus", moduleContext);
            }
        });
    }

    // 第二步，请求频道详情接口
    private void requestLiveDetail(final UZModuleContext moduleContext, final boolean isAlone) {
        // isParticipant defaults to false when absent, so in that case the rtcType check below
        // never blocks the launch.
        String channelId = moduleContext.optString("channelId");
        final boolean isParticipant = moduleContext.optBoolean("isParticipant");

        Observable<PolyvLiveClassDetailVO> observable = PolyvChatApiRequestHelper.getInstance().requestLiveClassDetailApi(channelId);

        if (mLiveDetailDisposable != null && !mLiveDetailDisposable.isDisposed()) {
            mLiveDetailDisposable.dispose();
        }

        mLiveDetailDisposable = PolyvResponseExcutor.excuteUndefinData(observable, new PolyvrResponseCallback<PolyvLiveClassDetailVO>() {

            @Override
            public void onSuccess(PolyvLiveClassDetailVO bean) {
                // rtcType stays null if the bean or its data is missing, which counts as empty in
                // the participant check.
                String rtcType = null;
                if (bean != null && bean.getData() != null) {
                    rtcType = bean.getData().getRtcType();
                }
                // 参与者模式下，rtcType 为 urtc 或为空时不进入直播间
                if (isParticipant && ("urtc".equals(rtcType) || TextUtils.isEmpty(rtcType))) {
                    // Only participants are refused, and only when rtcType is "urtc" or empty. A
                    // non-participant is launched with whatever rtcType came back, including null.
                    onCallback(-3, "暂不支持该频道观看", moduleContext);
                } else {
                    startActivityForLive(moduleContext, isAlone, rtcType);
                }
            }

            @Override
            public void onFailure(PolyvResponseBean<PolyvLiveClassDetailVO> resp) {
                super.onFailure(resp);
                onCallback(-3, "onFailure in requestLiveDetail", moduleContext);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onCallback(-3, "onError in requestLiveDetail", moduleContext);
            }
        });
    }

    /**
     * Copies optional config_* values into static fields of PolyvVClassGlobalConfig and
     * PolyvChatManager, then starts the live activity and reports success. These fields are
     * static, so the values stay in place for later launches in the process.
     */
    private void startActivityForLive(UZModuleContext moduleContext, boolean isAlone, String rtcType) {

        String userId = moduleContext.optString("userId");
        String channelId = moduleContext.optString("channelId");
        final boolean isParticipant = moduleContext.optBoolean("isParticipant");

        // IS_VCLASS is always overwritten here and falls back to false when the key is absent. The
        // playback path instead keeps the current value.
        PolyvVClassGlobalConfig.IS_VCLASS = moduleContext.optBoolean("config_IS_VCLASS", false);
        // Each config_* key is applied only when present; an absent key leaves the value from an
        // earlier launch in place.
        String token = moduleContext.optString("config_token", null);
        if (token != null) {
            PolyvVClassGlobalConfig.token = token;
        }
        String viewerId = moduleContext.optString("config_viewerId", null);
        if (viewerId != null) {
            PolyvVClassGlobalConfig.viewerId = viewerId;
        }
        String username = moduleContext.optString("config_username", null);
        if (username != null) {
            PolyvVClassGlobalConfig.username = username;
        }
        String configUserId = moduleContext.optString("config_userId", null);
        if (configUserId != null) {
            PolyvVClassGlobalConfig.userId = configUserId;
        }
        String avatarUrl = moduleContext.optString("config_viewerAvatarUrl", null);
        if (avatarUrl != null) {
            PolyvChatManager.DEFAULT_AVATARURL = avatarUrl;
        }
        // isAlone comes from the status stage and rtcType from the detail stage, both carried
        // through the method arguments.
        PolyvCloudClassHomeActivity.startActivityForLiveWithParticipant(activity(), channelId, userId, isAlone, isParticipant, rtcType);

        // Success is reported right after the start request, without waiting for the activity to
        // appear.
        onCallback(0, "success", moduleContext);
    }

    /*********************** 点播 ******************************/

    // 判断视频是直播回放还是点播
    private void requestPlayBackStatus(final UZModuleContext moduleContext) {
        // Only vid is sent to the playback-type lookup. The other parameters are read again in
        // startActivityForPlayBack.
        String vid = moduleContext.optString("vid");

        if (mPlayBackTypeDisposable != null && !mPlayBackTypeDisposable.isDisposed()) {
            mPlayBackTypeDisposable.dispose();
        }
        mPlayBackTypeDisposable = PolyvLoginManager.getPlayBackType(vid, new PolyvrResponseCallback<PolyvPlayBackVO>() {
            @Override
            public void onSuccess(PolyvPlayBackVO playBack) {
                // Only liveType 0 counts as a normal live playback. Any other value, or a null
                // response, gives false.
                boolean isNormalLivePlayBack = false;
                if (playBack != null) {
                    int liveType = playBack.getLiveType();
                    isNormalLivePlayBack = (liveType == 0);
                }
                startActivityForPlayBack(moduleContext, isNormalLivePlayBack);
            }

            @Override
            public void onFailure(PolyvResponseBean<PolyvPlayBackVO> resp) {
                super.onFailure(resp);
                onCallback(-3, "onFailure in requestPlayBackStatus", moduleContext);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onCallback(-2, "onError in requestPlayBackStatus", moduleContext);
            }
        });
    }

    /**
     * isVod defaults to false. With isVod true, playback is refused unless the video is a normal
     * live playback.
     */
    private void startActivityForPlayBack(UZModuleContext moduleContext, boolean isNormalLivePlayBack) {

        boolean isVod = moduleContext.optBoolean("isVod", false);

        // For example, liveType 2 with isVod true lands here with code -3. The same video with
        // isVod false is opened.
        if (!isNormalLivePlayBack && isVod) {
            // 三分屏场景暂不支持使用点播列表播放
            onCallback(-3, "三分屏场景暂不支持使用点播列表播放", moduleContext);
        } else {
            String userId = moduleContext.optString("userId");
            String channelId = moduleContext.optString("channelId");
            String vid = moduleContext.optString("vid");

            // Falls back to the current static value, so an absent key keeps whatever an earlier
            // launch set.
            PolyvVClassGlobalConfig.IS_VCLASS = moduleContext.optBoolean("config_IS_VCLASS", PolyvVClassGlobalConfig.IS_VCLASS);
            String token = moduleContext.optString("config_token", null);
            if (token != null) {
                PolyvVClassGlobalConfig.token = token;
            }
            String viewerId = moduleContext.optString("config_viewerId", null);
            if (viewerId != null) {
                PolyvVClassGlobalConfig.viewerId = viewerId;
            }
            String username = moduleContext.optString("config_username", null);
            if (username != null) {
                PolyvVClassGlobalConfig.username = username;
            }
            String configUserId = moduleContext.optString("config_userId", null);
            if (configUserId != null) {
                PolyvVClassGlobalConfig.userId = configUserId;
            }
            String avatarUrl = moduleContext.optString("config_viewerAvatarUrl", null);
            if (avatarUrl != null) {
                PolyvChatManager.DEFAULT_AVATARURL = avatarUrl;
            }
            // isVod is passed on as an int, 1 or 0, after the boolean playback flag.
            PolyvCloudClassHomeActivity.startActivityForPlayBack(activity(), vid, channelId, userId, isNormalLivePlayBack, isVod ? 1 : 0);
            onCallback(0, "success", moduleContext);
        }
    }

}
