/*
 * Checks that the playback screen, started with an intent carrying a playback URL and a live
 * title, shows that title in its top bar and passes the URL to its video view. It also checks that
 * the video view's Robolectric shadow reports playback as started.
 */
package com.example.yichengxuetang.activitys.learningactivitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.yichengxuetang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlaybackUrlActivityTest {

    @Test
    public void playsThePlaybackUrlItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackUrlActivity.class)
                .putExtra("playbackUrl", "http://127.0.0.1:8787/files/playback-103.mp4").putExtra("liveTitle", "项目管理 直播答疑");
        PlaybackUrlActivity playback = Robolectric.buildActivity(PlaybackUrlActivity.class, intent).setup().get();
        assertEquals("项目管理 直播答疑", ((TextView) playback.findViewById(R.id.tv_title_top)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) playback.findViewById(R.id.video_view));
        assertEquals("http://127.0.0.1:8787/files/playback-103.mp4", video.getVideoPath());
        // START is the state the shadow records once start() is called, so setting the path alone
        // would not pass.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
