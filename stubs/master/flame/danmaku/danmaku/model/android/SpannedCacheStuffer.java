/*
 * Stand-in for DanmakuFlameMaster's stuffer for spanned (text and image) danmaku.
 */
package master.flame.danmaku.danmaku.model.android;

/**
 * Adds nothing to BaseCacheStuffer in this stub, unlike the library, which measures and draws
 * spanned text.
 */
public class SpannedCacheStuffer extends BaseCacheStuffer {
}
