/*
 * Parses each live command string as JSON and routes it by its "t" field. The string types start
 * and stop go to the operators dispatcher, and type 151 goes to the desktop share controller when
 * one is set. Video commands go to the video parser unless they are intercepted, and every other
 * command goes to the whiteboard parser. In sync mode, a command whose "st" is later than the
 * current play duration is posted to the main-thread handler and runs after the gap. reset and
 * release drop any commands still waiting. Commands from a fetched page skip the hand-draw type.
 */
package com.zalrerex.sdk.presenter.live;

import android.os.Handler;
import android.os.Looper;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.event.LiveOperatorsDispatcher;
import com.zalrerex.sdk.message.MessageType;
import com.zalrerex.sdk.presenter.VideoCmdParser;
import com.zalrerex.sdk.presenter.WhiteboardCmdParser;
import com.zalrerex.sdk.rtc.desktop.DesktopShareController;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 直播指令 {t, st, p, c, x} 的分发: start/stop 为开播和停播, 连麦时桌面分享交给 rtc, 视频指令交给视频, 其余交给白板.
 * 同步模式下, 带时间 st(开播后的秒数) 的指令等视频播到该时间才执行
 */
public class LiveCmdDispatcher {
    private final LiveOperatorsDispatcher operatorsDispatcher;
    private final VideoCmdParser videoCmdParser;
    private final WhiteboardCmdParser whiteboardCmdParser;
    /**
     * Bound to the main looper, so delayed commands run on the main thread and reset can cancel
     * all of them in one call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isCmdSync;
    private boolean isInterceptVideoCmd;
    private int modeType;
    private DesktopShareController rtcDesktopDispatcher;

    public LiveCmdDispatcher(LiveOperatorsDispatcher operatorsDispatcher, VideoCmdParser videoCmdParser,
                             WhiteboardCmdParser whiteboardCmdParser) {
        this.operatorsDispatcher = operatorsDispatcher;
        this.videoCmdParser = videoCmdParser;
        this.whiteboardCmdParser = whiteboardCmdParser;
    }

    /**
     * @param cmd      指令
     * @param sync     同步模式下是否按时间执行
     * @param fromPage 是否为取回的某页数据, 其中的翻页指令不再执行
     */
    public void receiverCmd(String cmd, boolean sync, boolean fromPage) {
        final JSONObject command;
        try {
            command = new JSONObject(cmd);
        } catch (JSONException e) {
            ZalreRexLogger.e("指令格式错误: " + cmd);
            return;
        }
        // optInt with -1 means a missing or non-numeric t, such as "start", never matches the
        // hand-draw type.
        if (fromPage && command.optInt("t", -1) == MessageType.typeHandDraw) {
            return;
        }
        // Delay is in seconds. With st 12.5 and a play duration of 10, the command waits 2.5 s
        // (2500 ms). If either sync flag is false, st is missing (0) or st has already passed, the
        // command runs at once.
        double delay = sync && isCmdSync ? command.optDouble("st", 0) - LiveTimeHandler.getInstance().getPlayDuration() : 0;
        if (delay > 0) {
            handler.postDelayed(() -> dispatch(command), (long) (delay * 1000));
        } else {
            dispatch(command);
        }
    }

    /**
     * 取回的一页指令
     */
    public void receiverCmd(List<String> cmds) {
        // A null list is ignored. Each page command runs immediately with sync off.
        if (cmds == null) {
            return;
        }
        for (String cmd : cmds) {
            receiverCmd(cmd, false, true);
        }
    }

    private void dispatch(JSONObject command) {
        String type = command.optString("t");
        // The string types are checked first. optInt("t") on "start" gives 0, so these commands
        // cannot reach the numeric branches.
        if ("start".equals(type)) {
            if (operatorsDispatcher != null) operatorsDispatcher.liveStart(command);
        } else if ("stop".equals(type)) {
            if (operatorsDispatcher != null) operatorsDispatcher.liveStop();
        } else if (command.optInt("t") == 151 && rtcDesktopDispatcher != null) {
            rtcDesktopDispatcher.handleSignal(command);
        } else if (VideoCmdParser.isVideoCmd(command)) {
            // Intercepted video commands are dropped, not passed to the whiteboard.
            if (!isInterceptVideoCmd && videoCmdParser != null) videoCmdParser.parse(command);
        } else if (whiteboardCmdParser != null) {
            whiteboardCmdParser.parse(command);
        }
    }

    public void setIsCmdSync(boolean isCmdSync) {
        this.isCmdSync = isCmdSync;
    }

    /**
     * 视频由其它通道(rtc)播放时拦截视频指令
     */
    public void setIsInterceptVideoCmd(boolean intercept) {
        this.isInterceptVideoCmd = intercept;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    /**
     * 连麦时桌面分享(151)的指令由 rtc 播放
     */
    public void setRtcDestopDispatcher(DesktopShareController dispatcher) {
        rtcDesktopDispatcher = dispatcher;
    }

    /**
     * 丢弃等待执行的指令
     */
    public void reset() {
        // A null token removes every pending delayed dispatch on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        reset();
    }
}
