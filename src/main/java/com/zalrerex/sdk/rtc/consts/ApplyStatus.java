package com.zalrerex.sdk.rtc.consts;

/**
 * 用户的上讲台申请状态: 0 未申请, 1 申请中, 2 已上讲台
 */
public class ApplyStatus {
    /**
     * @param status 服务器的状态: apply 申请中, up 已上讲台
     */
    public static int parse(String status) {
        if ("apply".equals(status)) {
            return 1;
        }
        return "up".equals(status) ? 2 : 0;
    }
}
