/*
 * Numeric codes for whiteboard and chat message types, plus a mapping from a drawable's draw type
 * to one of these codes.
 */
package com.zalrerex.sdk.message;

public class MessageType {

    /**
     * These are mutable statics, so mapDrawType returns whatever values they hold at the moment it
     * is called.
     */
    public static int typeDefault = 0;
    public static int typeTextMessage = 1;
    public static int typeImage = 8;
    public static int typeStart = 3;
    public static int typeLineDraw = 11;
    public static int typeText = 15;
    public static int typePen = 16;
    public static int typeRect = 17;
    public static int typeLine = 18;
    public static int typeEllipse = 19;
    public static int typeArrow = 21;
    public static int typeShape = 25;
    public static int typeHandDraw = 51;
    public static int typeBatch = 1111;
    public static int typeVideoOpen = 101;
    public static int typeVideoClose = 102;
    public static int typePptSlide = 103;
    public static int typeSlide = 104;

    // maps a drawable's draw type to its message type, 0 if unknown
    public static int mapDrawType(int drawType) {
        switch (drawType) {
            case 0:
                return typeShape;
            case 1:
                return typeLine;
            case 2:
                return typeRect;
            case 3:
                return typePen;
            case 4:
                return typeEllipse;
            case 5:
                return typeText;
            case 6:
                return typeArrow;
        }
        // Draw types outside 0 to 6 fall through to 0, the same value typeDefault starts with;
        // draw type 3, for example, maps to typePen, 16.
        return 0;
    }
}
