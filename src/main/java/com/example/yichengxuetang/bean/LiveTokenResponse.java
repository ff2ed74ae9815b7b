/*
 * Read-only holder for the live-room token reply: a code, a message and a payload whose
 * accessToken the caller reads.
 */
package com.example.yichengxuetang.bean;

/**
 * 直播间令牌
 */
public class LiveTokenResponse {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }
    }
}
