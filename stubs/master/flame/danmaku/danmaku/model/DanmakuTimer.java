/*
 * Stand-in for DanmakuFlameMaster's timer: the view's clock, in milliseconds since it started.
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
