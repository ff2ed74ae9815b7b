/*
 * Runs one live-room session. init wires the whiteboard, video and operator dispatchers into
 * command parsers, a LiveCmdDispatcher and a set of presenters. initLive requests the room's
 * initial data over HTTP. On success it copies that data into the static MtConfig and
 * StatisticalConfig fields, runs the subclass's prepareInitCommands, connects the shared socket,
 * and replays the initial chat, broadcasts, notices, questions and newest sign-in. After that, the
 * public methods forward sends and listener registrations to the presenters or SocketManager.
 * reset ends a session so initLive can run again, and release also destroys the presenters.
 */
package com.zalrerex.sdk.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.LifeConfig;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.sdk.consts.LiveModeType;
import com.zalrerex.sdk.consts.MtConsts;
import com.zalrerex.sdk.consts.RtcCourseType;
import com.zalrerex.sdk.consts.RtcStatus;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.ExaminationListener;
import com.zalrerex.sdk.event.HtDispatchChatMessageListener;
import com.zalrerex.sdk.event.HtDispatchFlowerListener;
import com.zalrerex.sdk.event.HtDispatchNoticeListener;
import com.zalrerex.sdk.event.HtDispatchQuestionListener;
import com.zalrerex.sdk.event.HtDispatchRollAnnounceListener;
import com.zalrerex.sdk.event.HtDispatchRoomMemberNumListener;
import com.zalrerex.sdk.event.HtDispatchSignListener;
import com.zalrerex.sdk.event.HtLotteryListener;
import com.zalrerex.sdk.event.HtMessageListener;
import com.zalrerex.sdk.event.HtVoteListener;
import com.zalrerex.sdk.event.LiveOperatorsDispatcher;
import com.zalrerex.sdk.event.OnChatPrivateMessageListener;
import com.zalrerex.sdk.event.OnDeleteChatMessageListener;
import com.zalrerex.sdk.event.OnMemberForceoutListener;
import com.zalrerex.sdk.event.OnMemberJoinListener;
import com.zalrerex.sdk.event.OnMemberKickListener;
import com.zalrerex.sdk.event.OnMemberLeaveListener;
import com.zalrerex.sdk.event.OnSocketConnectListener;
import com.zalrerex.sdk.http.HttpManager;
import com.zalrerex.sdk.http.MediaUrlConfig;
import com.zalrerex.sdk.http.BroadcastApi;
import com.zalrerex.sdk.model.GetCommandModel;
import com.zalrerex.sdk.model.LiveInitModel;
import com.zalrerex.sdk.module.ChatEntity;
import com.zalrerex.sdk.module.CourseInfo;
import com.zalrerex.sdk.module.ExtBean;
import com.zalrerex.sdk.module.InitDataBean;
import com.zalrerex.sdk.module.LiveInitInfo;
import com.zalrerex.sdk.module.ModuleConfig;
import com.zalrerex.sdk.module.ModuleConfigHelper;
import com.zalrerex.sdk.module.RoomInfo;
import com.zalrerex.sdk.module.User;
import com.zalrerex.sdk.presenter.live.AnnouncePresenterImpl;
import com.zalrerex.sdk.presenter.live.BroadcastPresenterImpl;
import com.zalrerex.sdk.presenter.live.ChatPresenterImpl;
import com.zalrerex.sdk.presenter.live.ExaminationPresenterImpl;
import com.zalrerex.sdk.presenter.live.FlowerPresenterImpl;
import com.zalrerex.sdk.presenter.live.LiveCmdDispatcher;
import com.zalrerex.sdk.presenter.live.LotteryPresenterImpl;
import com.zalrerex.sdk.presenter.live.MemberPresenterImpl;
import com.zalrerex.sdk.presenter.live.QuestionPresenterImpl;
import com.zalrerex.sdk.presenter.live.SignPresenterImpl;
import com.zalrerex.sdk.presenter.live.VotePresenterImpl;
import com.zalrerex.sdk.rtc.entity.RtcCtypeInfo;
import com.zalrerex.sdk.rtc.entity.UserCameraInfo;
import com.zalrerex.sdk.rtc.entity.VideoProfile;
import com.zalrerex.sdk.socket.SocketManager;
import com.zalrerex.utils.CpuUtil;
import com.zalrerex.utils.MemoryUtil;
import com.zalrerex.utils.PreventRepeatedUtil;
import com.zalrerex.utils.StringUtil;
import com.zalrerex.whiteboard.config.WBConfig;
import com.zalrerex.whiteboard.util.DrawableIDGenerateTool;

import io.socket.client.Ack;
import io.socket.emitter.Emitter;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLiveManager {
    /**
     * Room state string. It is "wait" at construction and again on initLive and reset; liveStart
     * sets it to "start" and liveStop sets it to "stop".
     */
    public String initLiveStatus = "wait";
    /**
     * When true, dispatchInitData skips the chat, broadcast, notice and question replays, and
     * getQuestionList returns at once. Within this class it is only ever set back to false, in
     * reset.
     */
    public boolean isReload = false;
    /**
     * Receives onInitFail when the init request fails, and is handed to LiveCmdDispatcher in init.
     */
    public LiveOperatorsDispatcher operatorsDispatcher;
    protected LiveInitModel liveInitModel;
    protected GetCommandModel getCommandModel;
    /**
     * Built in init from the operators dispatcher and both parsers. sendStepCommands and
     * getPageCommand push command data into it, and reset and release clear it.
     */
    protected LiveCmdDispatcher liveCmdDispatcher;

    public Context context;
    protected SocketManager socketManager;
    protected ChatPresenterImpl chatPresenter;
    protected WhiteboardCmdParser whiteboardCmdParser;
    protected VideoWhiteboardCmdPresenterImpl videoWhiteboardCmdPresenter;

    protected WhiteboardDispatcher whiteboardDispatcher;

    protected VideoCmdParser videoCmdParser;
    public VideoDispatcher videoDispatcher;

    protected MemberPresenterImpl memberPresenter;
    protected QuestionPresenterImpl questionPresenter;

    protected RoomInfo roomInfo;
    protected CourseInfo courseInfo;
    protected LifeConfig lifeConfig;
    /**
     * Set by initLive. It is then used for the socket, the question list, votes and sign-in
     * requests.
     */
    protected String liveId;
    protected VotePresenterImpl votePresenter;
    protected LotteryPresenterImpl lotteryPresenter;
    protected AnnouncePresenterImpl announcePresenter;
    protected BroadcastPresenterImpl broadcastPresenter;
    protected SignPresenterImpl signPresenter;
    protected ExaminationPresenterImpl examinationPresenter;
    /**
     * The init response. It stays null until the first successful initLive and becomes null again
     * after reset, so its getters below return null or 0 in that state.
     */
    public LiveInitInfo liveInitInfo;
    private FlowerPresenterImpl flowerPresenter;
    private IExaminationOperator examinationOperator;

    /**
     * Only stores the context. init must run before the other methods, because the models and
     * presenters are created there.
     */
    public BaseLiveManager(Context context) {
        this.context = context;
    }

    /**
     * 初始化
     *
     * @param whiteboardDispatcher 白板控制器
     * @param videoDispatcher      视频控制器
     * @param operatorsDispatcher  直播控制器
     */
    public void init(WhiteboardDispatcher whiteboardDispatcher
            , VideoDispatcher videoDispatcher
            , LiveOperatorsDispatcher operatorsDispatcher) {
        ZalreRexLogger.i("初始化LiveManager");
        this.operatorsDispatcher = operatorsDispatcher;

        this.whiteboardDispatcher = whiteboardDispatcher;
        this.videoDispatcher = videoDispatcher;

        // Each parser wraps its dispatcher so that LiveCmdDispatcher can route video and
        // whiteboard commands to it.
        videoCmdParser = new VideoCmdParser(videoDispatcher);
        whiteboardCmdParser = new WhiteboardCmdParser(whiteboardDispatcher);

        liveCmdDispatcher = new LiveCmdDispatcher(operatorsDispatcher
                , videoCmdParser
                , whiteboardCmdParser);

        // initLive uses liveInitModel and getPageCommand uses getCommandModel, so init has to run
        // before either of them.
        liveInitModel = new LiveInitModel();
        getCommandModel = new GetCommandModel();
        //初始化presenter
        initPresenters();
    }

    /**
     * 初始化socket与presenter
     */
    protected void initPresenters() {
        ZalreRexLogger.i("初始化socket广播监听");
        // SocketManager is a process-wide singleton. It is only configured and connected later, in
        // initSocket, after the init data arrives.
        socketManager = SocketManager.getInstance();
        chatPresenter = new ChatPresenterImpl(context);
        questionPresenter = new QuestionPresenterImpl();
        memberPresenter = new MemberPresenterImpl(context);

        // This presenter needs liveCmdDispatcher, which init builds before calling initPresenters.
        videoWhiteboardCmdPresenter = new VideoWhiteboardCmdPresenterImpl(liveCmdDispatcher);
        votePresenter = new VotePresenterImpl(context);
        lotteryPresenter = new LotteryPresenterImpl(context);

        flowerPresenter = new FlowerPresenterImpl();
        announcePresenter = new AnnouncePresenterImpl();
        broadcastPresenter = new BroadcastPresenterImpl(context);

        signPresenter = new SignPresenterImpl();
        examinationPresenter = new ExaminationPresenterImpl();
    }

    /**
     * 初始化socket
     */
    private void initSocket(LiveInitInfo liveInitInfo) {
        ZalreRexLogger.i("初始化socket");
        // Stores the same object that onSuccess already stored in liveInitInfo.
        this.liveInitInfo = liveInitInfo;
        Map<String, String> map = new HashMap<>();
        // sessionid and xid are read from MtConfig, which initMtConfig has just filled from the
        // room's user. That is why initMtConfig runs before initSocket in onSuccess.
        map.put("sessionid", MtConfig.sessionid);
        map.put("xid", MtConfig.xid);
        //初始化socket
        socketManager.init(liveId, map, liveInitInfo.getWebsocket());
        socketManager.setUserAgent(MtConfig.userAgent);
        socketManager.setMaxResetCount(4);
        // Connects only after the URL, query map, user agent and reset limit are all set.
        socketManager.connect();
    }

    /**
     * 分发初始数据：鲜花、问答、聊天、广播、公告与签到
     */
    private void dispatchInitData() {
        // Flower data is dispatched whether or not this is a reload.
        if (flowerPresenter != null) {
            flowerPresenter.initFlower(liveInitInfo.getFlower());
        }
        if (!isReload) {
            // The question list is fetched only when the room action is exactly "start".
            if (roomInfo != null && "start".equals(roomInfo.getAction())) {
                getQuestionList();
            }
            if (chatPresenter != null) {
                chatPresenter.dispatchChatList(liveInitInfo.getChatList());
            }
            if (broadcastPresenter != null) {
                broadcastPresenter.sendBroadcasts(liveInitInfo.getBroadcastList());
            }
            if (roomInfo != null && announcePresenter != null) {
                if (roomInfo.getNotice() != null) {
                    announcePresenter.dispatchNotice(roomInfo.getNotice());
                }
                if (roomInfo.getRoll() != null) {
                    announcePresenter.dispatchRollAnnounce(roomInfo.getRoll());
                }
            }
        }
        //只分发最新一条签到
        JSONArray signListJsonArr = liveInitInfo.getSignListJsonArr();
        // Only element 0 is used. It is wrapped as {"cmd":"sign:new","args":{"data":<element>}}
        // and handed to socketManager.dispatchEvent under the event name "sign:new". An empty or
        // missing array sends nothing.
        if (signListJsonArr != null && signListJsonArr.length() > 0) {
            JSONObject signData = signListJsonArr.optJSONObject(0);
            JSONObject command = new JSONObject();
            JSONObject args = new JSONObject();
            try {
                command.put("cmd", "sign:new");
                args.put("data", signData);
                command.put("args", args);
                socketManager.dispatchEvent("sign:new", command);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将初始数据写入全局配置
     */
    private void initMtConfig() {
        // This chained assignment writes the same host group into both MtConfig and WBConfig.
        MtConfig.hostGroup = WBConfig.hostGroup = liveInitInfo.getHostGroup();
        ExtBean ext = liveInitInfo.getExt();
        // When ext is null, avatarHost and defaultAvatar keep whatever values they held from
        // before.
        if (ext != null) {
            MtConfig.avatarHost = ext.getAvatarHost();
            MtConfig.defaultAvatar = ext.getDefaultAvatar();
        }
        MtConfig.roomInfoBean = roomInfo;
        MtConfig.courseInfo = courseInfo;
        // Assumes roomInfo and its user are non-null. The room id is turned into a String by
        // concatenation; for example, 1024 becomes "1024".
        MtConfig.rid = "" + roomInfo.getUser().getRoomid();
        MtConfig.pid = roomInfo.getUser().getPid();
        MtConfig.xid = roomInfo.getUser().getXid();
        MtConfig.uid = roomInfo.getUser().getUid();
        MtConfig.modeType = roomInfo.getModeType();
        MtConfig.sessionid = roomInfo.getUser().getSessionid();
        MtConfig.whiteBoradUrl = liveInitInfo.getWhiteBoardUrl();
        MtConfig.h265 = liveInitInfo.getH265();
        // MediaUrlConfig gets true only when getH265() returns exactly 1; any other value gives
        // false.
        MediaUrlConfig.getInstance().setH265(liveInitInfo.getH265() == 1);
    }

    /**
     * 将初始数据写入统计配置
     */
    private void initStatisticalConfig() {
        // These IDs are copied from MtConfig, so this method must run after initMtConfig.
        StatisticalConfig.rid = MtConfig.rid;
        StatisticalConfig.pid = MtConfig.pid;
        StatisticalConfig.xid = MtConfig.xid;
        StatisticalConfig.uid = MtConfig.uid;
        StatisticalConfig.modeType = MtConfig.modeType;
        StatisticalConfig.ctype = liveInitInfo.getCtype();
        StatisticalConfig.heartbeatInterval = liveInitInfo.getHeartbeatInterval();
        StatisticalConfig.statsQuery = liveInitInfo.getStatsQuery();
        UserCameraInfo userCameraInfo = liveInitInfo.getUserCameraInfo();
        if (userCameraInfo != null) {
            StatisticalConfig.smallType = userCameraInfo.getSmallType();
            VideoProfile videoProfile = userCameraInfo.getVideoProfile();
            VideoProfile desktopProfile = userCameraInfo.getDesktopProfile();
            if (videoProfile != null) {
                // Formats width and height as "WxH"; for example, an aspect ratio of w=16 and h=9
                // gives "16x9".
                StatisticalConfig.rtcVideoWH = videoProfile.getAspectRatio().getW() + "x"
                        + videoProfile.getAspectRatio().getH();
            }
            if (desktopProfile != null) {
                StatisticalConfig.rtcDesktopWH = desktopProfile.getAspectRatio().getW() + "x"
                        + desktopProfile.getAspectRatio().getH();
            }
            RtcCtypeInfo rtcCtypeInfo = userCameraInfo.getRtcCtypeInfo();
            StatisticalConfig.rtcCtypeInfo = rtcCtypeInfo;
            // Chooses rtcWH by ctype. If ctype equals the desktop type, the desktop size is used.
            // If it equals the default type, the video size is used. Any other ctype gives null.
            // rtcCtypeInfo is dereferenced here without a check.
            if (StatisticalConfig.ctype == rtcCtypeInfo.getDesktop()) {
                StatisticalConfig.rtcWH = StatisticalConfig.rtcDesktopWH;
            } else if (StatisticalConfig.ctype != rtcCtypeInfo.getDefaultX()) {
                StatisticalConfig.rtcWH = null;
            } else {
                StatisticalConfig.rtcWH = StatisticalConfig.rtcVideoWH;
            }
            // Records whether the current user is up in RTC, as RTC_UP or RTC_DOWN.
            StatisticalConfig.rtcup = userCameraInfo.isCurrentUserUp() ? RtcStatus.RTC_UP : RtcStatus.RTC_DOWN;
        }
        // In MIX mode, a user who has no camera info or is not up has ctype overridden to
        // MIX_SMALL_NOT_APPLY and rtcWH cleared. This replaces whatever the block above chose.
        if (StatisticalConfig.modeType == LiveModeType.MIX && (userCameraInfo == null || !userCameraInfo.isCurrentUserUp())) {
            StatisticalConfig.ctype = RtcCourseType.MIX_SMALL_NOT_APPLY;
            StatisticalConfig.rtcWH = null;
        }
    }

    /**
     * 发送开始直播指令
     *
     * @throws IllegalAccessException
     */
    protected void sendStepCommands() throws IllegalAccessException {
        // Does nothing unless initData exists and its action is exactly "start".
        InitDataBean initData = liveInitInfo.getInitData();
        if (initData == null) {
            return;
        }
        if (TextUtils.equals("start", initData.getAction())) {
            ZalreRexLogger.i("发送开始直播指令");
            // Every declared field whose name contains "step" is read as a String command and sent
            // to liveCmdDispatcher. Java does not specify the order that getDeclaredFields
            // returns, so the commands follow whatever order the runtime gives.
            Field[] fields = initData.getClass().getDeclaredFields();
            String cmd = null;
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                // Needed to read private fields. A matching field that is not a String would throw
                // ClassCastException at the cast below.
                field.setAccessible(true);
                if (field.getName().contains("step")) {
                    cmd = (String) field.get(initData);
                    if (!TextUtils.isEmpty(cmd)) {
                        // String.replace rewrites every occurrence; for example, {"hd":"f","p":1}
                        // becomes {"hd":"t","p":1} before dispatch.
                        if (cmd.contains("\"hd\":\"f\"")) {
                            cmd = cmd.replace("\"hd\":\"f\"", "\"hd\":\"t\"");
                        }
                        liveCmdDispatcher.receiverCmd(cmd, false, false);
                    }
                }
            }
        }
    }

    /**
     * 添加socket广播监听
     */
    public void addOnSocketConnectionListener(OnSocketConnectListener listener) {
        // Calls made before initPresenters has created socketManager are silently ignored; the
        // same holds for the remove and clear methods below.
        if (socketManager != null) {
            socketManager.addOnConnectionListener(listener);
        }
    }

    /**
     * 移除socket广播监听
     */
    public void removeOnSocketConnectionListener(OnSocketConnectListener listener) {
        if (socketManager != null) {
            socketManager.removeOnConnectionListener(listener);
        }
    }

    /**
     * 移除socket广播联接监听
     */
    public void clearOnSocketConnectionListener() {
        if (socketManager != null) {
            socketManager.clearOnConnectionListener();
        }
    }

    /**
     * 设置直播标题
     *
     * @param title
     */
    public void setLiveTitle(String title) {
        if (roomInfo != null) {
            roomInfo.setLiveTitle(title);
        }
    }

    /**
     * 断开socket连接
     */
    public void socketDisconntect() {
        if (socketManager != null) {
            socketManager.disConnect();
        }
    }

    /**
     * 发送消息
     *
     * @param emitText  消息内容
     * @param mCallback 回调
     */
    public void sendChatMessage(String emitText, Callback<ChatEntity> mCallback) {
        // The wrapper lets callers pass a null callback; results are forwarded only when mCallback
        // is non-null.
        chatPresenter.sendMessage(emitText, false, new Callback<ChatEntity>() {
            @Override
            public void success(ChatEntity data) {
                if (mCallback != null) {
                    mCallback.success(data);
                }
            }

            @Override
            public void failed(String msg) {
                if (mCallback != null) {
                    mCallback.failed(msg);
                }
            }
        });
    }

    /**
     * 送花
     */
    public void sendFlower() {
        if (flowerPresenter != null) {
            flowerPresenter.sendFlower();
        }
    }

    /**
     * 发送私聊消息
     *
     * @param uid
     * @param msg
     * @param callback
     */
    public void sendChatPrivate(int uid, String msg, Callback<ChatEntity> callback) {
        // Forwards directly, with no null check on the callback here.
        chatPresenter.sendChatPrivate(uid, msg, callback);
    }

    /**
     * 发送文本消息
     *
     * @param event   事件
     * @param msg     消息
     * @param mResult 回调
     */
    public void emit(String event, String msg, Callback mResult) {
        try {
            // The empty-message and not-connected guards apply only when mResult is non-null. Both
            // report failure and stop before anything is sent.
            if (TextUtils.isEmpty(msg) && mResult != null) {
                mResult.failed("消息不能为空");
                return;
            }
            if ((socketManager == null || !socketManager.connected()) && mResult != null) {
                mResult.failed("服务未连接");
                return;
            }
            // Text that parses as JSON goes to the JSONObject overload, so any event name,
            // including "sign:in", can be used there. Plain text is handled only for "chat:send"
            // and "question:ask"; other events are ignored without a callback.
            if (StringUtil.isJson(msg)) {
                emit(event, new JSONObject(msg), mResult);
            } else {
                switch (event) {
                    case "chat:send":
                        if (chatPresenter != null) {
                            int interval = getChatInterval();
                            // getChatInterval returns -1 when sending is allowed. Any other value
                            // fails with that number appended; for example, 5 gives "聊天间隔5".
                            if (interval == -1) {
                                chatPresenter.sendMessage(msg, mResult);
                            } else {
                                mResult.failed("聊天间隔" + interval);
                            }
                        }
                        break;
                    case "question:ask":
                        if (questionPresenter != null) {
                            int interval = getQuestionInterval();
                            // Same rule as chat: -1 sends, and any other value is reported as
                            // "问答间隔" plus the value.
                            if (interval == -1) {
                                questionPresenter.send(msg, mResult);
                            } else {
                                mResult.failed("问答间隔" + interval);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable throwable) {
            // Any Throwable, including a JSON parse error, is logged and reported through failed
            // with its message.
            throwable.printStackTrace();
            if (mResult != null) {
                mResult.failed(throwable.getMessage());
            }
        }
    }

    /**
     * 签到
     */
    private void signIn(Object... args) throws JSONException {
        // Every Ack argument becomes ack and every other argument is cast to JSONObject, so the
        // last one of each kind wins. emit calls this as (data, Ack).
        JSONObject data = null;
        Ack ack = null;
        for (Object arg : args) {
            if (arg instanceof Ack) {
                ack = (Ack) arg;
            } else {
                data = (JSONObject) arg;
            }
        }
        // Missing data or an empty "sign_id" is acknowledged with {"code":-1001,"msg":"sign id is
        // null"}, and no HTTP request is made.
        if (data == null || TextUtils.isEmpty(data.optString("sign_id"))) {
            if (ack != null) {
                JSONObject resJson = new JSONObject();
                resJson.put("code", -1001);
                resJson.put("msg", "sign id is null");
                ack.call(resJson);
            }
            return;
        }
        //签到请求
        String signId = data.optString("sign_id");
        // A final copy is needed so the anonymous callback can capture it.
        final Ack signAck = ack;
        // Sign-in goes over HTTP rather than the socket. Success acks {"code":0}; failure acks
        // {"code":error,"msg":msg}.
        BroadcastApi.signIn(liveId, signId, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    if (signAck != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", 0);
                        signAck.call(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                if (signAck != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", error);
                        jsonObject.put("msg", msg);
                        signAck.call(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 发送socket消息
     *
     * @param event
     * @param data
     * @param mResult
     */
    public void emit(String event, JSONObject data, Callback mResult) {
        // This guard also runs only when mResult is non-null.
        if (socketManager == null && mResult != null) {
            mResult.failed("服务未连接");
            return;
        }
        try {
            boolean isSignIn = "sign:in".equals(event);
            // For "sign:in", this Ack turns signIn's reply into the Callback. Code 0 calls success
            // with the JSON. Anything else, including a missing code (read as -1) or a missing
            // reply, calls failed with its "msg", or with null if there was no reply. For example,
            // {"code":-1001,"msg":"sign id is null"} becomes failed("sign id is null").
            if (isSignIn) {
                signIn(data, new Ack() {
                    @Override
                    public void call(Object... args) {
                        if (mResult == null) {
                            return;
                        }
                        JSONObject result = args != null && args.length > 0 && args[0] instanceof JSONObject
                                ? (JSONObject) args[0] : null;
                        if (result != null && result.optInt("code", -1) == 0) {
                            mResult.success(result);
                        } else {
                            mResult.failed(result == null ? null : result.optString("msg"));
                        }
                    }
                });
                return;
            }
            // Every other event is emitted on the socket. On success the callback gets null as its
            // data.
            socketManager.emit(event, data, new SocketManager.CallBack() {
                @Override
                public void success() {
                    if (mResult != null)
                        mResult.success(null);
                }

                @Override
                public void failed(String msg) {
                    if (mResult != null)
                        mResult.failed(msg);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (mResult != null) {
                mResult.failed(throwable.getMessage());
            }
        }
    }

    /**
     * 获取提问间隔
     *
     * @return -1表示可以发送
     */
    private int getQuestionInterval() {
        // Returns -1 (allowed) when there is no config helper or no Q&A module. Otherwise the
        // module's "interval" (default -1) goes to PreventRepeatedUtil.questionInterval under the
        // key "question", and that result is returned as is.
        ModuleConfigHelper config = getModuleConfigHelper();
        if (config == null) {
            return -1;
        }
        JSONObject jsonObject = config.getModuleObject(ModuleConfigHelper.KEY_MOD_TEXT_LIVE_QA);
        if (jsonObject == null) {
            return -1;
        }
        int interval = jsonObject.optInt("interval", -1);
        return PreventRepeatedUtil.questionInterval("question", interval);
    }

    /**
     * 获取聊天间隔
     *
     * @return -1表示可以发送
     */
    private int getChatInterval() {
        // The same steps as getQuestionInterval, using the chat module and
        // PreventRepeatedUtil.chatInterval under the key "chat".
        ModuleConfigHelper config = getModuleConfigHelper();
        if (config == null) {
            return -1;
        }
        JSONObject jsonObject = config.getModuleObject(ModuleConfigHelper.KEY_MOD_TEXT_LIVE_CHAT);
        if (jsonObject == null) {
            return -1;
        }
        int interval = jsonObject.optInt("interval", -1);
        return PreventRepeatedUtil.chatInterval("chat", interval);
    }

    /**
     * 取消监听消息
     *
     * @param event           事件
     * @param messageListener 监听
     */
    public void off(String event, Emitter.Listener messageListener) {
        // The three off overloads remove one listener, all listeners of one event, or every
        // listener, and each does nothing before socketManager exists.
        if (socketManager != null) {
            socketManager.off(event, messageListener);
        }
    }

    /**
     * 取消某事件的全部监听
     *
     * @param event
     */
    public void off(String event) {
        if (socketManager != null) {
            socketManager.off(event);
        }
    }

    /**
     * 取消全部监听
     */
    public void off() {
        if (socketManager != null) {
            socketManager.off();
        }
    }

    /**
     * 监听消息
     *
     * @param event    事件
     * @param listener 监听
     */
    @Deprecated
    public void on(String event, final HtMessageListener listener) {
        if (socketManager == null) {
            return;
        }
        // A new wrapper is registered, and the caller never gets a reference to it. It can
        // therefore only be removed with off(event) or off(), not off(event, listener).
        socketManager.on(event, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (listener != null) {
                    listener.call(args);
                }
            }
        });
    }

    /**
     * 监听消息
     *
     * @param event    事件
     * @param listener 监听
     */
    public void on(String event, final Emitter.Listener listener) {
        if (socketManager == null) {
            return;
        }
        socketManager.on(event, listener);
    }

    /**
     * 查询问答列表
     */
    public void getQuestionList() {
        // On a reload the question list is not fetched again.
        if (isReload) {
            return;
        }
        if (questionPresenter != null) {
            questionPresenter.getQuestionList(liveId);
        }
    }

    /**
     * 查询投票
     *
     * @param voteId    投票ID
     * @param mCallback 回调
     */
    public void getVoteDetail(String voteId, Callback mCallback) {
        if (votePresenter != null) {
            // The vote calls pass the current liveId, which is null until initLive has been
            // called.
            votePresenter.getVoteDetail(voteId, liveId, mCallback);
        }
    }

    /**
     * 投票
     *
     * @param voteId    投票id
     * @param answer    答案
     * @param mCallback 回调
     */
    public void vote(String voteId, String answer, Callback mCallback) {
        if (votePresenter != null) {
            votePresenter.vote(voteId, answer, liveId, mCallback);
        }
    }

    /**
     * 完成直播：正常的结束直播
     */
    public void liveStop() {
        // Clearing the duration and the start time makes getCurrentPlayTotalTime return 0 after a
        // stop.
        resetDurationTime();
        resetStartTime();
        setInitLiveStatus("stop");
    }

    /**
     * 开始直播
     */
    public void liveStart() {
        setInitLiveStatus("start");
    }

    /**
     * 获取成员列表
     *
     * @param mCallback 回调
     */
    public void getMemberList(Callback<List<User>> mCallback) {
        if (memberPresenter != null) {
            memberPresenter.getMemberList(mCallback);
        }
    }

    /**
     * 设置成员进入房间事件监听
     *
     * @param listener
     */
    public void setOnMemberJoinListener(OnMemberJoinListener listener) {
        if (memberPresenter != null) {
            memberPresenter.setOnMemberJoinListener(listener);
        }
    }

    /**
     * 设置成员离开房间事件监听
     *
     * @param listener
     */
    public void setOnMemberLeaveListener(OnMemberLeaveListener listener) {
        if (memberPresenter != null) {
            memberPresenter.setOnMemberLeaveListener(listener);
        }
    }

    /**
     * 设置成员被踢出房间事件监听
     *
     * @param listener
     */
    public void setOnMemberKickListener(OnMemberKickListener listener) {
        if (memberPresenter != null) {
            memberPresenter.setOnMemberKickListener(listener);
        }
    }

    /**
     * 设置成员被挤下线事件监听
     *
     * @param listener
     */
    public void setOnMemberForceoutListener(OnMemberForceoutListener listener) {
        if (memberPresenter != null) {
            memberPresenter.setOnMemberForceoutListener(listener);
        }
    }

    /**
     * 设置考试监听器
     *
     * @param listener
     */
    public void setExaminationListener(ExaminationListener listener) {
        if (null != examinationPresenter) {
            examinationPresenter.setExaminationListener(listener);
        }
    }

    /**
     * 设置聊天指令监听
     *
     * @param listener
     */
    public void setOnDispatchChatListener(HtDispatchChatMessageListener listener) {
        if (chatPresenter != null) {
            chatPresenter.setOnDispatchChatListener(listener);
        }
    }

    /**
     * 设置私聊消息监听
     *
     * @param listener
     */
    public void setOnChatPrivateMessageListener(OnChatPrivateMessageListener listener) {
        if (chatPresenter != null) {
            chatPresenter.setOnChatPrivateMessageListener(listener);
        }
    }

    /**
     * 设置删除聊天消息监听
     *
     * @param listener
     */
    public void setOnDeleteChatMessageListener(OnDeleteChatMessageListener listener) {
        if (chatPresenter != null) {
            chatPresenter.setOnDeleteChatMessageListener(listener);
        }
    }

    /**
     * 设置送花监听
     *
     * @param listener
     */
    public void setOnDispatchFlowerListener(HtDispatchFlowerListener listener) {
        if (flowerPresenter != null) {
            flowerPresenter.setHtDispatchFlowerListener(listener);
        }
    }

    /**
     * 设置人数监听
     *
     * @param listener
     */
    public void setHtDispatchRoomMemberNumListener(HtDispatchRoomMemberNumListener listener) {
        if (memberPresenter != null) {
            memberPresenter.setHtDispatchRoomMemberNumListener(listener);
        }
    }

    /**
     * 设置提问指令监听
     *
     * @param listener
     */
    public void setOnDispatchQuestionListener(HtDispatchQuestionListener listener) {
        if (questionPresenter != null) {
            questionPresenter.setHtDispatchQuestionListener(listener);
        }
    }

    /**
     * 设置签到监听
     *
     * @param htDispatchSignListener
     */
    public void setHtDispatchSignListener(HtDispatchSignListener htDispatchSignListener) {
        if (null != signPresenter) {
            signPresenter.setHtDispatchSignListener(htDispatchSignListener);
        }
    }

    /**
     * 设置投票指令监听
     *
     * @param listener
     */
    public void setOnDispatchVoteListener(HtVoteListener listener) {
        if (votePresenter != null) {
            votePresenter.setHtVoteListener(listener);
        }
    }

    /**
     * 设置滚动公告指令监听
     *
     * @param listener
     */
    public void setOnDispatchAnnounceListener(HtDispatchRollAnnounceListener listener) {
        if (announcePresenter != null) {
            announcePresenter.setHtDispatchRollAnnounceListener(listener);
        }
    }

    /**
     * 设置抽奖指令监听
     *
     * @param listener
     */
    public void setOnDispatchLotteryListener(HtLotteryListener listener) {
        if (lotteryPresenter != null) {
            lotteryPresenter.setHtLotteryListener(listener);
        }
    }

    /**
     * 设置公告监听
     *
     * @param htDispatchNoticeListener
     */
    public void setHtDispatchNoticeListener(HtDispatchNoticeListener htDispatchNoticeListener) {
        if (announcePresenter != null) {
            announcePresenter.setHtDispatchNoticeListener(htDispatchNoticeListener);
        }
    }

    /**
     * 获取分页指令
     *
     * @param page 页码
     */
    public void getPageCommand(int page) {
        if (getCommandModel == null) {
            return;
        }
        // Requests one page with MtConfig.token. A non-null result's getQuestionList is passed to
        // liveCmdDispatcher.receiverCmd; failures are ignored.
        getCommandModel.getCommand(MtConfig.token, page, new HttpManager.OnResultListener<PageQuestionModel>() {
            @Override
            public void onSuccess(PageQuestionModel data) {
                if (data == null) {
                    return;
                }
                liveCmdDispatcher.receiverCmd(data.getQuestionList());
            }

            @Override
            public void onFailure(int error, String msg) {
            }
        });
    }

    /**
     * 设置当前房间状态
     *
     * @param status
     */
    public void setInitLiveStatus(String status) {
        initLiveStatus = status;
    }

    /**
     * 获取老师 课时 等信息
     */
    public CourseInfo getCourseInfo() {
        return courseInfo;
    }

    /**
     * 获取房间信息
     */
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * 获取点赞总数
     */
    public int getLikeTotal() {
        // Returns 0 until init data arrives and again after reset.
        if (liveInitInfo == null) {
            return 0;
        }
        return liveInitInfo.getLikeTotal();
    }

    /**
     * 获取当前直播间状态
     */
    public String getInitLiveStatus() {
        return initLiveStatus;
    }

    /**
     * 获取模块配置
     */
    @Deprecated
    public ModuleConfig getModuleConfig() {
        if (liveInitInfo != null) {
            return liveInitInfo.getModuleConfig();
        }
        return null;
    }

    /**
     * 获取模块配置帮助类
     */
    public ModuleConfigHelper getModuleConfigHelper() {
        if (liveInitInfo != null) {
            return liveInitInfo.getModuleConfigHelper();
        }
        return null;
    }

    /**
     * 获取配置
     */
    public LifeConfig getLifeConfig() {
        return lifeConfig;
    }

    public IExaminationOperator getExaminationOperator() {
        // Returns the examination presenter through the IExaminationOperator type.
        return examinationPresenter;
    }

    /**
     * 准备initCommand
     *
     * @throws IllegalAccessException
     * @throws JSONException
     */
    protected abstract void prepareInitCommands() throws IllegalAccessException, JSONException;

    /**
     * 获取视频配置
     */
    public VideoProfile getVideoProfile() {
        // Returns null when there is no init data or no camera info.
        if (liveInitInfo == null || liveInitInfo.getUserCameraInfo() == null) {
            return null;
        }
        return liveInitInfo.getUserCameraInfo().getVideoProfile();
    }

    /**
     * 获取当前直播已经播放的总时间(毫秒级)
     */
    public long getCurrentPlayTotalTime() {
        if (getRoomInfo() == null) {
            return 0;
        }
        // Room times are treated as seconds and the result as milliseconds; for example, a start
        // of 1000 and a now of 1090 gives (1090-1000)*1000 = 90000. A start of 0 (unset or reset)
        // gives 0.
        long nowTime = getRoomInfo().getNowTime();
        long begintime = getRoomInfo().getStartTime();
        if (begintime == 0) {
            return 0;
        }
        return (nowTime - begintime) * 1000;

    }

    /**
     * 重置
     */
    public void reset() {
        // Clears per-session state, restores the default channel, disconnects the socket and
        // resets the command dispatcher. The presenters, the models, roomInfo and courseInfo are
        // kept, so initLive can be called again.
        isReload = false;
        initLiveStatus = "wait";
        liveInitInfo = null;
        MtConsts.CHANNEL = MtConsts.DEFAULT;
        socketDisconntect();
        if (liveCmdDispatcher != null) {
            liveCmdDispatcher.reset();
        }
    }

    /**
     * 重置开播时间
     */
    public void resetStartTime() {
        if (getRoomInfo() == null) {
            return;
        }
        getRoomInfo().setStartTime(0);
    }

    /**
     * 重置总时时间
     */
    public void resetDurationTime() {
        if (liveInitInfo == null) {
            return;
        }
        liveInitInfo.setDuration(0);
    }

    /**
     * 释放
     */
    public void release() {
        // Runs reset first, then frees the shared resources. The presenters are called directly,
        // so init must have run before release.
        reset();
        DrawableIDGenerateTool.release();
        if (socketManager != null) {
            socketManager.release();
        }
        chatPresenter.destroy();
        memberPresenter.destroy();
        votePresenter.destroy();
        videoWhiteboardCmdPresenter.destroy();
        liveCmdDispatcher.release();
        flowerPresenter.destroy();

        // Dropped here rather than in reset, so getRoomInfo and getCourseInfo return null only
        // after release.
        roomInfo = null;
        courseInfo = null;
        if (signPresenter != null) {
            signPresenter.destroy();
        }
    }

    /**
     * 加入直播房间，获取最新的初始数据
     *
     * @param liveId
     */
    public void initLive(String liveId) {
        ZalreRexLogger.i("直播初始化，请求数据");
        this.liveId = liveId;
        // Every join starts over from "wait", whatever the previous session's status was.
        initLiveStatus = "wait";
        //每次加入直播都请求一次
        Map<String, String> map = new HashMap<>();
        // Device details are sent with the request, with the CPU name and OS version URL-encoded
        // as UTF-8. An exception stops the filling but keeps the entries already added; for
        // example, if getCpuName throws, the map is sent empty.
        try {
            map.put("cpuModel", URLEncoder.encode(CpuUtil.getCpuName(), "UTF-8"));
            map.put("cpuMaxFreq", CpuUtil.getMaxCpuFreq());
            map.put("cpuMinFreq", CpuUtil.getMinCpuFreq());
            map.put("ramMemory", String.valueOf(MemoryUtil.getRAMMemory()));
            map.put("osVersion", URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reply arrives asynchronously. Until onSuccess runs, liveInitInfo and the configs
        // still hold their earlier values.
        liveInitModel.init(liveId, map, new HttpManager.OnResultListener<LiveInitInfo>() {
            @Override
            public void onSuccess(LiveInitInfo data) {
                // The order matters. initMtConfig needs roomInfo. initSocket reads the sessionid
                // and xid that initMtConfig wrote. initStatisticalConfig copies from MtConfig.
                // dispatchInitData needs the socket and liveInitInfo.
                liveInitInfo = data;
                roomInfo = data.getRoomInfo();
                courseInfo = data.getCourseInfo();
                lifeConfig = data.getLifeConfig();
                initMtConfig();
                try {
                    // The subclass hook runs before the socket connects. Its exceptions are only
                    // logged, and setup carries on.
                    prepareInitCommands();
                } catch (IllegalAccessException | JSONException e) {
                    e.printStackTrace();
                }
                initSocket(data);
                initStatisticalConfig();
                dispatchInitData();
            }

            @Override
            public void onFailure(int error, String msg) {
                // Failure is reported to operatorsDispatcher with the message, and no retry is
                // made here.
                operatorsDispatcher.onInitFail(msg);
            }
        });
    }
}
