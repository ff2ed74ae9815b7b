/*
 * Tracks room membership over the socket. Joins, leaves, the member total, kicks and forced
 * logouts each go to their own optional listener, and the member list is fetched with an
 * acknowledged emit. The five handlers are kept in fields so destroy can remove exactly the
 * instances the constructor added. Listeners can be set or cleared at any time, because each
 * handler reads its field when an event arrives. The current user's own joins, and kicks aimed at
 * other users, are filtered out by comparing xid with MtConfig.xid.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.HtDispatchRoomMemberNumListener;
import com.zalrerex.sdk.event.OnMemberForceoutListener;
import com.zalrerex.sdk.event.OnMemberJoinListener;
import com.zalrerex.sdk.event.OnMemberKickListener;
import com.zalrerex.sdk.event.OnMemberLeaveListener;
import com.zalrerex.sdk.module.User;
import com.zalrerex.sdk.socket.SocketManager;

import org.json.JSONObject;

import java.util.List;

import io.socket.emitter.Emitter;

/**
 * 房间成员: 进出、人数、成员列表、踢出和挤下线
 */
public class MemberPresenterImpl implements IPresenter {
    private final SocketManager socketManager;
    private OnMemberJoinListener joinListener;
    private OnMemberLeaveListener leaveListener;
    private OnMemberKickListener kickListener;
    private OnMemberForceoutListener forceoutListener;
    private HtDispatchRoomMemberNumListener memberNumListener;

    /**
     * The payload is parsed before the listener check, so every join is converted even when no
     * listener is set. A join carrying this client's own xid is not reported.
     */
    private final Emitter.Listener joinReceiver = args -> {
        User user = toUser(SocketManager.argsOf(args));
        if (joinListener != null && !TextUtils.equals(user.getXid(), MtConfig.xid)) {
            joinListener.OnMemberJoinOther(user);
        }
    };
    private final Emitter.Listener leaveReceiver = args -> {
        if (leaveListener != null) {
            leaveListener.onMemberLeave(toUser(SocketManager.argsOf(args)));
        }
    };
    private final Emitter.Listener totalReceiver = args -> {
        if (memberNumListener != null) {
            // A payload without total reports 0.
            memberNumListener.updateMemberTotal(SocketManager.argsOf(args).optInt("total"));
        }
    };
    private final Emitter.Listener kickReceiver = args -> {
        // Only a kick that names this client's xid is reported.
        if (kickListener != null && TextUtils.equals(SocketManager.argsOf(args).optString("xid"), MtConfig.xid)) {
            kickListener.onMemberKick();
        }
    };
    private final Emitter.Listener forceoutReceiver = args -> {
        if (forceoutListener != null) {
            forceoutListener.OnMemberForceout();
        }
    };

    public MemberPresenterImpl(Context context) {
        socketManager = SocketManager.getInstance();
        socketManager.on("member:join", joinReceiver);
        socketManager.on("member:leave", leaveReceiver);
        socketManager.on("member:total", totalReceiver);
        socketManager.on("member:kick", kickReceiver);
        socketManager.on("member:forceout", forceoutReceiver);
    }

    private static User toUser(JSONObject json) {
        return new Gson().fromJson(json.toString(), User.class);
    }

    public void getMemberList(final Callback<List<User>> callback) {
        // Sends an empty request and waits for the ack. Code 0 means success; a missing code
        // counts as -1 and fails with the ack's msg. The callback must not be null, since it is
        // called without a check.
        socketManager.emit("member:list", new JSONObject(), args -> {
            JSONObject result = SocketManager.ackOf(args);
            if (result.optInt("code", -1) == 0) {
                // When data is absent, String.valueOf yields "null" and Gson returns null, so
                // success can receive null.
                List<User> users = new Gson().fromJson(String.valueOf(result.optJSONArray("data")), new TypeToken<List<User>>() {
                }.getType());
                callback.success(users);
            } else {
                callback.failed(result.optString("msg"));
            }
        });
    }

    public void setOnMemberJoinListener(OnMemberJoinListener listener) {
        joinListener = listener;
    }

    public void setOnMemberLeaveListener(OnMemberLeaveListener listener) {
        leaveListener = listener;
    }

    public void setOnMemberKickListener(OnMemberKickListener listener) {
        kickListener = listener;
    }

    public void setOnMemberForceoutListener(OnMemberForceoutListener listener) {
        forceoutListener = listener;
    }

    public void setHtDispatchRoomMemberNumListener(HtDispatchRoomMemberNumListener listener) {
        memberNumListener = listener;
    }

    @Override
    public void destroy() {
        // Removes the same handler instances the constructor added. Listeners stay set but no
        // longer receive events.
        socketManager.off("member:join", joinReceiver);
        socketManager.off("member:leave", leaveReceiver);
        socketManager.off("member:total", totalReceiver);
        socketManager.off("member:kick", kickReceiver);
        socketManager.off("member:forceout", forceoutReceiver);
    }
}
