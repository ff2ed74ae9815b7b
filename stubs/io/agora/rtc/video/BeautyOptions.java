// Stand-in for the Agora RTC SDK (io.agora.rtc.video.BeautyOptions): the beauty filter's options, none here.
package io.agora.rtc.video;

public class BeautyOptions {
}
