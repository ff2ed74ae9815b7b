/*
 * Reads per-module settings from a ModuleConfig by key, such as the chat, Q&A and score-visibility
 * keys defined here.
 */
package com.zalrerex.sdk.module;

import org.json.JSONObject;

/**
 * 读取模块配置
 */
public class ModuleConfigHelper {
    public static final String KEY_MOD_TEXT_LIVE_CHAT = "mod_text_live_chat";
    public static final String KEY_MOD_TEXT_LIVE_QA = "mod_text_live_qa";
    public static final String KEY_MOD_BEFORECLASS_LIVE_CHAT = "mod_beforeclass_live_chat";
    public static final String KEY_MOD_AFTERCLASS_LIVE_CHAT = "mod_afterclass_live_chat";
    public static final String KEY_MOD_SCORE_VISIBLE = "mod_score_visible";

    private final ModuleConfig config;

    public ModuleConfigHelper(ModuleConfig config) {
        this.config = config;
    }

    public JSONObject getModuleObject(String key) {
        // Null when the key is missing or its value is not an object.
        return config.getModules().optJSONObject(key);
    }

    /**
     * 未配置的模块视为开启
     */
    public boolean getModuleEnable(String key) {
        JSONObject module = getModuleObject(key);
        // Absent counts as enabled, as does any enable value of 1: {"enable":0} gives false, while
        // {} gives true because optInt falls back to 1.
        return module == null || module.optInt("enable", 1) == 1;
    }
}
