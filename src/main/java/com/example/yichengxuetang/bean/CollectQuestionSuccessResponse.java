/*
 * Reply to a collect or uncollect call; only the code is readable.
 */
package com.example.yichengxuetang.bean;

public class CollectQuestionSuccessResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }
}
