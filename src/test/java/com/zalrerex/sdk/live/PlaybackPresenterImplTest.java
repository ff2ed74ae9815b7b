package com.zalrerex.sdk.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.widget.FrameLayout;

import com.zalrerex.sdk.LiveServerTest;
import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.sdk.event.PlaybackListener;
import com.zalrerex.sdk.presenter.playback.PlaybackManager;
import com.zalrerex.whiteboard.view.WhiteBoardView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlaybackPresenterImplTest extends LiveServerTest {

    /** The platform's player keeps its speed natively: this shadow keeps each stream's speed. */
    @Implements(MediaPlayer.class)
    public static class SpeedShadow extends ShadowMediaPlayer {
        /**
         * Static and never cleared, so it carries over between tests. Keyed by data source, so a
         * player's speed is looked up by its URL.
         */
        static final Map<DataSource, Float> speeds = new ConcurrentHashMap<>();

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            // Records the speed instead of passing it on to the platform player.
            speeds.put(getDataSource(), params.getSpeed());
        }
    }

    @Test
    @Config(shadows = SpeedShadow.class)
    public void playsARecordingWithItsWhiteboardAndChatByTime() {
        List<DataSource> sources = new CopyOnWriteArrayList<>();
        // Replaces the provider set in startServer so every source opened is recorded, in order:
        // tip, line one, then line two.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            return new ShadowMediaPlayer.MediaInfo(36_000_000, 0);
        });
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        List<String> chats = new CopyOnWriteArrayList<>();
        PlaybackPresenterImpl playback = new PlaybackPresenterImpl(activity, videoContainer, whiteboardContainer, "playback-201-a");
        playback.setPlaybackListener(new PlaybackListener() {
            public void initSuccess() { events.add("init"); }
            public void onInitFail(String msg) { events.add("fail " + msg); }
        });
        playback.setOnVideoStatusChangeListener((status, msg) -> statuses.add(status));
        PlaybackManager.getInstance().setHtDispatchChatMessageListener(chat -> chats.add(chat.getNickname() + ": " + chat.getContent()));
        List<String> advert = new CopyOnWriteArrayList<>();
        playback.setADVideoContainer(new FrameLayout(activity));
        playback.setADVideoListener((status, msg) -> advert.add(status + " " + msg));
        playback.onResume();
        // the recording's tip video plays first, in the advert container, the recording waiting at 0:00 under it
        String tip = "http://127.0.0.1:8788/media/tip-201.mp4";
        waitUntil(() -> events.contains("init") && advert.contains("2 " + tip));
        // Eight seconds of looper time with the tip still playing: the recording must neither open
        // nor report a status on its own. The ten-hour duration keeps the tip from ending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(List.of(DataSource.toDataSource(tip)), sources);
        assertEquals(List.of(), statuses);
        // skipping it starts the recording from the start
        playback.skipAD();
        waitUntil(() -> statuses.contains(2));
        assertEquals(DataSource.toDataSource("http://127.0.0.1:8788/media/201-line1.mp4"), sources.get(1));
        assertEquals(List.of(), chats);

        // at 0:12 the first page has its line and rectangle, and the first chat has been said
        WhiteBoardView board = (WhiteBoardView) whiteboardContainer.getChildAt(0);
        // The looper clock has to reach 0:12 of the recording before the page shows its two
        // drawables.
        waitUntil(() -> board.getWatchFabricView().getDrawDataSize() == 2);
        assertEquals(List.of("学员丙: 老师好"), chats);

        // on to 2:10: the second page with its line, the chat up to then
        playback.playbackSeekTo(130);
        // By 2:10 four chats have been sent, and the second page holds one drawable.
        waitUntil(() -> chats.size() == 4 && board.getWatchFabricView().getDrawDataSize() == 1);
        assertEquals("学员甲: 第二页看到了", chats.get(3));
        // back to 0:15: the whiteboard is replayed from the start
        playback.playbackSeekTo(15);
        waitUntil(() -> board.getWatchFabricView().getDrawDataSize() == 2);
        // on to 1:10: the chat said before is not sent again
        playback.playbackSeekTo(70);
        // Waits until the playback clock passes 70, so any chat sent again would already have
        // arrived.
        waitUntil(() -> StatisticalConfig.playbackCurTime >= 70);
        assertEquals(4, chats.size());

        playback.playbackPauseVideo();
        // The pause status (5) arrives at once, with no looper run.
        assertEquals(5, (int) statuses.get(statuses.size() - 1));
        playback.playbackResumeVideo();
        waitUntil(() -> statuses.get(statuses.size() - 1) == 2);

        assertEquals(List.of("线路一", "线路二"), playback.getPlaybackNetworkLines());
        // The speed is set before the line changes, so the new player must pick it up.
        playback.setPlaybackPlaySpeed(1.5f);
        playback.setPlaybackNetworkLine("线路二");
        // Three sources now: tip, line one, line two.
        waitUntil(() -> sources.size() == 3);
        assertEquals(DataSource.toDataSource("http://127.0.0.1:8788/media/201-line2.mp4"), sources.get(2));
        // the new line's player plays at the speed set
        assertEquals(Float.valueOf(1.5f), SpeedShadow.speeds.get(sources.get(2)));

        playback.onPause();
        playback.release();
        // Release must take the players' and the whiteboard's views out of both containers.
        assertEquals(0, videoContainer.getChildCount());
        assertEquals(0, whiteboardContainer.getChildCount());
    }
}
