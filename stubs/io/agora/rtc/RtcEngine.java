/*
 * Stand-in for the Agora RTC SDK's engine (io.agora.rtc.RtcEngine), which can't be had: only the members the SDK's
 * Agora handler and its worker thread (com.zalrerex.rtc.openlive.agora) call. There is no media. An engine keeps
 * what it is told (channel, uid, role, local audio and video, remote audio), and the engines of one process in the
 * same channel stand for the vendor's media servers: a broadcaster (role 1) is seen by the others in its channel,
 * whose handlers hear it join and leave (user joined / offline), its audio and video come and go (subscribe states
 * 2 -> 3 when available, 2 -> 1 when muted) and its first video frame (first remote frame decoded). The volume
 * indication lists every open microphone heard as a speaker, at a constant level. The device's connectivity
 * (CONNECTIVITY_ACTION) stands for the link to the media servers: losing it interrupts the channel, getting it
 * back rejoins it. Callbacks come on the engine's own thread; the views render nothing.
 */
package io.agora.rtc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceView;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class RtcEngine {
    /** channel name -> the engines joined to it */
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final ScheduledExecutorService EVENTS = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "agora-events");
        t.setDaemon(true);
        return t;
    });
    private static final int SPEAKING = 200;

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private boolean broadcaster;
    private boolean audioMuted;
    private boolean videoDisabled;
    private boolean remoteAudioMuted;
    private boolean interrupted;
    private ScheduledFuture<?> volumeIndication;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private VideoEncoderConfiguration encoderConfiguration;
    private LiveTranscoding transcoding;
    private final List<String> publishUrls = new ArrayList<>();
    private boolean previewing;
    private boolean frontCamera = true;
    private boolean beauty;
    private int mirrorMode;
    private int playbackVolume = 100;

    private RtcEngine(Context context, IRtcEngineEventHandler handler) {
        this.handler = handler;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetworkInfo network = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                connectivity(network != null && network.isConnected());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new Exception("invalid app id");
        }
        return new RtcEngine(context.getApplicationContext(), handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    private void event(Consumer<IRtcEngineEventHandler> callback) {
        EVENTS.execute(() -> callback.accept(handler));
    }

    private boolean publishing() {
        return channel != null && broadcaster;
    }

    private List<RtcEngine> others() {
        List<RtcEngine> others = new ArrayList<>(channel == null ? List.of() : CHANNELS.get(channel));
        others.remove(this);
        return others;
    }

    /** What the engine to hears when this one starts publishing. */
    private void announceTo(RtcEngine to) {
        String ch = channel;
        int id = uid;
        to.event(h -> h.onUserJoined(id, 0));
        if (!audioMuted) {
            to.event(h -> h.onAudioSubscribeStateChanged(ch, id, 2, 3, 0));
        }
        if (!videoDisabled) {
            to.event(h -> h.onVideoSubscribeStateChanged(ch, id, 2, 3, 0));
            to.event(h -> h.onFirstRemoteVideoDecoded(id, 320, 240, 0));
        }
    }

    /** Tells the others when this engine starts or stops publishing. */
    private void published(boolean before, int reason) {
        if (before == publishing()) {
            return;
        }
        for (RtcEngine other : others()) {
            if (publishing()) {
                announceTo(other);
            } else {
                int id = uid;
                other.event(h -> h.onUserOffline(id, reason));
            }
        }
        if (publishing() && !videoDisabled) {
            event(h -> h.onFirstLocalVideoFrame(320, 240, 0));
        }
    }

    /**
     * The token and optional info are ignored, so any channel can be joined, whereas the real
     * engine checks the token with Agora's servers.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        synchronized (CHANNELS) {
            if (channel != null) {
                return -17;
            }
            channel = channelName;
            uid = optionalUid;
            CHANNELS.computeIfAbsent(channelName, c -> new ArrayList<>()).add(this);
            event(h -> h.onJoinChannelSuccess(channelName, optionalUid, 0));
            for (RtcEngine other : others()) {
                if (other.publishing()) {
                    other.announceTo(this);
                }
            }
            published(false, 0);
        }
        return 0;
    }

    public int leaveChannel() {
        synchronized (CHANNELS) {
            if (channel == null) {
                return 0;
            }
            boolean before = publishing();
            List<RtcEngine> others = others();
            CHANNELS.get(channel).remove(this);
            channel = null;
            for (RtcEngine other : before ? others : List.<RtcEngine>of()) {
                int id = uid;
                other.event(h -> h.onUserOffline(id, 0));
            }
            event(h -> h.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        }
        return 0;
    }

    /** 1 broadcaster, 2 audience */
    public int setClientRole(int role) {
        synchronized (CHANNELS) {
            boolean before = publishing();
            broadcaster = role == 1;
            published(before, 2);
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        synchronized (CHANNELS) {
            if (audioMuted != muted && publishing()) {
                String ch = channel;
                int id = uid;
                others().forEach(o -> o.event(h -> h.onAudioSubscribeStateChanged(ch, id, 2, muted ? 1 : 3, 0)));
            }
            audioMuted = muted;
        }
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        synchronized (CHANNELS) {
            if (videoDisabled == enabled && publishing()) {
                String ch = channel;
                int id = uid;
                others().forEach(o -> o.event(h -> h.onVideoSubscribeStateChanged(ch, id, 2, enabled ? 3 : 1, 0)));
            }
            videoDisabled = !enabled;
        }
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        synchronized (CHANNELS) {
            // Only the volume indication heeds this flag; the real engine stops receiving the
            // remote audio.
            remoteAudioMuted = muted;
        }
        return 0;
    }

    /** Every interval ms, the open microphones heard in the channel (this one's as uid 0). */
    public int enableAudioVolumeIndication(int interval, int smooth) {
        // The smooth argument is ignored here, where Agora uses it to smooth the reported levels.
        if (volumeIndication != null) {
            volumeIndication.cancel(false);
        }
        if (interval > 0) {
            volumeIndication = EVENTS.scheduleAtFixedRate(this::indicateVolumes, interval, interval, TimeUnit.MILLISECONDS);
        }
        return 0;
    }

    private void indicateVolumes() {
        List<IRtcEngineEventHandler.AudioVolumeInfo> speakers = new ArrayList<>();
        synchronized (CHANNELS) {
            if (channel == null || interrupted) {
                return;
            }
            if (publishing() && !audioMuted) {
                speakers.add(speaker(0));
            }
            for (RtcEngine other : others()) {
                if (!remoteAudioMuted && other.publishing() && !other.audioMuted) {
                    speakers.add(speaker(other.uid));
                }
            }
        }
        handler.onAudioVolumeIndication(speakers.toArray(new IRtcEngineEventHandler.AudioVolumeInfo[0]), speakers.isEmpty() ? 0 : SPEAKING);
    }

    private static IRtcEngineEventHandler.AudioVolumeInfo speaker(int uid) {
        IRtcEngineEventHandler.AudioVolumeInfo info = new IRtcEngineEventHandler.AudioVolumeInfo();
        info.uid = uid;
        // Every speaker gets the fixed SPEAKING level rather than a measured volume as in Agora's
        // reports.
        info.volume = SPEAKING;
        return info;
    }

    private void connectivity(boolean connected) {
        synchronized (CHANNELS) {
            if (channel == null || interrupted == !connected) {
                return;
            }
            interrupted = !connected;
            String ch = channel;
            int id = uid;
            // This stub never sends onConnectionLost, which Agora sends when an interruption lasts
            // about ten seconds.
            event(connected ? h -> h.onRejoinChannelSuccess(ch, id, 0) : IRtcEngineEventHandler::onConnectionInterrupted);
        }
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        // Ignored here; the real engine switches between the high and low stream of that remote
        // user.
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        encoderConfiguration = configuration;
        return 0;
    }

    public int setLocalVideoMirrorMode(int mode) {
        mirrorMode = mode;
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        // Only the flag is kept: the options are ignored and no effect reaches any video, unlike
        // Agora, which applies the beauty filter to the local video.
        beauty = enabled;
        return 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        playbackVolume = volume;
        return 0;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        this.transcoding = transcoding;
        return 0;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        publishUrls.add(url);
        // Success is reported at once and nothing is pushed, whereas Agora pushes the stream to
        // that URL and reports the outcome when it does.
        event(h -> h.onStreamPublished(url, 0));
        return 0;
    }

    public int removePublishStreamUrl(String url) {
        publishUrls.remove(url);
        return 0;
    }
}
