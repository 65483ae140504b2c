/*
 * Tests openLive and openVod on UZModulePolyv against the stubbed SDK and the cloud data file.
 * Each test gets a fresh page and module, but the static viewer settings in
 * PolyvVClassGlobalConfig carry over between calls, so tests set IS_VCLASS before they rely on it.
 * call() adds the fixed credentials to each call's arguments and runs the method. It then cleans
 * the module if asked, drains the main Looper so the queued SDK answers run, and returns the
 * callbacks. room() takes the next started Intent. The expected codes are 0 for success, -1 for a
 * refused login, -2 for a failed status request and -3 for an unsupported case.
 */
package com.zennotia.modulepolyv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.easefun.polyv.cloudclass.chat.PolyvChatManager;
import com.easefun.polyv.cloudclass.config.PolyvVClassGlobalConfig;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UZModulePolyvTest {

    /**
     * The trailing comma lets each call's pairs follow straight on, so callers pass pairs without
     * braces. Since userId and appId are never empty, only channelId can make the stubbed login
     * check refuse.
     */
    private static final String LOGIN = "\"userId\":\"u1\",\"appId\":\"a1\",\"appSecret\":\"s1\",";

    private Activity page;
    private UZModulePolyv module;

    @Before
    public void load() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        module = new UZModulePolyv(new UZWebView(page));
    }

    /** Makes one JS call, optionally cleans the module at once, runs the main Looper; gives the callbacks. */
    private String call(String method, String params, boolean clean) throws Exception {
        UZModuleContext context = new UZModuleContext(new JSONObject("{" + LOGIN + params + "}"));
        // Any name other than "openLive" goes to openVod.
        if (method.equals("openLive")) {
            module.jsmethod_openLive(context);
        } else {
            module.jsmethod_openVod(context);
        }
        // Cleaning comes before the Looper is drained, so whatever the module queued is still
        // pending when it is cleaned; cleanDropsPendingRequests relies on this.
        if (clean) {
            module.onClean();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // An empty list prints as "[]", meaning the callback never fired; otherwise each result
        // prints as compact JSON, for example [{"code":0,"data":"success"}].
        return context.results().toString();
    }

    private Intent room() {
        // This is null when nothing was started, and it consumes the Intent, so a second room()
        // after one start gives null.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void openLiveOpensTheRoomAndSetsTheViewer() throws Exception {
        // The flag starts false, so the later assertTrue proves openLive set it from
        // config_IS_VCLASS.
        PolyvVClassGlobalConfig.IS_VCLASS = false;
        assertEquals("[{\"code\":0,\"data\":\"success\"}]", call("openLive", "\"channelId\":\"1001\",\"config_IS_VCLASS\":true,"
                + "\"config_token\":\"t1\",\"config_viewerId\":\"v1\",\"config_username\":\"n1\",\"config_userId\":\"cu1\","
                + "\"config_viewerAvatarUrl\":\"http://avatar\"", false));
        Intent room = room();
        assertEquals("1001", room.getStringExtra("channelId"));
        assertEquals("u1", room.getStringExtra("userId"));
        // isParticipant is not passed here, and the room receives false.
        assertTrue(room.getBooleanExtra("isAlone", false));
        assertFalse(room.getBooleanExtra("isParticipant", true));
        assertEquals("agora", room.getStringExtra("rtcType"));
        assertTrue(PolyvVClassGlobalConfig.IS_VCLASS);
        assertEquals("t1", PolyvVClassGlobalConfig.token);
        assertEquals("v1", PolyvVClassGlobalConfig.viewerId);
        assertEquals("n1", PolyvVClassGlobalConfig.username);
        assertEquals("cu1", PolyvVClassGlobalConfig.userId);
        assertEquals("http://avatar", PolyvChatManager.DEFAULT_AVATARURL);

        // With no config_ keys, IS_VCLASS drops back to false, while viewerId keeps v1: an absent
        // flag resets, but absent strings leave the previous value.
        call("openLive", "\"channelId\":\"1001\"", false);
        assertFalse(PolyvVClassGlobalConfig.IS_VCLASS);
        assertEquals("v1", PolyvVClassGlobalConfig.viewerId);
    }

    @Test
    public void openVodOpensPlaybackByItsType() throws Exception {
        PolyvVClassGlobalConfig.IS_VCLASS = true;
        assertEquals("[{\"code\":0,\"data\":\"success\"}]", call("openVod", "\"channelId\":\"1001\",\"vid\":\"v1001\",\"isVod\":true", false));
        Intent room = room();
        assertEquals("v1001", room.getStringExtra("vid"));
        assertEquals("1001", room.getStringExtra("channelId"));
        assertEquals("u1", room.getStringExtra("userId"));
        assertTrue(room.getBooleanExtra("isNormalLivePlayBack", false));
        assertEquals(1, room.getIntExtra("playMode", -1));
        // A successful openVod leaves IS_VCLASS as it was.
        assertTrue(PolyvVClassGlobalConfig.IS_VCLASS);

        // With IS_VCLASS true, asking for list playback (isVod) of v1002 is refused with -3 and no
        // room is started. v1002 is not a normal live playback, as the next call shows.
        assertEquals("[{\"code\":-3,\"data\":\"三分屏场景暂不支持使用点播列表播放\"}]",
                call("openVod", "\"channelId\":\"1001\",\"vid\":\"v1002\",\"isVod\":true", false));
        assertNull(room());

        assertEquals("[{\"code\":0,\"data\":\"success\"}]", call("openVod", "\"channelId\":\"1001\",\"vid\":\"v1002\"", false));
        room = room();
        assertFalse(room.getBooleanExtra("isNormalLivePlayBack", true));
        // Without isVod, playMode is 0 instead of the 1 given above.
        assertEquals(0, room.getIntExtra("playMode", -1));

        // A second openVod while the first one's login check is pending: only the second goes on.
        UZModuleContext first = new UZModuleContext(new JSONObject("{" + LOGIN + "\"channelId\":\"1001\",\"vid\":\"v1001\"}"));
        // This call is not followed by a drain, so its login check is still queued when the second
        // call comes in.
        module.jsmethod_openVod(first);
        assertEquals("[{\"code\":0,\"data\":\"success\"}]", call("openVod", "\"channelId\":\"1001\",\"vid\":\"v1002\"", false));
        assertEquals("[]", first.results().toString());
        assertEquals("v1002", room().getStringExtra("vid"));
        // Only one room was started for the two calls.
        assertNull(room());
    }

    @Test
    public void refusedLoginGivesMinusOne() throws Exception {
        // The empty channelId makes the stubbed login check refuse, which gives -1 and a fixed
        // message.
        assertEquals("[{\"code\":-1,\"data\":\"onFailure in checkLoginToken\"}]", call("openLive", "\"channelId\":\"\"", false));
        assertNull(room());
    }

    @Test
    public void unknownChannelOrVideoGivesMinusTwo() throws Exception {
        // Channel 9999 and video v9999 have no entries in the cloud data, so PolyvCloud.entry
        // throws, the request ends in onError, and the result is -2.
        assertEquals("[{\"code\":-2,\"data\":\"onError in requestLiveStatus\"}]", call("openLive", "\"channelId\":\"9999\"", false));
        assertEquals("[{\"code\":-2,\"data\":\"onError in requestPlayBackStatus\"}]", call("openVod", "\"channelId\":\"1001\",\"vid\":\"v9999\"", false));
        assertNull(room());
    }

    @Test
    public void participantNeedsASupportedRtcType() throws Exception {
        String refused = "[{\"code\":-3,\"data\":\"暂不支持该频道观看\"}]";
        // Channels 1002 and 1003 both refuse a participant; their rtcType in the cloud data is not
        // a supported one.
        assertEquals(refused, call("openLive", "\"channelId\":\"1002\",\"isParticipant\":true", false));
        assertEquals(refused, call("openLive", "\"channelId\":\"1003\",\"isParticipant\":true", false));
        assertNull(room());

        // The same channel without isParticipant opens, with isAlone false.
        call("openLive", "\"channelId\":\"1003\"", false);
        assertFalse(room().getBooleanExtra("isAlone", true));
    }

    @Test
    public void cleanDropsPendingRequests() throws Exception {
        // The clean runs before the queued login answer, so no callback fires for either method
        // and no room opens.
        assertEquals("[]", call("openLive", "\"channelId\":\"1001\"", true));
        assertEquals("[]", call("openVod", "\"channelId\":\"1001\",\"vid\":\"v1001\"", true));
        assertNull(room());
    }
}
