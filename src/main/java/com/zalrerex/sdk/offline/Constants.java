package com.zalrerex.sdk.offline;

/**
 * 本地文件服务(LocalWebServer)的常量
 */
public class Constants {
    public static final String LOCAL_SERVER_HOST = "127.0.0.1";
    public static final int LOCAL_SERVER_PORT = 8790;
    /**
     * 指向本地服务自己的地址都含有它: 这样的地址对应的已是本地文件, 不再下载
     */
    public static final String LOCAL_MARKER = LOCAL_SERVER_HOST + ":" + LOCAL_SERVER_PORT;
    public static final String MIME_JSON = "application/json";
}
