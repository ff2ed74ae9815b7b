/*
 * Builds the JSON text messages for whiteboard drawing, slide, video toggle and start/stop events
 * with org.json, mostly under the keys t (message type), p, c (payload), st (start time) and x.
 * Drawing payloads are pipe-separated strings produced by buildDrawString, reached through
 * encodeDraw, encodePage, encodeLayer and encodeWithScale. A JSONException is printed and the
 * partly filled object is still returned.
 */
package com.zalrerex.sdk.message;

import android.text.TextUtils;

import com.zalrerex.utils.CommonUtil;
import com.zalrerex.whiteboard.config.DrawType;
import com.zalrerex.whiteboard.config.WBConfig;
import com.zalrerex.whiteboard.drawable.CDrawable;
import com.zalrerex.whiteboard.drawable.CText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageEncoder {
    private static int SEQUENCE_START = 23356;
    private static int reserved = 0;

    /**
     * Page payload with no file prefix, layer sequence 1 and the default type, so the last offset
     * field is fixed at 0.
     */
    private static String encodePage(int pageNum, int color) {
        return encodeLayer(null, pageNum, 1, color, MessageType.typeDefault);
    }

    /**
     * The draw type fills the type field, e.g. pageNum 2 and sequence 5 give
     * |2|<drawType>|1.0,0,0,1.0,0,0|<colour>|5.
     */
    public static String encodeDraw(int pageNum, int sequence, int color, int drawType) {
        return buildDrawString(null, pageNum, sequence, color, drawType, 1.0F, 0.0F);
    }

    public static String encodeTextMessage(int pageNum, String text, float startTime) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("t", MessageType.typeTextMessage);
            obj.put("p", pageNum);
            obj.put("c", "");
            // Start time is stored as a string, e.g. 1.5f becomes "1.5", while the slide and
            // toggle messages store it as a number.
            obj.put("st", startTime + "");
            obj.put("x", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public static String encodeDrawable(CDrawable drawable) {
        return drawable.getDrawType() != DrawType.DRAW_TEXT_MODE ? drawable.encode() : ((CText) drawable).encode();
    }

    public static String encodePptMessage(String fileId, float startTime, String rooId, String liveId, String uid, boolean isActive, int pageNum, int totalNum, int type) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("st", startTime);
            obj.put("x", fileId);
            // Active slides send typePptSlide plus the ppt subtype; otherwise typeSlide with no
            // ppt key.
            if (isActive) {
                obj.put("t", MessageType.typePptSlide);
                obj.put("ppt", type);
            } else {
                obj.put("t", MessageType.typeSlide);
            }

            obj.put("liveid", liveId);
            obj.put("p", -1);
            // Pipe-joined context, e.g. room r1, uid u9, page 2 of 10 gives r1|u9|0|2|10.
            obj.put("c", rooId + "|" + uid + "|0|" + pageNum + "|" + totalNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public static String encodeToggle(String fileId, float startTime, boolean isOpen) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("x", fileId);
            obj.put("st", startTime);
            obj.put("c", "");
            obj.put("p", -1);
            obj.put("t", isOpen ? MessageType.typeVideoOpen : MessageType.typeVideoClose);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public static String encodeStart(String fileId, int pageNum, String uuid) {
        JSONObject obj = new JSONObject();
        try {
            // Uses the literal type "start", a numeric st of 0, bid for the page and course_id for
            // the uuid.
            obj.put("st", 0);
            obj.put("x", fileId);
            obj.put("bid", pageNum);
            obj.put("t", "start");
            obj.put("course_id", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public static String encodeStop(String fileId, int pageNum, float startTime) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("st", startTime + "");
            obj.put("x", fileId);
            obj.put("bid", pageNum);
            obj.put("t", "stop");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public static String encodeDrawableUpdate(String fileId, int pageNum, float startTime, CDrawable drawable) {
        JSONObject obj = new JSONObject();
        // Encoded before the try block, so a null drawable throws to the caller.
        String drawData = encodeDrawable(drawable);

        try {
            // fileId must parse as a decimal int; otherwise NumberFormatException escapes, since
            // only JSONException is caught.
            obj.put("x", Integer.parseInt(fileId));
            obj.put("p", pageNum);
            obj.put("c", drawData);
            obj.put("st", startTime + "");
            obj.put("t", MessageType.mapDrawType(drawable.getDrawType()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public static String encodeShape(String fileId, int sequence, int pageNum, float startTime, int type) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("st", startTime + "");
            obj.put("x", fileId);
            obj.put("t", MessageType.typeHandDraw);
            obj.put("hd", "f");
            obj.put("p", sequence);
            // Arguments are positional to encodeDraw(pageNum, sequence, color, drawType): sequence
            // fills the id field, 1 the trailing sequence and pageNum the colour slot.
            String drawData = encodeDraw(sequence, 1, pageNum, type);
            obj.put("c", drawData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    private static String encodeWithScale(String fileId, int pageNum, int sequence, int color, float offsetY, float scale) {
        return buildDrawString(fileId, pageNum, sequence, color, MessageType.typeDefault, offsetY, scale);
    }

    public static String encodeImage(String fileId, int pageNum, int sequence, int color, float offsetY, boolean hasData, String name, float startTime, float scale) {
        JSONObject obj = new JSONObject();
        try {
            // Non-empty ids without "origin" get a page shifted up by one and a scaled payload
            // prefixed with the id's directory, with hd following hasData; empty ids or ids
            // containing "origin" use the plain page payload with hd "t".
            if (!TextUtils.isEmpty(fileId) && !fileId.contains("origin")) {
                // The shifted page feeds both the payload id and the p key, e.g. 0 becomes 1, and
                // the payload sequence is sequence + 1.
                pageNum++;
                obj.put("c", encodeWithScale(fileId, pageNum, sequence + 1, color, offsetY, scale));
                if (!hasData) {
                    obj.put("hd", "f");
                } else {
                    obj.put("hd", "t");
                }
            } else {
                obj.put("c", encodePage(pageNum, color));
                obj.put("hd", "t");
            }

            obj.put("x", name);
            obj.put("p", pageNum);
            obj.put("st", startTime + "");
            obj.put("t", MessageType.typeHandDraw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    private static String encodeLayer(String fileId, int id, int sequence, int color, int type) {
        return buildDrawString(fileId, id, sequence, color, type, 1.0F, 0.0F);
    }

    private static String buildDrawString(String fileId, int id, int sequence, int color, int type, float offsetY, float scale) {
        int colorVal = CommonUtil.toWebColor(color);
        // Without a file id the prefix is empty and the last offset field is fixed at 0.
        if (TextUtils.isEmpty(fileId)) {
            return "|" + id + "|" + type + "|" + offsetY + ",0,0," + offsetY + ",0,0|" + colorVal + "|" +
                    sequence;
        } else {
            // The prefix keeps everything up to and including the last slash, e.g. a/b/c.png gives
            // a/b/; with no slash lastIndexOf returns -1, so idx is 0 and the prefix is empty.
            int idx = fileId.lastIndexOf("/") + 1;
            if (idx > fileId.length()) {
                idx = fileId.length();
            }

            String pre = fileId.substring(0, idx);
            // The last offset field is -offsetY * scale truncated toward zero, e.g. offsetY 2.5
            // and scale 3 give -7.
            return pre + "|" + id + "|" + type + "|" + offsetY + ",0,0," + offsetY + ",0," + (int) (-offsetY * scale) + "|" + colorVal + "|" +
                    sequence;
        }
    }

    public static String encodeLine(String fileId, String id, int sequence, float startTime, float offsetY, float drawType, float scale) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("st", startTime + "");
            obj.put("x", fileId);
            obj.put("t", MessageType.typeLineDraw);
            obj.put("p", sequence);
            // Takes the next id from the shared static WBConfig.DRAW_ID counter by post-increment,
            // so a counter at 4 yields p4 and leaves 5; offsetY 2, drawType 1 and scale 0.5 end
            // the payload with 2.0,0,0,2.0,1.0,0.5.
            String drawData = "p" + WBConfig.DRAW_ID++ + "|" + id + "|1|1|" + offsetY + ",0,0," + offsetY + "," + drawType + "," + scale;
            obj.put("c", drawData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public static List<String> encodeBatch(String fileId, int pageNum, int sequence, float startTime) {
        List<String> list = new ArrayList<>();
        // One JSONObject is reused; each toString snapshots it, so entries differ only in c.
        JSONObject obj = new JSONObject();
        if (!TextUtils.isEmpty(fileId)) {
            pageNum++;
        }

        // One message per layer 1..sequence with colour -1, so sequence 3 gives three messages
        // ending in |1, |2 and |3; zero or negative gives an empty list.
        for (int idx = 1; idx <= sequence; ++idx) {
            try {
                String drawData = encodeLayer(fileId, pageNum, idx, -1, MessageType.typeImage);
                obj.put("x", "");
                obj.put("p", pageNum);
                obj.put("c", drawData);
                obj.put("st", startTime + "");
                obj.put("t", MessageType.typeBatch);
                list.add(obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                // On failure the loop stops and the messages built so far are returned.
                break;
            }
        }
        return list;
    }

}
