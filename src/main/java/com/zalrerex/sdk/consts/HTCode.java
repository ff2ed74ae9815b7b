/*
 * Holds the result code 1 used for exceptions raised locally in the SDK.
 */
package com.zalrerex.sdk.consts;

public class HTCode {
    /**
     * 本地的SDK异常
     * */
    public static final int EXCEPTION_CODE = 1;
}
