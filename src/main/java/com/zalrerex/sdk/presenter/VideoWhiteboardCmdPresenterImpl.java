/*
 * Registers one live:cmd receiver on the shared SocketManager when constructed. The argument
 * object of each event goes to the dispatcher as a JSON string with two fixed flags, and destroy
 * removes that same receiver.
 */
package com.zalrerex.sdk.presenter;

import com.zalrerex.sdk.presenter.live.LiveCmdDispatcher;
import com.zalrerex.sdk.socket.SocketManager;

import io.socket.emitter.Emitter;

/**
 * 房间里实时到来的直播指令(live:cmd)交给指令分发
 */
public class VideoWhiteboardCmdPresenterImpl {
    private final SocketManager socketManager;
    private final Emitter.Listener cmdReceiver;

    public VideoWhiteboardCmdPresenterImpl(final LiveCmdDispatcher dispatcher) {
        socketManager = SocketManager.getInstance();
        cmdReceiver = args -> dispatcher.receiverCmd(SocketManager.argsOf(args).toString(), true, false);
        socketManager.on("live:cmd", cmdReceiver);
    }

    public void destroy() {
        socketManager.off("live:cmd", cmdReceiver);
    }
}
