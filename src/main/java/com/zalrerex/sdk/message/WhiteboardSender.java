/*
 * Encodes text, drawable, shape and page events into whiteboard messages and posts each one
 * through a RequestTask run by the shared TaskExecutor. One lazily created instance holds the
 * session start time that stamps every message with elapsed seconds, which stay 0.0 until
 * setStartTime is called.
 */
package com.zalrerex.sdk.message;

import android.text.TextUtils;

import com.zalrerex.sdk.http.TaskExecutor;
import com.zalrerex.whiteboard.drawable.CDrawable;

public class WhiteboardSender {
    private static WhiteboardSender instance = null;
    public static float fallbackScale = 0.625F;
    public static float defaultScale = 0.625F;
    public static float offsetX = 0.0F;
    public static float offsetY = 0.0F;
    public static boolean enabled = false;
    private long startTime = 0L;

    private WhiteboardSender() {}

    public static WhiteboardSender getInstance() {
        if (instance == null) {
            instance = new WhiteboardSender();
        }

        return instance;
    }

    // timestamp is in seconds
    public void setStartTime(long timestamp) {
        // A zero timestamp means now, taken in whole seconds so it matches the unit getElapsedTime
        // multiplies back by 1000.
        startTime = timestamp == 0L ? System.currentTimeMillis() / 1000L : timestamp;
    }

    public void send(String message) {
        sendWithCallback(message, null);
    }

    public void sendText(String text, int source) {
        // Sources up to 10001 are shifted by one, so 5 becomes 6 and 10001 becomes 10002, while
        // 10002 and above pass unchanged.
        int pageNumber = source <= 10001 ? source + 1 : source;
        if (TextUtils.isEmpty(text)) {
            text = "";
        }

        String message = MessageEncoder.encodeTextMessage(pageNumber, text, getElapsedTime());
        send(message);
    }

    public void sendDrawable(String id, int pageNumber, CDrawable drawable) {
        String message = MessageEncoder.encodeDrawableUpdate(id, pageNumber, getElapsedTime(), drawable);
        send(message);
    }

    public void sendShape(String id, int sequence, String fileId, float offsetY, float drawType, float scale) {
        String message = MessageEncoder.encodeLine(fileId, id, sequence, getElapsedTime(), offsetY, drawType, scale);
        send(message);
    }

    public void sendPage(String id, int pageNumber, int sequence) {
        String message = MessageEncoder.encodeShape(id, pageNumber, sequence, getElapsedTime(), MessageType.typeStart);
        send(message);
    }

    public void sendSimple(String id, int pageNumber, int sequence) {
        String message = MessageEncoder.encodeShape(id, pageNumber, sequence, getElapsedTime(), MessageType.typeDefault);
        send(message);
    }

    public void sendWithCallback(String message, SendCallback callback) {
        TaskExecutor.getInstance().execute(new RequestTask(this, message, callback));
    }

    // seconds since the start time, truncated to one decimal place
    public float getElapsedTime() {
        // Multiplying by 10 before the integer division keeps tenths: 12345 ms elapsed gives
        // 123450 / 1000 = 123, then 12.3.
        return startTime > 0L ? (System.currentTimeMillis() - startTime * 1000L) * 10L / 1000L / 10.0F : 0.0F;
    }

    public void reset() {
        // Only drops the static reference; the next getInstance builds a fresh sender with
        // startTime 0, while callers holding the old object keep using it.
        instance = null;
    }

    public interface SendCallback {
        void onSuccess(String data);

        void onFailure(String error);
    }
}
