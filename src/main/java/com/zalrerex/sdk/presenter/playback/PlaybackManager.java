/*
 * A process-wide singleton that loads recorded-class data and replays it against the playback
 * clock. initPlayback gets the playback info from BroadcastApi and loads the whiteboard and chat
 * timelines on the io scheduler. On the main thread it then stores duration, lines and modules,
 * resets replay, may start a tip video and reports to the dispatcher. setCurrentTime takes the
 * position in seconds, and executePlaybackCommands walks both timelines forward from their
 * indices. init must run before loading, and release drops every listener.
 */
package com.zalrerex.sdk.presenter.playback;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.event.HtDispatchChatMessageListener;
import com.zalrerex.sdk.event.PlaybackOperatorsDispatcher;
import com.zalrerex.sdk.http.BroadcastApi;
import com.zalrerex.sdk.http.HttpManager;
import com.zalrerex.sdk.http.HttpObserver;
import com.zalrerex.sdk.module.CDNItem;
import com.zalrerex.sdk.module.ChatEntity;
import com.zalrerex.sdk.module.ModuleConfig;
import com.zalrerex.sdk.module.ModuleConfigHelper;
import com.zalrerex.sdk.module.NetWorkEntity;
import com.zalrerex.sdk.module.PlaybackInfo;
import com.zalrerex.sdk.offline.Constants;
import com.zalrerex.sdk.presenter.WhiteboardCmdParser;
import com.zalrerex.sdk.presenter.WhiteboardPresenterImpl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 点播数据: 取回点播信息(时长、线路、模块配置)和白板、聊天的时间轴, 按播放时间(秒)重放白板指令和聊天.
 * 时间轴文件经本地文件服务取得(见 LocalWebServer), 本地服务不可用时直接请求
 */
public class PlaybackManager {
    private static PlaybackManager instance;
    /**
     * 重新加载中: 取回数据后不再插播广告
     */
    public boolean reloadPending;
    private final OkHttpClient client = new OkHttpClient();
    private WhiteboardPresenterImpl whiteboardPresenter;
    private WhiteboardCmdParser cmdParser;
    private PlaybackOperatorsDispatcher dispatcher;
    private OnADStartExecuteListener adStartListener;
    private HtDispatchChatMessageListener chatListener;
    private ModuleConfigHelper moduleConfigHelper;
    /**
     * Replay assumes each list is sorted by st: the first entry later than currentTime stops the
     * walk, so an earlier entry placed behind it waits.
     */
    private List<JSONObject> commands = new ArrayList<>();
    private List<JSONObject> chats = new ArrayList<>();
    private int commandIndex;
    private int chatIndex;
    private int currentTime;
    /**
     * While a tip video plays, setCurrentTime only records the time; the next
     * executePlaybackCommands call clears this flag and catches up.
     */
    private boolean adPlaying;
    private boolean filterQuestion;

    public static synchronized PlaybackManager getInstance() {
        if (instance == null) {
            instance = new PlaybackManager();
        }
        return instance;
    }

    public void init(WhiteboardPresenterImpl whiteboardPresenter, PlaybackOperatorsDispatcher dispatcher) {
        this.whiteboardPresenter = whiteboardPresenter;
        this.cmdParser = new WhiteboardCmdParser(whiteboardPresenter);
        this.dispatcher = dispatcher;
    }

    public void setOnADStartExecuteListener(OnADStartExecuteListener listener) {
        adStartListener = listener;
    }

    /**
     * 按播放时间重放的聊天
     */
    public void setHtDispatchChatMessageListener(HtDispatchChatMessageListener listener) {
        chatListener = listener;
    }

    /**
     * 是否不重放问答(聊天时间轴中 question 为 true 的消息)
     */
    public void setFilterQuestionFlag(boolean filter) {
        filterQuestion = filter;
    }

    public ModuleConfigHelper getModuleConfigHelper() {
        return moduleConfigHelper;
    }

    /**
     * 取回点播数据, 结果交给 dispatcher
     */
    public void initPlayback(Context context, String token) {
        BroadcastApi.getPlayback(token, new HttpManager.OnResultListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                loadTimelines((JSONObject) data);
            }

            @Override
            public void onFailure(int error, String msg) {
                if (dispatcher != null) dispatcher.onInitFail(error, msg);
            }
        });
    }

    private void loadTimelines(final JSONObject data) {
        // Both timelines load in one callable, so a failure in either reports 10006 and none of
        // the reply is applied.
        Observable.fromCallable(() -> new JSONArray[]{loadTimeline(data.optString("commands")), loadTimeline(data.optString("chat"))})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<JSONArray[]>() {
                    @Override
                    public void onNext(JSONArray[] timelines) {
                        ArrayList<CDNItem> lines = new Gson().fromJson(String.valueOf(data.optJSONArray("lines")), new TypeToken<ArrayList<CDNItem>>() {
                        }.getType());
                        PlaybackInfo.getInstance().setInfo(data.optLong("duration"), new NetWorkEntity(lines, new ArrayList<>()));
                        moduleConfigHelper = new ModuleConfigHelper(new ModuleConfig(data.optJSONObject("modules")));
                        // reset runs after the new info is stored and before the new lists are
                        // set, so replay restarts at time 0 with both indices at the start.
                        reset();
                        commands = toList(timelines[0]);
                        chats = toList(timelines[1]);
                        String tipVideo = data.optString("tipVideo");
                        // The flag is cleared either way, so a reload must set reloadPending again
                        // before each initPlayback.
                        if (!TextUtils.isEmpty(tipVideo) && !reloadPending && adStartListener != null) {
                            adPlaying = true;
                            adStartListener.OnADStartExecute(new TipVideoDataTransfer(tipVideo));
                        }
                        reloadPending = false;
                        if (dispatcher != null) dispatcher.onInitSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ZalreRexLogger.e("点播数据加载失败 " + e);
                        if (dispatcher != null) dispatcher.onInitFail(10006, "点播数据加载失败");
                    }
                });
    }

    /**
     * 时间轴文件: 先经本地文件服务, 不可用时直接请求
     */
    private JSONArray loadTimeline(String url) throws Exception {
        String body;
        try {
            body = get("http://" + Constants.LOCAL_MARKER + "/" + url);
        } catch (IOException e) {
            body = get(url);
        }
        return new JSONArray(body);
    }

    private String get(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status becomes an IOException naming the url and code.
            if (!response.isSuccessful()) throw new IOException(url + " " + response.code());
            return response.body().string();
        }
    }

    private static List<JSONObject> toList(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    /**
     * 播放到某一时间(秒): 往回跳时白板清空后从头重放, 聊天不再重发
     */
    public void setCurrentTime(int seconds) {
        // Seeking back, say from 120 to 30, clears the whiteboard and replays commands from index
        // 0 up to 30, while chatIndex keeps its place; seeking forward continues from the current
        // indices.
        if (seconds < currentTime) {
            if (whiteboardPresenter != null) whiteboardPresenter.clear();
            commandIndex = 0;
        }
        currentTime = seconds;
        if (!adPlaying) {
            executePlaybackCommands();
        }
    }

    /**
     * 执行到当前时间为止的白板指令和聊天; 广告结束后继续
     */
    public void executePlaybackCommands() {
        // Commands with st equal to currentTime count as due, so at 30 seconds a command stamped
        // 30 runs.
        adPlaying = false;
        while (commandIndex < commands.size() && commands.get(commandIndex).optInt("st") <= currentTime) {
            if (cmdParser != null) cmdParser.parse(commands.get(commandIndex));
            commandIndex++;
        }
        while (chatIndex < chats.size() && chats.get(chatIndex).optInt("st") <= currentTime) {
            JSONObject chat = chats.get(chatIndex++);
            // A filtered question still advances chatIndex, so it is not replayed if the filter is
            // later turned off.
            if (chatListener != null && !(filterQuestion && chat.optBoolean("question"))) {
                chatListener.receiveChatMessage(new Gson().fromJson(chat.toString(), ChatEntity.class));
            }
        }
    }

    /**
     * 丢弃已取回的时间轴, 重新加载前调用
     */
    public void reset() {
        // Listeners, parser and module settings survive reset; release also drops them, so init
        // must run again before the next playback.
        commands = new ArrayList<>();
        chats = new ArrayList<>();
        commandIndex = 0;
        chatIndex = 0;
        currentTime = 0;
        adPlaying = false;
    }

    public void release() {
        reset();
        whiteboardPresenter = null;
        cmdParser = null;
        dispatcher = null;
        adStartListener = null;
        chatListener = null;
        moduleConfigHelper = null;
    }

    public interface OnADStartExecuteListener {
        void OnADStartExecute(TipVideoDataTransfer tipVideo);
    }
}
