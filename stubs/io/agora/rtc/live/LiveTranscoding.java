// Stand-in for the Agora RTC SDK (io.agora.rtc.live.LiveTranscoding): the layout of a mixed CDN stream, a plain holder.
package io.agora.rtc.live;

import java.util.ArrayList;

public class LiveTranscoding {
    public int width;
    public int height;
    public int videoBitrate;
    public String userConfigExtraInfo;
    private ArrayList<TranscodingUser> users = new ArrayList<>();

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
    }

    public void setUsers(ArrayList<TranscodingUser> users) {
        this.users = users;
    }
}
