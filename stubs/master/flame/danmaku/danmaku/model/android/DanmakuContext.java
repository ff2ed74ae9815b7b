/*
 * Stand-in for DanmakuFlameMaster's settings: the stuffer proxy, lines, speed and text scale the view uses.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    BaseCacheStuffer.Proxy proxy;
    Map<Integer, Integer> maxLines = new HashMap<>();
    float scrollSpeedFactor = 1f;
    float scaleTextSize = 1f;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        this.proxy = proxy;
        return this;
    }

    /** Lines of a type may overlap or not; each danmaku here keeps its own line, so they never overlap. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> overlapping) {
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public BaseCacheStuffer.Proxy getProxy() {
        return proxy;
    }

    public int getMaximumLines(int type) {
        Integer lines = maxLines.get(type);
        return lines == null || lines < 1 ? 1 : lines;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    public float getScaleTextSize() {
        return scaleTextSize;
    }
}
