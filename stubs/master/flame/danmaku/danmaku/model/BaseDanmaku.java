/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: the members LiveActivity uses.
 * A danmaku is a text shown at a time, scrolling right to left across the view for DURATION milliseconds.
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final long DURATION = 3800;

    public CharSequence text;
    public int padding;
    public byte priority;
    public float textSize;
    public int textColor;
    public int borderColor;
    public final int type;
    /** whether it has been shown, set by the view */
    public boolean shown;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** Whether the view's clock is within its showing time. */
    public boolean isShowingAt(long now) {
        return now >= time && now < time + DURATION;
    }
}
