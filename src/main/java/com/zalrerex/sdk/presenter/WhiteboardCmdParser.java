/*
 * Turns one whiteboard command, a JSON object with type t, page p and data c, into calls on a
 * WhiteboardDispatcher. A page turn goes to gotoPage and then dynamicPageProcess, and an image
 * goes to addImage. A pen stroke is decoded into a drawing object and added to its page. The
 * parser keeps no state beyond the dispatcher, and a null dispatcher makes parse do nothing.
 */
package com.zalrerex.sdk.presenter;

import com.zalrerex.sdk.message.MessageType;
import com.zalrerex.whiteboard.config.DrawType;
import com.zalrerex.whiteboard.drawable.CArrow;
import com.zalrerex.whiteboard.drawable.CCircle;
import com.zalrerex.whiteboard.drawable.CDottedLine;
import com.zalrerex.whiteboard.drawable.CDrawable;
import com.zalrerex.whiteboard.drawable.CLine;
import com.zalrerex.whiteboard.drawable.CPath;
import com.zalrerex.whiteboard.drawable.CRectangle;
import com.zalrerex.whiteboard.drawable.CText;
import com.zalrerex.utils.CommonUtil;

import org.json.JSONObject;

/**
 * 白板指令: 翻页(51, c 为 "|页id|类型|矩阵|颜色|序号", x 为页面图片), 图片(8),
 * 以及画笔(类型见 MessageType.mapDrawType, c 为画笔数据)
 */
public class WhiteboardCmdParser {
    private final WhiteboardDispatcher dispatcher;

    public WhiteboardCmdParser(WhiteboardDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * 画笔类型对应的绘制类, 0 自由绘制 1 直线 2 矩形 3 椭圆 4 箭头 5 文字 6 虚线
     */
    private static CDrawable newDrawable(int drawType) {
        switch (drawType) {
            case DrawType.DRAW_PATH_MODE:
                return new CPath();
            case DrawType.DRAW_LINE_MODE:
                return new CLine();
            case DrawType.DRAW_RECTANGLE_MODE:
                return new CRectangle();
            case DrawType.DRAW_OVAL_MODE:
                return new CCircle();
            case DrawType.DRAW_ARROW_MODE:
                return new CArrow();
            case DrawType.DRAW_TEXT_MODE:
                return new CText();
            case DrawType.DRAW_DOTTED_LINE_MODE:
                return new CDottedLine();
            default:
                return null;
        }
    }

    public void parse(JSONObject cmd) {
        if (dispatcher == null) {
            return;
        }
        // A missing t becomes -1 and a missing p 0; c defaults to an empty string.
        int type = cmd.optInt("t", -1);
        int pid = cmd.optInt("p");
        String data = cmd.optString("c");
        if (type == MessageType.typeHandDraw) {
            String[] fields = data.split("\\|");
            // For c of "|3|0|m|255|1" split yields an empty first field, so fields[4] is 255,
            // passed to getAndroidColorValue; with five or fewer fields the page is white. An hd
            // of t marks a page whose strokes must be fetched.
            int color = fields.length > 4 ? CommonUtil.getAndroidColorValue(Integer.parseInt(fields[4])) : 0xFFFFFFFF;
            dispatcher.gotoPage(pid, cmd.optString("x"), color, "t".equals(cmd.optString("hd")));
            dispatcher.dynamicPageProcess(cmd, pid);
        } else if (type == MessageType.typeImage) {
            dispatcher.addImage(pid, data);
        } else {
            // Tries each pen kind from 0 to 6 until MessageType.mapDrawType gives the command's t;
            // a type matching none is ignored.
            for (int drawType = 0; drawType <= 6; drawType++) {
                if (MessageType.mapDrawType(drawType) == type) {
                    CDrawable drawable = newDrawable(drawType);
                    drawable.decode(data);
                    drawable.transfer();
                    dispatcher.addDrawable(pid, drawable);
                    return;
                }
            }
        }
    }
}
