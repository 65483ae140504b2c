// Stand-in for the Polyv live and playback room: it shows the values it was started with and the viewer settings.
package com.easefun.polyv.cloudclassdemo.watch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.easefun.polyv.cloudclass.chat.PolyvChatManager;
import com.easefun.polyv.cloudclass.config.PolyvVClassGlobalConfig;

public class PolyvCloudClassHomeActivity extends Activity {

    public static void startActivityForLiveWithParticipant(Activity activity, String channelId, String userId,
                                                           boolean isAlone, boolean isParticipant, String rtcType) {
        activity.startActivity(new Intent(activity, PolyvCloudClassHomeActivity.class)
                .putExtra("channelId", channelId).putExtra("userId", userId).putExtra("isAlone", isAlone)
                .putExtra("isParticipant", isParticipant).putExtra("rtcType", rtcType));
    }

    public static void startActivityForPlayBack(Activity activity, String vid, String channelId, String userId,
                                                boolean isNormalLivePlayBack, int playMode) {
        activity.startActivity(new Intent(activity, PolyvCloudClassHomeActivity.class)
                .putExtra("vid", vid).putExtra("channelId", channelId).putExtra("userId", userId)
                .putExtra("isNormalLivePlayBack", isNormalLivePlayBack).putExtra("playMode", playMode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the Polyv watch page, which plays the live or playback stream, this stub only
        // lists its Intent extras and the viewer settings as text.
        StringBuilder text = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        for (String key : extras.keySet()) {
            text.append(key).append(": ").append(extras.get(key)).append('\n');
        }
        text.append("IS_VCLASS: ").append(PolyvVClassGlobalConfig.IS_VCLASS)
                .append("\nviewerId: ").append(PolyvVClassGlobalConfig.viewerId)
                .append("\nusername: ").append(PolyvVClassGlobalConfig.username)
                .append("\nuserId: ").append(PolyvVClassGlobalConfig.userId)
                .append("\navatar: ").append(PolyvChatManager.DEFAULT_AVATARURL);
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
