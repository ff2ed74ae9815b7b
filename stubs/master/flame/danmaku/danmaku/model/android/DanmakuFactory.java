/*
 * Stand-in for DanmakuFlameMaster's danmaku factory.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    /**
     * Every type gives a plain BaseDanmaku here, unlike DanmakuFlameMaster, which builds a
     * subclass per type.
     */
    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type);
    }
}
