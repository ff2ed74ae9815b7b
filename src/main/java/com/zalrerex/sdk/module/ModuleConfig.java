/*
 * Wraps the room's modules JSON object, replacing null with an empty object so getModules never
 * returns null.
 */
package com.zalrerex.sdk.module;

import org.json.JSONObject;

/**
 * 房间各功能模块的配置, 键为模块名
 */
public class ModuleConfig {
    private final JSONObject modules;

    public ModuleConfig(JSONObject modules) {
        this.modules = modules == null ? new JSONObject() : modules;
    }

    public JSONObject getModules() {
        return modules;
    }
}
