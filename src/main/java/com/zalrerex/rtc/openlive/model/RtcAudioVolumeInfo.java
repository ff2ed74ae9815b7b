/*
 * Plain holder pairing one user's uid with that user's volume value.
 */
package com.zalrerex.rtc.openlive.model;

public class RtcAudioVolumeInfo {
    //用户的uid
    public int uid;
    //音量值
    public int volume;
}
