/*
 * Reply to a verification-code send: a code and a message, both readable.
 */
package com.example.yichengxuetang.bean;

public class VcLoginResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
