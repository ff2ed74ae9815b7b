/*
 * Shared integer codes for client roles (1 to 3) and video canvas render modes (1 to 2), plus a
 * version string.
 */
package com.zalrerex.rtc.openlive.consts;

public class Consts {
    // client role
    public static final int CLIENT_ROLE_ANCHOR = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 2;
    public static final int CLIENT_ROLE_AUDIENCE = 3;
    /**
     * Render modes reuse values 1 and 2 from the role codes, so the value alone doesn't tell the
     * two sets apart.
     */
    public static final int VIDEO_CANVAS_RENDER_MODE_HIDDEN = 1;
    public static final int VIDEO_CANVAS_RENDER_MODE_FIT = 2;

    /**
     * Not final, so any code can reassign it at runtime.
     */
    public static String VERSION="1.1.3.20220530";

}
