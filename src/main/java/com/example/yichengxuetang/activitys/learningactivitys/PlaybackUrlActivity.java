/*
 * Plays a live replay. The title and the video path come from the launching intent's "liveTitle"
 * and "playbackUrl" extras, and a VideoView with a MediaController plays the video as soon as the
 * screen is created.
 */
package com.example.yichengxuetang.activitys.learningactivitys;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.yichengxuetang.R;

/**
 * 直播回放：用系统的视频控件播放回放地址
 */
public class PlaybackUrlActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_url);
        TextView tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText(getIntent().getStringExtra("liveTitle"));
        findViewById(R.id.rl_left).setOnClickListener(v -> finish());
        VideoView videoView = findViewById(R.id.video_view);
        // Attaches the standard play, pause and seek controls to the video.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("playbackUrl"));
        // Playback is requested at once; the VideoView begins once the path has been prepared.
        videoView.start();
    }
}
