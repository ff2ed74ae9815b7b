/*
 * Static holder for the drawable-ID generator; generateId delegates to it and returns an empty
 * string while none is set or after release.
 */
package com.zalrerex.whiteboard.util;

/**
 * 绘制元素ID前缀, 由加入房间的一方设置生成器以区分各端绘制的元素
 */
public class DrawableIDGenerateTool {
    private static IDGenerator generator;

    public static void setIDGenerator(IDGenerator idGenerator) {
        generator = idGenerator;
    }

    public static String generateId() {
        return generator == null ? "" : generator.generateId();
    }

    public static void release() {
        generator = null;
    }

    public interface IDGenerator {
        String generateId();
    }
}
