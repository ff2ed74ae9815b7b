/*
 * Robolectric tests of WhiteBoardView that drive it the way a user and a remote teacher would.
 * They show picture and colour pages, decode drawing commands, draw with each tool by touch, undo
 * and redo, and page and scroll through a list. A NanoHTTPD server generates blank PNGs so that
 * picture pages and CBitmap images load without the network. setUp records what the board hands
 * out: drawables in sent, and page, clear and undo/redo state changes as strings in events, whose
 * exact format the waits match. waitFor and settle advance the main looper, stroke replays a
 * finger gesture, and fields slices a drawable's encoded form. tearDown stops the server, releases
 * the board and resets the static host group so no test leaks into the next.
 */
package com.zalrerex.whiteboard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalrerex.whiteboard.config.WBConfig;
import com.zalrerex.whiteboard.drawable.CArrow;
import com.zalrerex.whiteboard.drawable.CBitmap;
import com.zalrerex.whiteboard.drawable.CCircle;
import com.zalrerex.whiteboard.drawable.CDottedLine;
import com.zalrerex.whiteboard.drawable.CDrawable;
import com.zalrerex.whiteboard.drawable.CDrawableGroup;
import com.zalrerex.whiteboard.drawable.CLine;
import com.zalrerex.whiteboard.drawable.CPath;
import com.zalrerex.whiteboard.drawable.CRectangle;
import com.zalrerex.whiteboard.drawable.CText;
import com.zalrerex.whiteboard.drawable.CTriangle;
import com.zalrerex.whiteboard.listener.OnWhiteboardOperateListener;
import com.zalrerex.whiteboard.model.PageBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;

/** The whiteboard in an 800x450 view, its page images served on loopback as /WIDTHxHEIGHT.png or /WIDTHxHEIGHT. */
@RunWith(RobolectricTestRunner.class)
public class WhiteBoardViewTest {
    private static final int PORT = 8799;
    private static final String IMAGES = "http://127.0.0.1:" + PORT + "/";
    private final NanoHTTPD images = new NanoHTTPD("127.0.0.1", PORT) {
        @Override
        public Response serve(IHTTPSession session) {
            // The size is split before the path is checked. For example, "/400x300.png" becomes
            // "400x300" and then ["400", "300"]. Other paths are never parsed, because the check
            // below returns first.
            String[] size = session.getUri().replaceAll("^/|\\.png$", "").split("x");
            // Anything but /digitsxdigits with an optional .png gets a 404 with an empty body, and
            // the tests use this for their missing pictures.
            if (!session.getUri().matches("/\\d+x\\d+(\\.png)?")) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
            }
            // Only the dimensions matter to the tests, so the pixels are left as created.
            BufferedImage image = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", png);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(png.toByteArray()), png.size());
        }
    };
    private Activity activity;
    private WhiteBoardView board;
    /**
     * Every drawable the board passes to addDrawData, in order; the tests index into it by
     * position.
     */
    private final List<CDrawable> sent = new ArrayList<>();
    /**
     * Strings such as "clear 10002", "undoable true" or "page 1/2 scrollable", in the order they
     * happen.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        images.start();
        // setup() takes the activity through create, start and resume so that its content view
        // gets laid out.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        board = new WhiteBoardView(activity);
        // The fixed 800x450 size is what every width, height, offset and scroll assertion is
        // computed from.
        activity.setContentView(board, new ViewGroup.LayoutParams(800, 450));
        // Only addDrawData, clearPage and gotoPage record anything; the other callbacks are
        // ignored.
        board.setOnOperateListener(new OnWhiteboardOperateListener() {
            public void addDrawData(int pid, CDrawable drawableItem) {
                sent.add(drawableItem);
            }

            public void addWhiteBoard(int pid, int rndPercent) {
            }

            public void clearPPT(int pid, int type) {
            }

            public void clearPage(int pid) {
                events.add("clear " + pid);
            }

            public void gotoPage(PageBean page, int rndPercent, boolean ppt, float x, float y) {
                events.add("goto " + page.getPid() + " " + x);
            }

            public void assistantGotoPage(PageBean page, int rndPercent, boolean fill, float x, float y) {
            }
        });
        board.setOnUndoableEditListener(undoable -> events.add("undoable " + undoable));
        board.setOnRedoableEditListener(redoable -> events.add("redoable " + redoable));
        // Pages are numbered from 0, and " scrollable" is added only for pages that scroll.
        board.presenter.setPageChangeListener(page -> events.add("page " + page.getCurrentPage() + "/" + page.getTotalPage() + (page.isScrollable() ? " scrollable" : "")));
        // Lets the first layout pass run before any test begins.
        settle();
    }

    @After
    public void tearDown() {
        images.stop();
        board.release();
        // hostGroup is static, so the value set in showsAPictureAndAColourPageScaledToTheView
        // would otherwise stay for later tests.
        WBConfig.hostGroup = null;
    }

    /** Runs the main looper, moving its clock, until the condition holds (image answers come from Glide's threads). */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time, because the looper's clock is moved by hand below.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advances the looper clock by 20 ms, running whatever falls due, and yields so that
            // background threads can deliver results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.yield();
        }
    }

    private static void settle() {
        // Runs all tasks posted for the next 300 ms of looper time, enough for the layouts and
        // touch handling in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void showColorPage(int pid) {
        // A one-element array so that the anonymous listener can set it.
        boolean[] shown = {false};
        // A page with an empty address shows the given colour; success has to arrive before
        // gotoPage returns, since it is asserted before the looper runs.
        board.gotoPage(pid, "", Color.YELLOW, 0f, new WhiteBoardView.OnGotoPageListener() {
            public void success(Object... args) {
                shown[0] = true;
            }

            public void failure(String status, String fileName) {
            }

            public void onLoadItemFail(String status, String url) {
            }
        });
        assertTrue(shown[0]);
        settle();
    }

    /** A finger stroke on the board, from (x1, y1) to (x2, y2) in board coordinates. */
    private void stroke(float x1, float y1, float x2, float y2) {
        stroke(board, x1, y1, x2, y2);
    }

    public static void stroke(WhiteBoardView board, float x1, float y1, float x2, float y2) {
        // All events share the down time and are spaced 10 ms apart.
        long down = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // The four moves fall at the quarter points. For example, (287.5, 56.25) to (400, 225)
        // moves first to (315.625, 98.4375).
        for (int i = 1; i <= 4; i++) {
            board.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x2, y2, 0));
        settle();
    }

    private static String fields(CDrawable drawable, int from, int to) {
        // Keeps fields [from, to) of the pipe-separated encoding. For example,
        // "L1|1|10|20|30|40|3|255|0.4" with 1 and 6 gives "1|10|20|30|40".
        return String.join("|", Arrays.copyOfRange(drawable.encode().split("\\|"), from, to));
    }

    @Test
    public void showsAPictureAndAColourPageScaledToTheView() {
        String[] failed = {null};
        WhiteBoardView.OnGotoPageListener shown = new WhiteBoardView.OnGotoPageListener() {
            public void success(Object... args) {
                events.add("shown " + args[0]);
            }

            public void failure(String status, String fileName) {
                failed[0] = status + " " + fileName;
            }

            public void onLoadItemFail(String status, String url) {
            }
        };
        board.gotoPage(1, IMAGES + "400x300.png", Color.WHITE, 0f, shown);
        waitFor(() -> events.contains("shown false") || failed[0] != null);
        settle();
        // a 4:3 document page fills the height: 600x450, centred
        assertEquals(null, failed[0]);
        // The bitmap keeps its 400 px source width while the view is scaled by 450 / 300 = 1.5 to
        // 600 x 450, and it is centred with a left edge of (800 - 600) / 2 = 100.
        assertEquals(400, ((BitmapDrawable) board.getImageView().getDrawable()).getBitmap().getWidth());
        assertEquals(600, board.getImageView().getWidth());
        assertEquals(450, board.getImageView().getHeight());
        assertEquals(100, board.getImageView().getLeft());
        assertEquals(600, board.getWatchFabricView().getWidth());

        // A colour page keeps the same 600 x 450 frame as the picture page before it.
        showColorPage(10002);
        assertEquals(Color.YELLOW, ((ColorDrawable) board.getImageView().getDrawable()).getColor());
        assertEquals(600, board.getImageView().getWidth());
        assertEquals(450, board.getImageView().getHeight());

        // with its host in a host group, a picture whose address has no file extension loads too
        WBConfig.hostGroup = Collections.singletonList(Collections.singletonList("127.0.0.1"));
        events.clear();
        // The server also matches the address without ".png", so this still answers with a 400x300
        // PNG.
        board.gotoPage(3, IMAGES + "400x300", Color.WHITE, 0f, shown);
        waitFor(() -> events.contains("shown false") || failed[0] != null);
        assertEquals(null, failed[0]);

        // a missing picture reports the failure with its reason first, then the address
        board.gotoPage(2, IMAGES + "missing.png", Color.WHITE, 0f, new WhiteBoardView.OnGotoPageListener() {
            public void success(Object... args) {
            }

            public void failure(String status, String fileName) {
                failed[0] = status + " " + fileName;
            }

            public void onLoadItemFail(String status, String url) {
            }
        });
        waitFor(() -> failed[0] != null);
        // The status and the file name are joined with one space by the listener above.
        assertEquals("load failed " + IMAGES + "missing.png", failed[0]);
    }

    /**
     * Each command is decoded, transferred and encoded again, and must come back exactly,
     * including each kind's number format: whole numbers for L, A and D, decimals for C, R and T.
     * The X command's %-escapes must be written back the same way.
     */
    @Test
    public void encodesWhatItDecodes() {
        // the last field of a shape is its opacity
        String[] commands = {
                "P1|255|3|1|M,10.0,10.0,L,20.0,20.0,C,30.0,30.0,40.0,40.0,L,50.0,50.0|0.2",
                "L1|1|10|20|30|40|3|255|0.4",
                "A1|1|10|20|30|40|3|255|0.6",
                "D1|0|10|20|30|40|3|255|0.8",
                "C1|1|10.0|20.0|30.0|40.0|3|16711680|1.0",
                "R1|1|10.0|20.0|30.0|40.0|3|255|0.4",
                "T1|1|10.0|20.0|30.0|40.0|3|255|0.6",
                "X1|%u677F%u4E66%7C1%0A%25u4E66|255|20.0|1|1|1,0,0,1,5.0,6.0|0"};
        // Drawables pair with commands by index, so index 4 is the CCircle.
        CDrawable[] drawables = {new CPath(), new CLine(), new CArrow(), new CDottedLine(), new CCircle(), new CRectangle(), new CTriangle(), new CText()};
        for (int i = 0; i < commands.length; i++) {
            drawables[i].decode(commands[i]);
            drawables[i].transfer();
            assertEquals(commands[i], drawables[i].encode());
        }
        // The circle's colour field 16711680 is 0xFF0000, which becomes Color.RED once full alpha
        // is added.
        assertEquals(Color.RED, drawables[4].getPaint().getColor());
    }

    @Test
    public void watchesDecodedDrawablesPerPage() {
        board.setWhiteboardMode(true);
        showColorPage(10002);
        String[][] commands = {
                {"P1", "255|3|1|M,10,10,C,20,20,30,30,L,40,40|1"},
                {"L1", "1|10|10|100|100|3|255|1"},
                {"A1", "1|100|10|10|100|3|255|1"},
                {"R1", "1|10|10|90|60|3|255|1"},
                {"C1", "1|10|10|90|60|3|255|1"},
                {"T1", "1|50|50|80|80|3|255|1"},
                {"D1", "1|10|90|90|10|3|255|1"},
                {"X1", "%u4F60%u597D|255|20|1|1|1,0,0,1,30,40|0"}};
        CDrawable[] drawables = {new CPath(), new CLine(), new CArrow(), new CRectangle(), new CCircle(), new CTriangle(), new CDottedLine(), new CText()};
        for (int i = 0; i < commands.length; i++) {
            // Each pair is rejoined into one command, such as "L1|1|10|10|100|100|3|255|1".
            drawables[i].decode(commands[i][0] + "|" + commands[i][1]);
            drawables[i].transfer();
            // Drawables added for the page being shown land on the watch layer, which holds all 8
            // at the assertion below.
            board.addDrawData(10002, drawables[i]);
        }
        assertEquals("你好", ((CText) drawables[7]).getText());
        // images fitted to the page and placed at offsets are sent on as shown; a failed one names its command and address
        List<String> loaded = new ArrayList<>();
        String[] failed = {null};
        CBitmap.OnBitmapLoadListener toBoard = new CBitmap.OnBitmapLoadListener() {
            public void complete(CBitmap image) {
                // Field 4 of an image's encoding is its matrix.
                loaded.add(fields(image, 4, 5));
                board.addImage(10002, image);
            }

            public void failure(String id, String url) {
                failed[0] = id + " " + url;
            }
        };
        // With offsets -2,-2, the 200x100 image is fitted to the page. Its matrix becomes scale 4
        // with y offset 100: 200 x 4 = 800 across, 100 x 4 = 400 high, centred as (600 - 400) / 2
        // in an 800x600 page space. I2 keeps its scale 1 and offset (30, 40).
        CBitmap.create(activity, "I1|" + IMAGES + "200x100.png|1|1|1,0,0,1,-2,-2", toBoard);
        CBitmap.create(activity, "I2|" + IMAGES + "200x100.png|1|1|1,0,0,1,30,40", toBoard);
        CBitmap.create(activity, "I3|" + IMAGES + "missing.png|1|1|1,0,0,1,30,40", toBoard);
        // The images load on other threads in no fixed order, hence the wait on both layers and
        // the comparison as a set.
        waitFor(() -> board.getImageFabricView().getDrawDataSize() == 2 && failed[0] != null);
        assertEquals(new HashSet<>(Arrays.asList("4.0,0,0,4.0,0.0,100.0", "1.0,0,0,1.0,30.0,40.0")), new HashSet<>(loaded));
        assertEquals("I3 " + IMAGES + "missing.png", failed[0]);
        assertEquals(8, board.getWatchFabricView().getDrawDataSize());
        // Draws every kind of drawable once onto an offscreen canvas; nothing is asserted about
        // the pixels.
        board.draw(new Canvas(Bitmap.createBitmap(800, 450, Bitmap.Config.ARGB_8888)));

        // a drawable sent again hidden is taken off
        CLine hidden = new CLine();
        // The second field 0 marks the line as not shown, and since its id is L1 it takes the
        // earlier line off: 8 becomes 7.
        hidden.decode("L1|0|10|10|100|100|3|255|1");
        board.addDrawData(10002, hidden);
        assertEquals(7, board.getWatchFabricView().getDrawDataSize());

        // Layers hold only the current page. Going back to 10002 brings back its 7 drawables and 2
        // images, so data is kept per page.
        showColorPage(10003);
        assertEquals(0, board.getWatchFabricView().getDrawDataSize());
        assertEquals(0, board.getImageFabricView().getDrawDataSize());
        showColorPage(10002);
        assertEquals(7, board.getWatchFabricView().getDrawDataSize());
        assertEquals(2, board.getImageFabricView().getDrawDataSize());

        board.clearPage();
        assertEquals(0, board.getWatchFabricView().getDrawDataSize());
        assertFalse(board.hasPageDrawData(10002));
        // drawables[1] is the CLine. clearAll must clear pages other than the current one too.
        board.addDrawData(10003, drawables[1]);
        board.clearAll();
        assertFalse(board.hasPageDrawData(10003));

        // a released board takes a reset and another release (tearDown's)
        board.release();
        board.reset();
    }

    @Test
    public void drawsWithEachToolAndHandsTheEncodedDrawableOn() {
        board.setWhiteboardMode(true);
        board.setIsDraw(true);
        // Turned on before any stroke, since each stroke below is expected to reach sent.
        board.startCallOperateListener();
        showColorPage(10002);
        // a picture put on the drawing layer stays there through the strokes
        board.getDrawFabricView().addBitmap(0, 0, 200, 100, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // board x = 100 + 0.75 * page x: a stroke from (250, 75) to (400, 300) on the page
        int[] tools = {0, 1, 2, 3, 4, 6};
        // The tool numbers 0, 1, 2, 3, 4 and 6 pair by index with these classes; 5 is text and 15
        // is the eraser, used later.
        Class<?>[] kinds = {CPath.class, CLine.class, CRectangle.class, CCircle.class, CArrow.class, CDottedLine.class};
        for (int i = 0; i < tools.length; i++) {
            board.setDrawType(tools[i]);
            // With board x = 100 + 0.75 x and board y = 0.75 y: 287.5 and 56.25 give page (250,
            // 75), and 400 and 225 give page (400, 300).
            stroke(287.5f, 56.25f, 400, 225);
            assertEquals(i + 1, sent.size());
            assertEquals(kinds[i], sent.get(i).getClass());
        }
        assertTrue(fields(sent.get(0), 4, 5).matches("M,250\\.0,75\\.0,.*,L,400\\.0,300\\.0"));
        // The same stroke encodes as whole numbers for a line and as decimals for a rectangle.
        assertEquals("1|250|75|400|300", fields(sent.get(1), 1, 6));
        assertEquals("1|250.0|75.0|400.0|300.0", fields(sent.get(2), 1, 6));
        assertEquals(6, board.getWatchFabricView().getDrawDataSize());
        // The drawing layer holds only the bitmap added above; each finished stroke has moved to
        // the watch layer.
        assertEquals(1, board.getDrawFabricView().getDrawDataSize());

        // text: a tap opens the editor, the typed text goes on the page where it was tapped
        board.setDrawType(5);
        // A stroke of zero length is a tap. Board (175, 75) is page ((175 - 100) / 0.75, 75 /
        // 0.75) = (100, 100), the offset asserted for the text.
        stroke(175, 75, 175, 75);
        Dialog editor = ShadowDialog.getLatestDialog();
        EditText input = findEditText((ViewGroup) editor.getWindow().getDecorView());
        input.setText("板书");
        ((ViewGroup) input.getParent()).performClick();
        // The text is confirmed by clicking the input's parent, and settling lets the result reach
        // sent as item 6.
        settle();
        CText text = (CText) sent.get(6);
        assertEquals("板书", text.getText());
        // Field 6 is the matrix "1,0,0,1,x,y"; dropping the identity part leaves the offset.
        assertEquals("100.0,100.0", fields(text, 6, 7).replace("1,0,0,1,", ""));

        // the eraser takes off what its box touches and hands on the erased group
        board.draw(new Canvas(Bitmap.createBitmap(800, 450, Bitmap.Config.ARGB_8888)));
        board.setDrawType(15);
        // The box spans from the page's left edge to the board's right and almost its full height,
        // so it touches all six shapes and the text.
        stroke(100, 10, 800, 440);
        CDrawableGroup erased = (CDrawableGroup) sent.get(7);
        // The seven drawables are distinct, and the group carries them marked as not shown.
        assertEquals(7, new HashSet<>(erased.getDrawablesList()).size());
        assertFalse(erased.getDrawablesList().get(0).getIsShow());
        assertEquals(0, board.getWatchFabricView().getDrawDataSize());

        // a line or an arrow whose finger lifts off the board ends at its edge, as drawn
        board.setDrawType(1);
        // Board x 750 is page (750 - 100) / 0.75 ≈ 866.7, past the page's 800, so the end is kept
        // at 800.
        stroke(287.5f, 56.25f, 750, 225);
        board.setDrawType(4);
        stroke(287.5f, 56.25f, 750, 225);
        assertEquals("1|250|75|800|300", fields(sent.get(8), 1, 6));
        assertEquals("1|250|75|800|300", fields(sent.get(9), 1, 6));

        // nothing is drawn when drawing is not allowed
        board.setIsDraw(false);
        stroke(287.5f, 56.25f, 400, 225);
        // Still the 10 items from before.
        assertEquals(10, sent.size());
    }

    /**
     * Depth-first search through the dialog's views for the first EditText, or null if there is
     * none.
     */
    private static EditText findEditText(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof EditText) {
                return (EditText) root.getChildAt(i);
            }
            if (root.getChildAt(i) instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) root.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void undoesAndRedoes() {
        board.setWhiteboardMode(true);
        board.setIsDraw(true);
        board.startCallOperateListener();
        showColorPage(10002);
        board.setDrawType(1);
        stroke(200, 100, 400, 300);
        stroke(300, 100, 500, 300);
        // Two strokes give only one event: the listener reports changes, and the second stroke
        // leaves the board still undoable.
        assertEquals(Collections.singletonList("undoable true"), undoEvents());

        board.undoDrawable();
        board.undoDrawable();
        assertEquals(0, board.getWatchFabricView().getDrawDataSize());
        // The first undo makes redo possible; the second leaves nothing to undo.
        assertEquals(Arrays.asList("undoable true", "redoable true", "undoable false"), undoEvents());
        assertFalse(sent.get(3).getIsShow());
        // sent holds the two lines and then the two undo records. Record 3 hides the first line,
        // so it carries that line's id.
        assertEquals(sent.get(0).getId(), sent.get(3).getId());

        board.redoDrawable();
        assertEquals(1, board.getWatchFabricView().getDrawDataSize());
        // The redo hands on item 4, which shows the line again.
        assertTrue(sent.get(4).getIsShow());

        // an erase is undone by showing the erased drawable again
        board.setDrawType(15);
        // The eraser stroke takes off the one line left on the page.
        stroke(100, 10, 700, 440);
        assertEquals(0, board.getWatchFabricView().getDrawDataSize());
        board.undoDrawable();
        assertEquals(1, board.getWatchFabricView().getDrawDataSize());
        assertTrue(board.hasPageDrawData(10002));

        // drawing after an undo leaves nothing to redo
        board.setDrawType(1);
        stroke(200, 100, 400, 300);
        List<String> undoEvents = undoEvents();
        // Only the last undo/redo event is checked; drawing turns redo off.
        assertEquals("redoable false", undoEvents.get(undoEvents.size() - 1));
        // nor after going to another page and back
        events.clear();
        showColorPage(10003);
        showColorPage(10002);
        int drawn = sent.size();
        // After leaving the page and coming back, redo neither raises an event nor sends anything.
        board.redoDrawable();
        assertFalse(events.contains("redoable true"));
        assertEquals(drawn, sent.size());
    }

    /**
     * The undo/redo state changes from events, in the order they happened.
     */
    private List<String> undoEvents() {
        List<String> found = new ArrayList<>();
        for (String event : events) {
            if (event.startsWith("undoable") || event.startsWith("redoable")) {
                found.add(event);
            }
        }
        return found;
    }

    @Test
    public void pagesThroughAListAndScrollsALongPage() {
        assertEquals(null, board.presenter.getCurrentPageInfo());
        board.startCallOperateListener();
        board.presenter.addPages(new ArrayList<>(Arrays.asList(
                new PageBean(Collections.singletonList(IMAGES + "400x300.png"), null, "一", Color.WHITE),
                new PageBean(Collections.singletonList(IMAGES + "400x600.png"), null, "二", Color.WHITE))), true);
        // Page numbers in the events start at 0.
        waitFor(() -> events.contains("page 0/2"));
        board.presenter.nextPage();
        waitFor(() -> events.contains("page 1/2 scrollable"));
        settle();
        // the long page is as wide as the view less 2.5%, and as tall as its picture at that scale
        assertEquals(580, board.getImageView().getWidth());
        // The height is the width scaled as the 400x600 picture: 580 x 600 / 400 = 870.
        assertEquals(870, board.getImageView().getHeight());
        board.doScrollTo(0, 100);
        settle();
        // 145 is the 100 asked for, scaled by 870 / 600.
        assertEquals(145, board.getChildAt(0).getScrollY());
        // the buttons scroll by 100 px, no further than the page's end (870 - 450)
        board.scrollDown();
        settle();
        // scrollDown moves by 100 px, from 145 to 245, and scrollUp moves back.
        assertEquals(245, board.getChildAt(0).getScrollY());
        board.scrollUp();
        settle();
        assertEquals(145, board.getChildAt(0).getScrollY());
        board.doScrollTo(0, 280);
        settle();
        board.scrollDown();
        settle();
        // The 280 asked for becomes 406 px, and 100 more would be 506, so the scroll stops at 870
        // - 450 = 420.
        assertEquals(420, board.getChildAt(0).getScrollY());
        // a finger scroll of 300 px up the page is where the page comes back
        board.setScroll(true);
        stroke(400, 100, 400, 400);
        // Dragging down by 300 px moves the scroll from 420 to 120.
        assertEquals(120, board.getChildAt(0).getScrollY());

        events.clear();
        board.presenter.prePage();
        // The page goes back to its top when it is shown again.
        waitFor(() -> events.contains("page 0/2") && board.getChildAt(0).getScrollY() == 0);
        // the drawing layers clip to the page in their own coordinates, wherever the last page put them
        assertEquals(new Rect(0, 0, 600, 450), board.getDrawFabricView().getClipBounds());
        assertFalse(board.presenter.prePage());
        // The new page is placed after the current one and shown: 3 pages, with index 1 current.
        board.presenter.addWhiteBoard(Color.GREEN);
        assertEquals(3, board.presenter.getTotalPage());
        assertEquals(1, board.presenter.getCurrentPageIndex());
        assertEquals(Color.GREEN, ((ColorDrawable) board.getImageView().getDrawable()).getColor());

        events.clear();
        board.presenter.removePage(1);
        waitFor(() -> events.contains("page 1/2 scrollable"));
        settle();
        // The long page comes back at the 120 px it was left at.
        assertEquals(120, board.getChildAt(0).getScrollY());
        // Removing the page reports a clear for its id 10002.
        assertTrue(events.contains("clear 10002"));
        assertFalse(board.presenter.gotoPageByIndex(2));

        // a page just taller than 4:3 scrolls, but its end is above the view's: scrolling down keeps it at its top
        board.presenter.addPageDatas(new ArrayList<>(Collections.singletonList(new PageBean(Collections.singletonList(IMAGES + "400x305.png"), null, "三", Color.WHITE))), false, true);
        waitFor(() -> events.contains("page 2/3 scrollable"));
        settle();
        board.scrollDown();
        settle();
        assertEquals(0, board.getChildAt(0).getScrollY());

        // new slides that keep the whiteboard pages keep one after the slides too
        board.presenter.addWhiteBoard(Color.GREEN);
        events.clear();
        board.presenter.addPageDatas(new ArrayList<>(Collections.singletonList(new PageBean(Collections.singletonList(IMAGES + "400x300.png"), null, "四", Color.WHITE))), true, false);
        waitFor(() -> events.contains("page 1/2"));
        // Index 0 keeps the whiteboard's green after the new slide list replaces the pages.
        assertEquals(Color.GREEN, board.presenter.getPageInfo(0).getColor());
    }
}
