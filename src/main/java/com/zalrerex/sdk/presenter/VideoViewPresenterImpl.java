/*
 * Wraps one MediaPlayer at a time around a SurfaceView. The surface callback and play share the
 * surface field, so whichever of them runs second attaches the display. play releases the previous
 * player, builds a new one and reports status codes through the listener. The prepared and
 * pendingSeek fields let a seek issued before preparation run once the player is ready. Scaling
 * resizes the view's layout params inside its container whenever the container, the mode or the
 * video size changes.
 */
package com.zalrerex.sdk.presenter;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.event.OnVideoChangeListener;
import com.zalrerex.sdk.event.OnVideoStatusChangeListener;
import com.zalrerex.sdk.retry.RetryPolicy;

/**
 * 用平台的 MediaPlayer 播放一个地址, 画面在 SurfaceView 上.
 * 播放状态: 1 准备中, 2 播放中, 3 播放结束, 4 加载失败, 5 暂停.
 * 缩放模式: 2 铺满容器, 其它按视频比例完整显示并居中
 */
public class VideoViewPresenterImpl {
    protected final Context context;
    protected final SurfaceView videoView;
    /**
     * Null before the first play and after stop; each call to play replaces it.
     */
    protected MediaPlayer player;
    protected String pullUrl;
    protected RetryPolicy retryPolicy;
    private OnVideoStatusChangeListener statusListener;
    private SurfaceHolder surface;
    private boolean looping;
    private int scaleMode;
    private int videoWidth;
    private int videoHeight;
    /**
     * True only between the prepared callback and the next release; it gates play() and seekTo.
     */
    private boolean prepared;
    /**
     * Position in milliseconds to apply when preparation finishes; 0 means none.
     */
    private int pendingSeek;

    public VideoViewPresenterImpl(Context context) {
        this.context = context;
        videoView = new SurfaceView(context);
        videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surface = holder;
                // If play ran before the surface existed, the display is attached now.
                if (player != null) player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surface = null;
                // Detaching keeps the player from drawing to a surface that no longer exists.
                if (player != null) player.setDisplay(null);
            }
        });
    }

    public void setVideoContainer(ViewGroup container) {
        // A view can have only one parent, so it is first removed from any old container.
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        if (container != null) {
            container.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Sizes are rechecked now that there is a parent; before layout the container width
            // may still be 0, which falls back to filling.
            applyScale();
        }
    }

    public void setOnVideoStatusChangeListener(OnVideoStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    protected void notifyStatus(int status, String msg) {
        if (statusListener != null) statusListener.onVideoStatusChange(status, msg);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * 播放地址, 替换正在播放的
     */
    public void play(String url) {
        // Releasing first ends the old player and resets prepared before the new player is
        // created.
        releasePlayer();
        pullUrl = url;
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());
        // Looping is read here, so setLooping only affects the next play.
        player.setLooping(looping);
        if (surface != null) player.setDisplay(surface);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            // A seek requested before preparation, for example seekTo(30000), is applied here
            // before start.
            if (pendingSeek > 0) mp.seekTo(pendingSeek);
            pendingSeek = 0;
            mp.start();
            notifyStatus(2, url);
        });
        player.setOnCompletionListener(mp -> notifyStatus(3, url));
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            applyScale();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            ZalreRexLogger.e("视频加载失败 " + url + " " + what);
            notifyStatus(4, url);
            // Returning true marks the error as handled, so MediaPlayer does not also fire the
            // completion callback.
            return true;
        });
        // Status 1 is reported before the data source is set, so a bad address reports 1 and then
        // 4.
        notifyStatus(1, url);
        try {
            player.setDataSource(url);
            // Preparation is asynchronous; playback starts in the prepared callback.
            player.prepareAsync();
        } catch (Exception e) {
            ZalreRexLogger.e("视频加载失败 " + url + " " + e);
            notifyStatus(4, url);
        }
    }

    /**
     * 继续播放(暂停或播完后)
     */
    public void play() {
        // Without a prepared player this does nothing, including after stop.
        if (player != null && prepared) {
            player.start();
            notifyStatus(2, pullUrl);
        }
    }

    /**
     * 暂停, 返回暂停时的进度(毫秒)
     */
    public int pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            notifyStatus(5, pullUrl);
        }
        // The position is returned even when nothing was playing, and it is 0 when there is no
        // player.
        return getCurrentPosition();
    }

    /**
     * 跳到某一进度(毫秒), 还没准备好时准备好再跳
     */
    public void seekTo(int position) {
        if (player != null && prepared) {
            player.seekTo(position);
        } else {
            // The prepared callback applies it. releasePlayer does not clear it, so it carries
            // over to the next play(url).
            pendingSeek = position;
        }
    }

    /**
     * 换一个地址重新拉流
     */
    public void reloadNgbIpUrl(String url) {
        // Same as play(url): the current player is released and a new one is prepared.
        play(url);
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * 当前播放进度(毫秒)
     */
    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        applyScale();
    }

    private void applyScale() {
        View container = (View) videoView.getParent();
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        if (container == null || params == null) {
            return;
        }
        int width = container.getWidth();
        int height = container.getHeight();
        // Fill mode, an unknown video size or an unmeasured container all give MATCH_PARENT.
        if (scaleMode == 2 || videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (width * videoHeight > height * videoWidth) {
            params.width = height * videoWidth / videoHeight;
            params.height = height;
        } else {
            // Otherwise the width limits: a 1080x1920 container with 1280x720 video gives width
            // 1080 and height 1080*720/1280 = 607 after integer division.
            params.width = width;
            params.height = width * videoHeight / videoWidth;
        }
        // Centering applies only when the params are FrameLayout's, as they are inside a
        // FrameLayout container.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        }
        videoView.setLayoutParams(params);
    }

    /**
     * 摄像头画面显示与否, 通知 OnVideoChangeListener(4116)
     */
    public void setCameraShow(boolean show) {
        // The listener is looked up by id on each call; if none is registered, only visibility is
        // affected.
        OnVideoChangeListener listener = (OnVideoChangeListener) ListenerManager.getInstance().getListener(4116);
        // Showing makes the view visible, but hiding leaves visibility unchanged and only
        // notifies.
        if (show) {
            showVideo();
        }
        if (listener != null) {
            if (show) {
                listener.onCameraShow();
            } else {
                listener.onCameraHide();
            }
        }
    }

    public void stopVideo() {
        stop();
        // Reports the camera as hidden but leaves the view's visibility as it is.
        setCameraShow(false);
    }

    public void stopShareDesktop() {
        stop();
    }

    public void showVideo() {
        videoView.setVisibility(View.VISIBLE);
    }

    public void hideVideo() {
        videoView.setVisibility(View.GONE);
    }

    public boolean isVideoShow() {
        return videoView.getVisibility() == View.VISIBLE;
    }

    private void releasePlayer() {
        prepared = false;
        if (player != null) {
            player.release();
            // A released MediaPlayer cannot be reused, so the reference is dropped.
            player = null;
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        releasePlayer();
    }

    /**
     * 停止播放并忘掉地址
     */
    public void reset() {
        stop();
        // Unlike stop, this makes getPullUrl return null afterwards.
        pullUrl = null;
    }

    public void release() {
        reset();
        // Also detaches the view from its container.
        setVideoContainer(null);
    }
}
