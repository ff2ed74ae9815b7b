/*
 * Stand-in for DanmakuFlameMaster's DanmakuView, which no registry serves: the members LiveActivity uses. It keeps
 * the danmaku it is given (from any thread), runs a clock from start(), shows each danmaku from its time for
 * BaseDanmaku.DURATION (the callback hears danmakuShown once, and drawingFinished when none is left to show) and
 * draws the ones showing as text scrolling right to left, each on its own line up to the context's maximum.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ticks on the main looper every FRAME milliseconds, reporting newly shown danmaku and the clock
 * to the callback; clear() also stops the ticks, so the next start() restarts the clock from zero.
 */
public class DanmakuView extends View {
    private static final long FRAME = 16;
    private final List<BaseDanmaku> danmakus = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DanmakuContext config = DanmakuContext.create();
    private DrawHandler.Callback callback;
    private long startTime = -1;
    private boolean finished = true;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timer.currMillisecond = getCurrentTime();
            boolean showing = false;
            for (BaseDanmaku danmaku : danmakus) {
                if (!danmaku.isShowingAt(timer.currMillisecond)) {
                    continue;
                }
                showing = true;
                if (!danmaku.shown) {
                    danmaku.shown = true;
                    if (config.getProxy() != null) config.getProxy().prepareDrawing(danmaku, false);
                    if (callback != null) callback.danmakuShown(danmaku);
                }
            }
            if (callback != null) callback.updateTimer(timer);
            if (!showing && !finished && danmakus.stream().allMatch(d -> d.shown)) {
                finished = true;
                if (callback != null) callback.drawingFinished();
            }
            invalidate();
            handler.postDelayed(this, FRAME);
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The body is empty, so the setting is ignored, unlike DanmakuFlameMaster, which uses it to
     * cache rendered danmaku.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Takes the parser's danmaku and the settings, then tells the callback it is prepared. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        config = context;
        danmakus.addAll(parser.getDanmakus().items());
        handler.post(() -> {
            if (callback != null) callback.prepared();
        });
    }

    public void start() {
        if (startTime < 0) {
            startTime = SystemClock.uptimeMillis();
            handler.post(tick);
        }
    }

    /** The clock, in milliseconds since start(); 0 before. */
    public long getCurrentTime() {
        return startTime < 0 ? 0 : SystemClock.uptimeMillis() - startTime;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        danmakus.add(danmaku);
        finished = false;
    }

    /**
     * Only schedules a redraw; the remeasure flag is ignored, whereas DanmakuFlameMaster
     * remeasures the danmaku when it is true.
     */
    public void invalidateDanmaku(BaseDanmaku danmaku, boolean remeasure) {
        postInvalidate();
    }

    public void clear() {
        danmakus.clear();
        handler.removeCallbacks(tick);
        startTime = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = getCurrentTime();
        int lines = config.getMaximumLines(BaseDanmaku.TYPE_SCROLL_RL);
        int line = 0;
        for (BaseDanmaku danmaku : danmakus) {
            if (!danmaku.isShowingAt(now) || danmaku.text == null) {
                continue;
            }
            paint.setTextSize(danmaku.textSize * config.getScaleTextSize());
            paint.setColor(danmaku.textColor);
            String text = danmaku.text.toString();
            float width = paint.measureText(text) + danmaku.padding * 2;
            float progress = Math.min(1f, (now - danmaku.getTime()) * config.getScrollSpeedFactor() / BaseDanmaku.DURATION);
            float x = getWidth() - progress * (getWidth() + width);
            float y = (line % lines + 1) * (paint.getTextSize() + danmaku.padding * 2);
            canvas.drawText(text, x + danmaku.padding, y, paint);
            line++;
        }
    }
}
