/*
 * Stand-in for DanmakuFlameMaster's parser: the danmaku a view starts with.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {

    protected abstract IDanmakus parse();

    /**
     * Parses again on every call in this stub, unlike the library, which keeps the first result.
     */
    public IDanmakus getDanmakus() {
        return parse();
    }
}
