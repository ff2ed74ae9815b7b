package com.zalrerex.sdk.rtc.entity;

/**
 * 说话人的音量
 */
public class AudioVolumeEntity {
    //说话人的xid
    public int uid;
    //音量
    public int volume;
    //总音量
    public int totalVolume;
}
