/*
 * Stand-in for DanmakuFlameMaster's IO helper.
 */
package master.flame.danmaku.danmaku.util;

import java.io.Closeable;

public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
