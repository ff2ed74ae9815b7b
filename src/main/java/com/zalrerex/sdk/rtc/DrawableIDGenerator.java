/*
 * Returns MtConfig.xid from generateId, read at each call so a changed xid is picked up.
 */
package com.zalrerex.sdk.rtc;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.whiteboard.util.DrawableIDGenerateTool;

/**
 * 本端绘制元素的ID前缀: 用户的xid
 */
class DrawableIDGenerator implements DrawableIDGenerateTool.IDGenerator {
    @Override
    public String generateId() {
        return MtConfig.xid;
    }
}
