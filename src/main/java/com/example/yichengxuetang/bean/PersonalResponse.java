/*
 * Read-only holder for the personal-info reply: a code and a profile with study number, nickname,
 * avatar address, sex code, birthday, province, city, mobile and password. PersonalContract and
 * MyHtContract both deliver it to their views through getAccountInfos.
 */
package com.example.yichengxuetang.bean;

public class PersonalResponse {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String studyNo;
        private String appNickname;
        /**
         * The avatar is an address string, not image data.
         */
        private String appHeadImage;
        /** 0 未知 1 男 2 女 */
        private int sex;
        /**
         * The birthday is a string, left in whatever format the server sends.
         */
        private String birthday;
        private String province;
        private String city;
        private String mobile;
        private String password;

        public String getStudyNo() {
            return studyNo;
        }

        public String getAppNickname() {
            return appNickname;
        }

        public String getAppHeadImage() {
            return appHeadImage;
        }

        public int getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPassword() {
            return password;
        }
    }
}
