package com.zalrerex.noncoresdk.consts;

public class HttpUrlConsts {
    public static final String BASE_URL = "https://open.talk-fun.com";
}
