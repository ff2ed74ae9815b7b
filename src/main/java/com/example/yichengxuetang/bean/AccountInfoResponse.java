/*
 * Read-only holder for an account-info reply: a result code and a payload with the account's
 * mobile number and password.
 */
package com.example.yichengxuetang.bean;

public class AccountInfoResponse {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String mobile;
        private String password;

        public String getMobile() {
            return mobile;
        }

        public String getPassword() {
            return password;
        }
    }
}
