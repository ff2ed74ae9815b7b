/*
 * Gson mapping of a reply that carries only code and msg; ReportModel treats code 0 as success and
 * uses msg otherwise.
 */
package com.zalrerex.sdk.model.gson;

import com.google.gson.Gson;

public class NormalRespondGson {
    private int code;
    private String msg;

    public static NormalRespondGson objectFromData(String str) {

        return new Gson().fromJson(str, NormalRespondGson.class);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
