/*
 * Holds an upload reply: a status code, a message and the stored file's address in data, with
 * toString printing all three.
 */
package com.example.yichengxuetang.bean;

public class UpLoadBean {
    private int code;
    private String message;
    /** 文件地址 */
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "UpLoadBean{code=" + code + ", message='" + message + "', data='" + data + "'}";
    }
}
