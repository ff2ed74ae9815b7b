/*
 * Turns a command object whose t field is the video-open or video-close type into a camera start
 * or stop on the dispatcher.
 */
package com.zalrerex.sdk.presenter;

import com.zalrerex.sdk.message.MessageType;

import org.json.JSONObject;

/**
 * 视频指令: 101 开启摄像头, 102 关闭摄像头
 */
public class VideoCmdParser {
    private final VideoDispatcher dispatcher;

    public VideoCmdParser(VideoDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public static boolean isVideoCmd(JSONObject cmd) {
        // A missing t reads as -1, so such an object is not a video command.
        int type = cmd.optInt("t", -1);
        return type == MessageType.typeVideoOpen || type == MessageType.typeVideoClose;
    }

    public void parse(JSONObject cmd) {
        if (dispatcher == null) {
            return;
        }
        if (cmd.optInt("t") == MessageType.typeVideoOpen) {
            dispatcher.cameraVideoStart(cmd.toString());
        } else {
            dispatcher.cameraVideoStop();
        }
    }
}
