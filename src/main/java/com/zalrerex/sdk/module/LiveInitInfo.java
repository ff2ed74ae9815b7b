/*
 * Room-entry data parsed in two passes: Gson fills the typed fields from the JSON text, then
 * objectFromData copies four sections straight from the source JSONObject into transient fields,
 * which Gson skips. Module settings are not cached; each getModuleConfig or getModuleConfigHelper
 * call wraps the raw modules object again. Only duration can be changed after parsing.
 */
package com.zalrerex.sdk.module;

import com.google.gson.Gson;
import com.zalrerex.sdk.config.LifeConfig;
import com.zalrerex.sdk.rtc.entity.UserCameraInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 进入房间时的初始数据
 */
public class LiveInitInfo {
    private String websocket;
    /**
     * Field names are the JSON keys Gson reads, e.g. room feeds getRoomInfo and config feeds
     * getLifeConfig, so renaming a field changes what gets parsed.
     */
    private RoomInfo room;
    private CourseInfo course;
    private LifeConfig config;
    private List<ChatEntity> chatList;
    private List<String> broadcastList;
    private List<List<String>> hostGroup;
    private ExtBean ext;
    private String whiteBoardUrl;
    private int h265;
    private int ctype;
    /**
     * Gson builds this class through its implicit no-arg constructor, so 60 stays when the JSON
     * has no heartbeatInterval key.
     */
    private int heartbeatInterval = 60;
    private String statsQuery;
    private UserCameraInfo userCameraInfo;
    private InitDataBean initData;
    private int likeTotal;
    /**
     * 已开播的时长(秒)
     */
    private int duration;
    /**
     * transient keeps Gson from filling these; objectFromData sets them from the JSONObject
     * itself, so they stay as org.json types.
     */
    private transient JSONObject flower;
    private transient JSONArray signList;
    private transient JSONObject modules;
    private transient JSONArray interActionList;

    public static LiveInitInfo objectFromData(JSONObject data) {
        // Goes through toString because Gson parses text, not an org.json object.
        LiveInitInfo info = new Gson().fromJson(data.toString(), LiveInitInfo.class);
        // optJSONObject and optJSONArray give null when a key is missing or holds another type, so
        // the four matching getters can return null.
        info.flower = data.optJSONObject("flower");
        info.signList = data.optJSONArray("signList");
        info.modules = data.optJSONObject("modules");
        info.interActionList = data.optJSONArray("interActionList");
        return info;
    }

    public String getWebsocket() {
        return websocket;
    }

    public RoomInfo getRoomInfo() {
        return room;
    }

    public CourseInfo getCourseInfo() {
        return course;
    }

    public LifeConfig getLifeConfig() {
        return config;
    }

    public List<ChatEntity> getChatList() {
        return chatList;
    }

    public List<String> getBroadcastList() {
        return broadcastList;
    }

    public List<List<String>> getHostGroup() {
        return hostGroup;
    }

    public ExtBean getExt() {
        return ext;
    }

    public String getWhiteBoardUrl() {
        return whiteBoardUrl;
    }

    public int getH265() {
        return h265;
    }

    public int getCtype() {
        return ctype;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public String getStatsQuery() {
        return statsQuery;
    }

    public UserCameraInfo getUserCameraInfo() {
        return userCameraInfo;
    }

    public InitDataBean getInitData() {
        return initData;
    }

    public int getLikeTotal() {
        return likeTotal;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 送花: {amount 还可送出的数量, total 房间收到的总数}
     */
    public JSONObject getFlower() {
        return flower;
    }

    public JSONArray getSignListJsonArr() {
        return signList;
    }

    /**
     * 正在进行的互动(老师插播的多媒体)
     */
    public JSONArray getInterActionList() {
        return interActionList;
    }

    public ModuleConfig getModuleConfig() {
        // A null modules becomes an empty JSONObject inside ModuleConfig, so a missing section
        // reads as no module configured.
        return new ModuleConfig(modules);
    }

    public ModuleConfigHelper getModuleConfigHelper() {
        // A new helper on each call, built over a new ModuleConfig.
        return new ModuleConfigHelper(getModuleConfig());
    }
}
