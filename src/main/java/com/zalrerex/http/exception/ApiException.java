/*
 * Wraps a cause with an integer code and takes the cause's message as its own.
 */
package com.zalrerex.http.exception;

/**
 * 请求失败: 服务器回复的 code 和 msg, 或网络错误(code -1)
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(Throwable throwable, int code) {
        // throwable must not be null, because its message is read here.
        super(throwable.getMessage(), throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
