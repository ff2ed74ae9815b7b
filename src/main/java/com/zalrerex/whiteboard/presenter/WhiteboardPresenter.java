/*
 * Drives a whiteboard made of a background ImageView and three stacked fabric views: one for image
 * components, one for strokes with their undo and redo lists, and one for live drawing. It sizes
 * these views for the current page and routes draw, erase, undo, redo and clear actions into a
 * per-page DrawDataCacher and on to DrawWhiteboardCore. gotoPage picks fit or full display mode
 * from the page id. It then either shows a colour background at once or starts an image load
 * handled by a PageImageListener built from the same arguments. The loading flag covers that
 * window: drawables that arrive meanwhile are cached but not drawn. adjustLayout turns the
 * original page size into a scale, publishes it and the fabric size in static WBConfig fields, and
 * applies clip bounds and scroll. Page navigation, page lists and listener registration mostly
 * pass straight to the core.
 */
package com.zalrerex.whiteboard.presenter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.zalrerex.common.utils.HandlerUtils;
import com.zalrerex.whiteboard.config.DrawType;
import com.zalrerex.whiteboard.config.WBConfig;
import com.zalrerex.whiteboard.drawable.CDrawable;
import com.zalrerex.whiteboard.drawable.CDrawableGroup;
import com.zalrerex.whiteboard.listener.OnLoadImageErrorListener;
import com.zalrerex.whiteboard.listener.OnPageChangeListener;
import com.zalrerex.whiteboard.listener.OnPageLayoutListener;
import com.zalrerex.whiteboard.listener.OnRedoableEditListener;
import com.zalrerex.whiteboard.listener.OnSaveWhiteBoardListener;
import com.zalrerex.whiteboard.listener.OnUndoableEditListener;
import com.zalrerex.whiteboard.listener.OnWhiteboardOperateListener;
import com.zalrerex.whiteboard.listener.OnWhiteboardPageFrameListener;
import com.zalrerex.whiteboard.model.DrawDataCacher;
import com.zalrerex.whiteboard.model.PageBean;
import com.zalrerex.whiteboard.presenter.draw.DrawWhiteboardCore;
import com.zalrerex.whiteboard.presenter.draw.UndoRedoHandler;
import com.zalrerex.whiteboard.presenter.watch.ImageLoader;
import com.zalrerex.whiteboard.view.DrawFabricView;
import com.zalrerex.whiteboard.view.WatchFabricView;
import com.zalrerex.whiteboard.view.WhiteBoardView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WhiteboardPresenter {
    /**
     * Per-page store of strokes, undo, redo and image drawables, keyed by page index; the
     * constructor always creates it, yet every write path still checks it for null.
     */
    private DrawDataCacher drawDataCacher;
    //白板实际显示比例
    private float scale = 1f;
    private WhiteBoardView boardView;
    /**
     * Layer for image and component drawables, filled by setFabricData and addImageDrawable.
     */
    private WatchFabricView imageFabricView;
    /**
     * Stroke layer; its own undo and redo list sizes drive every undo/redo status update below.
     */
    private WatchFabricView watchFabricView;
    /**
     * Live drawing layer; its draw type decides whether a tap is handled, and it is cleared with
     * the other layers.
     */
    private DrawFabricView drawFabricView;
    private OnWhiteboardOperateListener operateListener;
    private OnPageLayoutListener pageLayoutListener;
    private OnWhiteboardPageFrameListener pageFrameListener;
    /**
     * Set by computePageSize: pageHeight equals the view height and pageWidth is four thirds of
     * it.
     */
    private int pageWidth;
    private int pageHeight;
    //实际绘制宽度
    int pageDrawWidth = 0;
    //实际绘制高度
    int pageDrawHeight = 0;
    //白板控件的宽
    int viewWidth = 0;
    //白板控件的高
    int viewHeight = 0;
    /**
     * modeFull and modeFit are the two layouts; displayMode stays -1 until gotoPage runs (and
     * again after release), and adjustLayout does nothing while it is -1.
     */
    private final int modeFull = 1;
    private final int modeFit = 2;
    private int displayMode = -1;
    private Context context;
    //是否可以滚动
    boolean scrollable;
    //是否同步滚动
    boolean scrollSync;
    //滚动的偏移量，（无论是否同步滚动）
    float scrollOffset = 0f;
    /**
     * Receives raw touches through dispatchTouch; cancelGesture hides its text editor.
     */
    private TextEditPresenter gestureHandler;
    private UndoRedoHandler undoRedoHandler;
    /**
     * -1 until the first gotoPage; afterwards it is the cache key for every per-page operation.
     */
    private int currentPage = -1;
    /**
     * Static, so the constructor's scaled touch slop overwrites it for every instance.
     */
    private static float touchSlop = 8;
    private DrawWhiteboardCore core;
    ImageView imageView;
    /**
     * True from loadPageImage until restoreDrawData; while set, addDrawData and addImageDrawable
     * only cache and skip drawing.
     */
    AtomicBoolean loading = new AtomicBoolean(false);
    private boolean editable = false;

    private boolean enabled;
    /**
     * First child of the board view; it carries the vertical scroll whenever scroll is not synced
     * into the fabric views.
     */
    View contentView;

    /**
     * 绘制白板核心
     *
     * @param editable 是否可用
     * @param boardView 显示白板view
     */
    public WhiteboardPresenter(boolean editable, WhiteBoardView boardView) {
        // The views must be fetched before TextEditPresenter is built with this, and the core is
        // created last.
        context = boardView.getContext();
        this.boardView = boardView;
        imageView = boardView.getImageView();
        watchFabricView = boardView.getWatchFabricView();
        drawFabricView = boardView.getDrawFabricView();
        imageFabricView = boardView.getImageFabricView();
        contentView = this.boardView.getChildAt(0);
        // Replaces the default slop of 8 with the device's scaled slop, which the tap test in
        // handleTouchEvent uses.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.editable = editable;
        drawDataCacher = new DrawDataCacher();
        gestureHandler = new TextEditPresenter(this);
        initCore();
    }

    private void initCore() {
        // The core gets the same cacher, so both read and write the same per-page data.
        core = new DrawWhiteboardCore(context, this, drawDataCacher);
        undoRedoHandler = new UndoRedoHandler();
    }

    private void applyLayoutParams() {
        // One shared LayoutParams centres all three fabric views at the size last published in
        // WBConfig.
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams((int) WBConfig.fabricViewWidth, (int) WBConfig.fabricViewHeight);
        fp.gravity = Gravity.CENTER;
        watchFabricView.setLayoutParams(fp);
        drawFabricView.setLayoutParams(fp);
        imageFabricView.setLayoutParams(fp);
    }

    /**
     * 计算页面大小
     */
    final void computePageSize() {
        // Height-driven 4:3 page in integer math: viewHeight 600 gives 800x600, and 601 gives
        // 801x601.
        int height = viewHeight;
        pageHeight = height;
        int width = height * 4 / 3;
        pageWidth = width;
        // Only full mode copies the page size into the draw size; in fit mode showColorPage sets
        // the draw size to the view size instead.
        if (displayMode == modeFull) {
            //兼容全屏大小
            pageDrawWidth = width;
            pageDrawHeight = height;
        }
    }

    /**
     * 重置变量
     */
    private void resetTransform() {
        // Clears the global translation and both scroll flags, so adjustLayout recomputes them
        // fresh on each call.
        WBConfig.translate_x = 0f;
        WBConfig.translate_y = 0f;
        scrollable = false;
        scrollSync = false;
    }

    /**
     * 显示纯色背景向（和视频类、无内容类）
     *
     * @param pid              新页面索引（就是即将要变成老页面）
     * @param color            白板背景颜色
     * @param drawDataRecovery 是否需要恢复数据
     * @param onGotoPageListener 跳转结果回调
     */
    private void showColorPage(int pid, int color, boolean drawDataRecovery, WhiteBoardView.OnGotoPageListener onGotoPageListener) {
        // Nothing is pending on this synchronous path. If computePageSize has not run, pageWidth
        // is 0 and adjustLayout returns early, so the callback reports the previous scrollable.
        loading.set(false);
        pageDrawHeight = viewHeight;
        pageDrawWidth = viewWidth;
        imageView.setImageDrawable(new ColorDrawable(color));
        adjustLayout(pageWidth, pageHeight);
        restoreDrawData(drawDataRecovery, pid);
        if (onGotoPageListener != null) {
            onGotoPageListener.success(scrollable);
        }
    }

    /**
     * 显示网络图片向（图片类、文档类）
     *
     * @param pid              新页面索引（就是即将要变成老页面）
     * @param imgUrl           图片网络路径
     * @param pageScrollOffset 页面纵向滚动位置
     * @param drawDataRecovery 是否需要恢复数据
     * @param onGotoPageListener 跳转结果回调
     */
    private void loadPageImage(final int pid, String imgUrl, final float pageScrollOffset,
                               final boolean drawDataRecovery, WhiteBoardView.OnGotoPageListener onGotoPageListener) {
        // Set before the request, so drawables that arrive during the load go only into the cache.
        // The previous request target is cleared so an older load cannot finish onto this page.
        loading.set(true);
        if (imageTarget != null) {
            ImageLoader.clear(context, imageTarget);
            imageTarget = null;
        }
        ImageLoader.load(context, imgUrl, WBConfig.hostGroup, new PageImageListener(this, pageScrollOffset, drawDataRecovery, pid, onGotoPageListener));
    }

    /**
     * Request target of the current page background; cleared on a new load, on reset and on
     * release.
     */
    Target imageTarget = null;

    /**
     * 恢复上一页的数据
     *
     * @param pid              新页面索引（就是即将要变成老页面）
     * @param drawDataRecovery 是否需要恢复数据
     */
    void restoreDrawData(boolean drawDataRecovery, int pid) {
        // With recovery, every layer is wiped first so cached data replaces what is shown instead
        // of stacking on it. Without recovery (same page while editable), the layers keep what
        // they show.
        if (drawDataRecovery) {
            clearAllPages();
        }
        // Reset even when there is no cacher, ending the window in which incoming drawables are
        // only cached.
        loading.set(false);
        if (drawDataCacher == null) {
            return;
        }
        if (drawDataRecovery) {
            List<CDrawable> pageData = drawDataCacher.getWhiteboardDrawData(pid);
            List<CDrawable> undoData = drawDataCacher.getUndoWhiteboardDrawData(pid);
            List<CDrawable> redoData = drawDataCacher.getRedoWhiteboardDrawData(pid);
            // An empty stroke list skips setFabricDataWithUndo, so undo and redo stay as
            // clearAllPages left them (both off).
            if (pageData != null && !pageData.isEmpty()) {
                setFabricDataWithUndo(pageData, undoData, redoData);
            }
            List<CDrawable> pageImageData = drawDataCacher.getWhiteboardImageData(pid);
            if (pageImageData != null && !pageImageData.isEmpty()) {
                setFabricData(pageImageData);
            }
        }
    }

    /**
     * 延迟刷新布局
     */
    public void postDelayedRefresh() {
        // Runs a LayoutUpdater on the main thread 100 ms later.
        HandlerUtils.getMainHandler().postDelayed(new LayoutUpdater(this), 100);
    }

    /**
     * 滚动偏移量
     */
    public void scrollToOffset(float x, float y) {
        // The offset is kept unscaled, while the view scrolls in pixels: y 250 at scale 1.6
        // targets scrollY 400. If the view is already there nothing is posted; otherwise a
        // ScrollRunnable follows 100 ms later.
        scrollOffset = y;
        int scrollY = (int) (y * scale);
        if (contentView.getScrollY() == scrollY) {
            return;
        }
        HandlerUtils.getMainHandler().postDelayed(new ScrollRunnable(this, x, scrollY), 100);
    }

    /**
     * 删除对应页面的数据
     *
     * @param index 页码索引
     */
    public void removePage(int index) {
        core.removePage(index);
    }

    /**
     * 布局调整
     *
     * @param originalWidth  原始白板宽度
     * @param originalHeight 原始白板高度
     */
    public void adjustLayout(int originalWidth, int originalHeight) {
        // Needs a non-zero original size and a chosen display mode; otherwise the layout and
        // WBConfig stay unchanged.
        if (originalWidth == 0 || originalHeight == 0 || displayMode == -1) {
            return;
        }
        resetTransform();
        //重新设置根布局大小
        FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        imageLayoutParams.gravity = Gravity.CENTER;

        // This LayoutParams object is later set on all three fabric views, so they share one
        // instance.
        FrameLayout.LayoutParams fabricLayoutParams = (FrameLayout.LayoutParams) watchFabricView.getLayoutParams();
        fabricLayoutParams.gravity = Gravity.CENTER;

        // Starts from the 4:3 page computed by computePageSize.
        float actualFabricViewWidth = pageWidth;
        float actualFabricViewHeight = pageHeight;

        // Full mode maps the PPT container width onto the page width; no clipping or scrolling
        // follows.
        if (displayMode == modeFull) {
            //按照4:3来设置画笔比例，将ppt画笔的的点值转成4:3的绘画点
            scale = actualFabricViewWidth / DrawType.PPTCONTAINER_WIDTH;
        } else {
            //当白板的高比ppt的高的方式拉伸后还大的话
            if (originalWidth * 3 / 4 < originalHeight) {
                //设置上下可以滑动
                scrollable = true;
                //缩小2.5%显示宽度
                actualFabricViewWidth -= viewWidth * 0.025f;
                //白板填充上下空间
                imageLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                // Page taller than 4:3: top-aligned and scrollable, with the width reduced by 2.5%
                // of the view width.
                fabricLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                //按照宽度拉伸的比例值
                scale = actualFabricViewWidth / originalWidth;
                // Example: pageWidth 800 and viewWidth 1000 give width 775; an original of
                // 1000x2000 then gives scale 0.775 and height 1550.
                actualFabricViewHeight = scale * originalHeight;
            } else {
                //当按照fitCenter填充ppt的话
                //当白板的宽度小于白板控件宽度时候；
                if (pageWidth < viewWidth) {
                    //宽度法的宽比白板的宽
                    float widthScale = actualFabricViewWidth * 1.0f / originalWidth;
                    // When the page is narrower than the view, it tries to widen to the view
                    // width, and if that height would pass the view height it fits by height
                    // instead.
                    float scaledHeight = widthScale * originalHeight;
                    // Example: view 1200x600, page 800x600, original 1600x900: widthScale 0.5 and
                    // scaledHeight 450; 1200/800*450 = 675 > 600, so width becomes about 1067 and
                    // height 800.
                    if (viewWidth * 1.0f / actualFabricViewWidth * scaledHeight > viewHeight) {
                        //高度放大时候
                        actualFabricViewWidth = viewHeight * 1.0f * actualFabricViewWidth / scaledHeight;
                        actualFabricViewHeight = viewHeight * 1.0f * actualFabricViewHeight / scaledHeight;
                    } else {
                        //按照宽度放大
                        actualFabricViewHeight = actualFabricViewHeight * viewWidth * 1.0f / actualFabricViewWidth;
                        actualFabricViewWidth = viewWidth;
                    }
                }
                //按照4:3来设置画笔比例，将ppt画笔的的点值转成4:3的绘画点
                WBConfig.cmdPPTRatio = DrawType.PPTCONTAINER_WIDTH / originalWidth;
                // Scale comes from the final width; in the example above 1067/1600 is about 0.667,
                // which brings the 900 original height back to about 600.
                scale = 1.0f * actualFabricViewWidth / originalWidth;
                // A stored non-zero offset means the fabric views themselves scroll, instead of
                // the content view.
                if (scrollOffset != 0) {
                    scrollSync = true;
                }
            }
        }

        // Whole pixels from here on, for the rects, WBConfig and layout params.
        actualFabricViewWidth = Math.round(actualFabricViewWidth);
        actualFabricViewHeight = Math.round(actualFabricViewHeight);

        Rect originalPageRect = new Rect();
        if (displayMode == modeFull) {
            drawFabricView.setClipBounds(null);
            watchFabricView.setClipBounds(null);
            imageFabricView.setClipBounds(null);
            //（viewWidth - actualFabricViewWidth）/2 视图左偏移量
            originalPageRect.left = (viewWidth - (int) actualFabricViewWidth) / 2;
            originalPageRect.top = (viewHeight - (int) actualFabricViewHeight) / 2;
            originalPageRect.right = originalPageRect.left + (int) actualFabricViewWidth;
            originalPageRect.bottom = originalPageRect.top + (int) actualFabricViewHeight;
        } else {
            Rect clipRect = new Rect();
            float fScaledWidth = originalWidth * scale;
            float fScaledHeight = originalHeight * scale;
            //上层布局按照ppt进行设置裁剪的位置
            clipRect.left = (int) ((actualFabricViewWidth - fScaledWidth) * 0.5f);
            clipRect.right = clipRect.left + (int) fScaledWidth;
            clipRect.top = (int) ((actualFabricViewHeight - fScaledHeight) * 0.5f);
            clipRect.bottom = clipRect.top + (int) fScaledHeight;
            drawFabricView.setClipBounds(clipRect);
            watchFabricView.setClipBounds(clipRect);
            imageFabricView.setClipBounds(clipRect);

            // The reported frame is the clip size centred in the view, clamped so it never starts
            // at a negative position.
            originalPageRect.left = Math.max(((viewWidth - clipRect.width()) / 2), 0);
            originalPageRect.top = Math.max(((viewHeight - clipRect.height()) / 2), 0);
            originalPageRect.right = originalPageRect.left + clipRect.width();
            originalPageRect.bottom = originalPageRect.top + clipRect.height();
        }
        // Static fields, so the latest layout of any instance is what other readers of WBConfig
        // see.
        WBConfig.fabricViewWidth = (int) actualFabricViewWidth;
        WBConfig.fabricViewHeight = (int) actualFabricViewHeight;
        WBConfig.cmdDrawRatio = scale;

        imageLayoutParams.width = Math.round(actualFabricViewWidth);
        imageLayoutParams.height = Math.round(actualFabricViewHeight);
        imageView.setLayoutParams(imageLayoutParams);

        fabricLayoutParams.width = Math.round(actualFabricViewWidth);
        fabricLayoutParams.height = Math.round(actualFabricViewHeight);

        watchFabricView.setLayoutParams(fabricLayoutParams);
        drawFabricView.setLayoutParams(fabricLayoutParams);
        imageFabricView.setLayoutParams(fabricLayoutParams);

        watchFabricView.setScaleRatio(scale);
        drawFabricView.setScaleRatio(scale);
        imageFabricView.setScaleRatio(scale);
        // Synced: the three fabric views scroll and the content view resets to 0. Otherwise the
        // fabric views reset and the content view scrolls later through scrollToOffset.
        if (scrollSync) {
            watchFabricView.setScrollY((int) (scrollOffset * scale));
            drawFabricView.setScrollY((int) (scrollOffset * scale));
            imageFabricView.setScrollY((int) (scrollOffset * scale));
            contentView.setScrollY(0);
        } else {
            if (watchFabricView.getScrollY() != 0) {
                watchFabricView.setScrollY(0);
            }
            if (drawFabricView.getScrollY() != 0) {
                drawFabricView.setScrollY(0);
            }
            if (imageFabricView.getScrollY() != 0) {
                imageFabricView.setScrollY(0);
            }
            scrollToOffset(0, scrollOffset);
        }
        if (pageFrameListener != null) {
            pageFrameListener.onWhiteboardPageFrame(originalPageRect);
        }
        if (pageLayoutListener != null) {
            // 将白板适应左上角的信息上传至回调
            pageLayoutListener.onPageLayout((int) scrollOffset, scrollable, (int) actualFabricViewWidth, (int) actualFabricViewHeight, viewWidth, viewHeight);
        }
    }

    /**
     * 添加组件数据
     *
     * @param pageNum  页码索引
     * @param drawable 对应组件数据
     */
    public void addImageDrawable(int pageNum, CDrawable drawable) {
        // Cached when editable or while a page image loads, so restoreDrawData can later show what
        // arrived during the load.
        if (drawDataCacher != null && (editable || loading.get())) {
            drawDataCacher.addImageData(pageNum, drawable);
        }
        // Drawn straight away only when it belongs to the visible page and no load is pending.
        if (currentPage == pageNum && !loading.get()) {
            imageFabricView.addFabricViewData(drawable);
        }
    }

    /**
     * 跳转页面
     *
     * @param pid              页码
     * @param imgUrl           图片url
     * @param color            背景颜色
     * @param pageScrollOffset 页面纵向滚动位置
     * @param onGotoPageListener 跳转结果回调
     */
    public void gotoPage(int pid, String imgUrl, int color, float pageScrollOffset, WhiteBoardView.OnGotoPageListener onGotoPageListener) {
        // Recovery is skipped only when the same page is reopened while editable: page 3 to 3
        // keeps the view, and page 3 to 4 restores from the cache.
        if(imageView == null)
            return;
        boolean drawDataRecovery = !((currentPage == pid) && editable);//是否需要恢复数据

        this.currentPage = pid;
        // Viewers drop the target page's cached strokes before showing it.
        if (!editable) {
            drawDataCacher.clearPageDrawData(pid);
        }
        // Page ids up to WHITEBOARD_PID use fit mode; higher ids use full mode.
        displayMode = currentPage <= WBConfig.WHITEBOARD_PID ? modeFit : modeFull;
        //imgUrl为空，表示白板无法用，显示颜色背景处理，图片不为空，显示图片背景
        if (!TextUtils.isEmpty(imgUrl)) {
            loadPageImage(pid, imgUrl, pageScrollOffset, drawDataRecovery, onGotoPageListener);
        } else {
            showColorPage(pid, color, drawDataRecovery, onGotoPageListener);
        }
    }

    /**
     * 设置信息集合（pageinfo、urllist）并实时更新
     *
     * @param pageBeanList ppt信息集合
     */
    public void addPageDataAt(int position, List<PageBean> pageBeanList) {
        core.addPageDatas(position, pageBeanList);
    }

    /**
     * 添加白板页
     *
     * @param index               显示页面索引
     */
    public void addWhiteBoardAt(int index, boolean url) {
        core.addWhiteBoard(index , url);
    }

    public void attachContext(Context context, String orientation) {
    }

    /**
     * 橡皮擦
     *
     * @param rect 橡皮面积
     */
    public void eraseInRect(RectF rect) {
        if (watchFabricView == null)
            return;
        // Acts only on the stroke layer; a null result means nothing was hit.
        CDrawableGroup deleteDrawableList = watchFabricView.clearFabric(rect);
        if (deleteDrawableList != null) {
            // When editable, the returned group is one undo step and redo history is cleared. Each
            // of its drawables is added to the page data before the group is sent and saved. When
            // not editable, only the view changes.
            if (drawDataCacher != null && editable) {
                drawDataCacher.addUndoDrawData(currentPage, deleteDrawableList);
                drawDataCacher.getRedoWhiteboardDrawData(currentPage).clear();
                //覆盖后的新数据
                List<CDrawable> list = deleteDrawableList.getDrawablesList();
                for (CDrawable drawable : list) {
                    drawDataCacher.addDrawData(currentPage, drawable);
                }
                core.sendDrawData(currentPage, deleteDrawableList);
                core.saveDrawData(currentPage);
                if (undoRedoHandler != null) {
                    undoRedoHandler.updateUndoStatus(watchFabricView.getUndoListSize() > 0);
                    undoRedoHandler.updateRedoStatus(watchFabricView.getRedoListSize() > 0);
                }
            }
        }
    }

    /**
     * 设置背景色
     *
     * @param background 背景色
     */
    Drawable background = null;
    public void setPageBackground(Drawable background) {
        this.background = background;
    }

    /**
     * 预加载页面图片
     *
     * @param jsonArray 图片地址数组
     */
    public void preloadPage(Context context, String jsonArray) {
        try {
            // Malformed JSON is printed and no URL is preloaded, because parsing fails before the
            // loop.
            JSONArray urls = new JSONArray(jsonArray);
            for (int i = 0; i < urls.length(); i++) {
                // Warms Glide's cache so a later page image load can be served from it.
                Glide.with(context).asBitmap().load(urls.optString(i)).preload();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制数据
     *
     * @param drawable 画笔数据
     */
    public void drawFabric(CDrawable drawable) {
        if (watchFabricView == null)
            return;

        // Ignored unless editable. The order is: draw, cache stroke and undo entry, clear redo,
        // send, update status, save.
        if (drawable != null && drawDataCacher != null && editable) {
            watchFabricView.drawFabric(drawable);
            drawDataCacher.addDrawData(currentPage, drawable);//缓存
            drawDataCacher.addUndoDrawData(currentPage, drawable);//缓存
            drawDataCacher.getRedoWhiteboardDrawData(currentPage).clear();//新画的元素之后不能再重做
            core.sendDrawData(currentPage, drawable);
            if (undoRedoHandler != null) {
                undoRedoHandler.updateUndoStatus(watchFabricView.getUndoListSize() > 0);
                undoRedoHandler.updateRedoStatus(watchFabricView.getRedoListSize() > 0);
            }
            core.saveDrawData(currentPage);
        }
    }

    /**
     * 添加加载异常监听
     *
     * @param loadImageErrorListener 异常监听
     */
    public void setLoadImageErrorListener(OnLoadImageErrorListener loadImageErrorListener) {
        core.setOnLoadImageErrorListener(loadImageErrorListener);
    }

    /**
     * 添加页码切换监听
     *
     * @param pageChangeListener 页码监听
     */
    public void setPageChangeListener(OnPageChangeListener pageChangeListener) {
        if (core != null)
            core.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * 添加页面布局改变监听
     *
     * @param listener 页面布局改变监听
     */
    public void setPageLayoutListener(OnPageLayoutListener listener) {
        this.pageLayoutListener = listener;
    }

    public void setRedoableEditListener(OnRedoableEditListener redoableEditListener) {
        // The handler is created in initCore, so these listeners normally attach.
        if (undoRedoHandler != null) {
            undoRedoHandler.setOnRedoableEditListener(redoableEditListener);
        }
    }

    public void setSaveWhiteBoardListener(OnSaveWhiteBoardListener saveWhiteBoardListener) {
        if (core != null)
            core.setOnSaveWhiteBoardListener(saveWhiteBoardListener);
    }

    public void setUndoableEditListener(OnUndoableEditListener undoableEditListener) {
        if (undoRedoHandler != null) {
            undoRedoHandler.setOnUndoableEditListener(undoableEditListener);
        }
    }

    public void setOperateListener(OnWhiteboardOperateListener operateListener) {
        // Kept here and also handed to the core, which must already exist.
        this.operateListener = operateListener;
        core.setOnOperateListener(operateListener);
    }

    public void setPageFrameListener(OnWhiteboardPageFrameListener pageFrameListener) {
        this.pageFrameListener = pageFrameListener;
    }

    public void addImageToCurrentPage(String url, boolean isGif) {
        core.addImageToCurrentPage(url, isGif);
    }

    public void setFabricData(List<CDrawable> drawables) {
        // Replaces, rather than appends to, the image layer's contents.
        imageFabricView.setFabricViewData(drawables);
    }

    //设置画笔数据
    public void setFabricDataWithUndo(List<CDrawable> drawables, List<CDrawable> undoDrawables, List<CDrawable> redoDrawables) {
        // Undo and redo status is read back from the stroke layer after the lists are set.
        watchFabricView.setFabricViewData(drawables, undoDrawables, redoDrawables);
        if (undoRedoHandler != null) {
            undoRedoHandler.updateUndoStatus(watchFabricView.getUndoListSize() > 0);
            undoRedoHandler.updateRedoStatus(watchFabricView.getRedoListSize() > 0);
        }
    }

    public void addPages(List<PageBean> pageBeanList, boolean isNew) {
        // The caller's flag becomes isFirst, and isNew is always passed as true.
        addPageDatas(pageBeanList, isNew, true);
    }

    public void addPageDatas(List<PageBean> pageBeanList, boolean isFirst, boolean isNew) {
        core.addPageDatas(pageBeanList, isFirst, isNew);
    }

    /**
     * 开关绘图
     *
     * @param editable 是否可以绘制
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void recoverPageData(Object... targets) {
        core.recoverPageData(targets);
    }

    //跳转页面
    public boolean gotoPage(int wid, int pageNum, float pptRatio) {
        return core.gotoPage(wid, pageNum, pptRatio);
    }

    public boolean handleTouch(MotionEvent event) {
        return handleTouchEvent(event, false);
    }

    //手势处理
    public boolean handleTouchEvent(MotionEvent event, boolean isViewerMode) {
        // DOWN records the start point, and downs flagged on a screen edge are ignored. An UP that
        // moved no more than touchSlop on both axes counts as a click.
        boolean isConsumed = false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            //消除直接在边缘上的触摸
            if (event.getEdgeFlags() != 0) {
                return isConsumed;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN://按下
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP://松开
                //位移上
                float atx = Math.abs(downX - event.getX());
                float aty = Math.abs(downY - event.getY());
                //文本绘制类型不处理点击
                if (drawFabricView.getDrawType() == DrawType.DRAW_TEXT_MODE) {
                    break;
                }
                // Any other UP hides the text editor, drags included.
                cancelGesture();
                if (atx <= touchSlop && aty <= touchSlop) {
                    isConsumed = true;
                    // Focus is requested before the click is dispatched to the board and then to
                    // its parent.
                    if (boardView.isFocusable() && boardView.isFocusableInTouchMode() && !boardView.isFocused()) {
                        boardView.requestFocus();
                    }
                    boardView.performClick();
                    //布局事件回调
                    ViewGroup parent = (ViewGroup) boardView.getParent();
                    if (parent != null) {
                        parent.performClick();
                    }
                }
                break;
        }
        return isConsumed;
    }

    /**
     * Start point of the current gesture, read on ACTION_UP.
     */
    private float downX = 0, downY = 0;

    /**
     * 获取白板实际显示比例
     *
     * @return 当前比例
     */
    public float getScale() {
        return scale;
    }

    public void addWhiteBoard(int index) {
        core.addWhiteBoard(index);
    }

    public void addAssistantWhiteBoard(int wid, int num) {
        core.assistantAddWhiteBoard(wid, num);
    }

    //增加绘制数据
    public void addDrawData(int num, CDrawable drawable) {
        // Same caching and drawing rules as addImageDrawable, applied to the stroke layer.
        if (drawDataCacher != null && (editable || loading.get())) {
            drawDataCacher.addDrawData(num, drawable);
        }
        if (currentPage == num && !loading.get()) {
            watchFabricView.addFabricViewData(drawable);
        }
    }

    public void setPageInfoList(List<PageBean> pageInfoList) {
        if (core != null)
            core.setPageInfoList(pageInfoList);
    }

    public void resetFabricData(List<CDrawable> drawDataList, List<CDrawable> undoDataList, List<CDrawable> redoDataList) {
        // drawDataList must be non-null because its size is read. Data is applied only when there
        // are strokes or redo entries.
        drawFabricView.clearPage();
        watchFabricView.clearPage();
        if (drawDataList.size() > 0 || (redoDataList != null && redoDataList.size() > 0)) {
            watchFabricView.setFabricViewData(drawDataList, undoDataList, redoDataList);
        }
        if (undoRedoHandler != null) {
            undoRedoHandler.updateUndoStatus(watchFabricView.getUndoListSize() > 0);
            undoRedoHandler.updateRedoStatus(watchFabricView.getRedoListSize() > 0);
        }
    }

    public void startOperateCallback(boolean isActive) {
        core.startCallOperateListener(isActive);
    }

    public boolean dispatchTouch(MotionEvent event) {
        // The handler is set in the constructor; after release it is released but not nulled.
        if (gestureHandler == null) {
            return false;
        }
        return gestureHandler.onTouchEvent(event);
    }

    public void startOperateListener() {
        core.startCallOperateListener();
    }

    public void clearPage(boolean isUser) {
        // Clears all three layers and this page's cached strokes and images. Only a user action
        // sends a clear to the core, but the page is saved in both cases.
        imageFabricView.clearPage();
        watchFabricView.clearPage();
        drawFabricView.clearPage();
        if (drawDataCacher != null) {
            // 清空本页已缓存的画笔数据
            drawDataCacher.clearPageDrawData(currentPage);
            // 清空小白板已缓存的组件数据
            drawDataCacher.clearPageImageData(currentPage);
        }
        if (isUser) {
            core.sendClearPage(currentPage);
        }
        if (undoRedoHandler != null) {
            undoRedoHandler.updateUndoStatus(false);
            undoRedoHandler.updateRedoStatus(false);
        }
        core.saveDrawData(currentPage);
    }

    public boolean gotoPageByIndex(int index) {
        // -1 is passed as the second argument of the core's gotoPage.
        return core.gotoPage(index, -1);
    }

    public PageBean getPageInfo(int index) {
        return core.getPageInfo(index);
    }

    public void stopOperateCallback() {
        core.stopCallOperateListener();
    }

    public int getCurrentPageIndex() {
        return core.getCurrentPageIndex();
    }

    public void scrollYTo(float y) {
        // Does nothing unless the last adjustLayout marked the page scrollable.
        if (scrollable) {
            if (core != null) {
                core.yScrollTo(y);
            }
        }
    }

    public int getTotalPage() {
        return core.getTotalPage();
    }

    public void clearPageDrawData(int pid) {
        if (drawDataCacher != null) {
            drawDataCacher.clearPageDrawData(pid);
        }
        // For the visible page, the current strokes are copied into a hidden group before the view
        // is cleared, so the core can send their removal; an empty page sends nothing.
        if (currentPage == pid && !loading.get()) {
            List<CDrawable> listData = watchFabricView.getDrawableList();
            CDrawableGroup cDrawableGroup = null;
            if (!listData.isEmpty()) {
                cDrawableGroup = new CDrawableGroup(new ArrayList<>(listData));
                cDrawableGroup.setIsShow(false);
            }
            watchFabricView.clearPage();
            if (cDrawableGroup != null) {
                core.sendDrawData(pid, cDrawableGroup);
                core.saveDrawData(currentPage);
            }
        }
    }

    public boolean prePage() {
        return core.prePage();
    }

    public boolean hasPageDrawData(int pid) {
        // Returns false when there is no cacher.
        if (drawDataCacher != null) {
            return drawDataCacher.hasPageDrawData(pid);
        }
        return false;
    }

    public boolean nextPage() {
        return core.nextPage();
    }

    public boolean hasImageDrawData(int pageNum) {
        // Answers from the image layer's current contents; pageNum does not enter the check.
        return imageFabricView.getDrawDataSize() > 0;
    }

    public List<PageBean> getPageInfoList() {
        return core.getPageInfoList();
    }

    public PageBean getCurrentPageInfo() {
        return core.getCurrentPageInfo();
    }

    public WhiteBoardView getBoardView() {
        return boardView;
    }

    public void scrollUp() {
        if (!scrollable) {
            return;
        }
        //每次滚动100,防止滚超过上边界
        float by = (contentView.getScrollY() - 100.0f) / scale;
        if (by <= 0) {
            by = 0;
        }
        scrollToOffset(0, by);
        core.yScrollTo(by);
    }

    public void scrollDown() {
        if (!scrollable) {
            return;
        }
        //每次滚动100,且当接近下边界时不再整超下边界
        float by = (contentView.getScrollY() + 100.0f) / scale;
        if (by >= pageDrawHeight - viewHeight / scale) {
            by = Math.max(0, pageDrawHeight - viewHeight / scale);
        }
        scrollToOffset(0, by);
        core.yScrollTo(by);
    }

    public void clearCurrentPageDrawData() {
        clearPageDrawData(currentPage);
    }

    public boolean hasCurrentPageDrawData() {
        return hasPageDrawData(currentPage);
    }

    public boolean hasCurrentImageData() {
        return hasImageDrawData(currentPage);
    }

    //撤回操作
    public void undo() {
        if (watchFabricView == null)
            return;
        // The view pops its last undo entry. When editable, the cache moves it from undo to redo,
        // drops it from the page strokes and sends it.
        CDrawable undoDrawable = watchFabricView.undoDrawable();
        if (undoDrawable != null) {
            if (drawDataCacher != null && editable) {
                drawDataCacher.removeUndoDrawDate(currentPage, undoDrawable);
                drawDataCacher.addRedoDrawData(currentPage, undoDrawable);
                drawDataCacher.removeDrawData(currentPage, undoDrawable);
                core.sendDrawData(currentPage, undoDrawable);
                if (undoRedoHandler != null) {
                    undoRedoHandler.updateUndoStatus(watchFabricView.getUndoListSize() > 0);
                    undoRedoHandler.updateRedoStatus(watchFabricView.getRedoListSize() > 0);
                }
            }
        }
    }

    public int getOffsetY() {
        if (drawFabricView == null) {
            return 0;
        }
        // Half the vertical gap around the drawing view; it is negative when the view is taller,
        // for example 600 against 800 gives -100.
        return (viewHeight - drawFabricView.getHeight()) / 2;
    }

    public int getOffsetX() {
        if (drawFabricView == null) {
            return 0;
        }
        return (viewWidth - drawFabricView.getWidth()) / 2;
    }

    //重做操作
    public void redo() {
        if (watchFabricView == null)
            return;

        // Mirror of undo: the entry moves from redo back to undo and the page strokes, and is
        // sent.
        CDrawable redoDrawable = watchFabricView.redoDrawable();
        if (redoDrawable != null) {
            if (drawDataCacher != null && editable) {
                drawDataCacher.addUndoDrawData(currentPage, redoDrawable);
                drawDataCacher.removeRedoDrawData(currentPage, redoDrawable);
                drawDataCacher.addDrawData(currentPage, redoDrawable);
                core.sendDrawData(currentPage, redoDrawable);
                if (undoRedoHandler != null) {
                    undoRedoHandler.updateUndoStatus(watchFabricView.getUndoListSize() > 0);
                    undoRedoHandler.updateRedoStatus(watchFabricView.getRedoListSize() > 0);
                }
            }
        }
    }

    /**
     * 清空所有白板的组件数据
     */
    public void clearAllPages() {
        // Clears only the views and the status; cached data is left intact.
        imageFabricView.clearPage();
        watchFabricView.clearPage();
        drawFabricView.clearPage();
        if (undoRedoHandler != null) {
            undoRedoHandler.updateUndoStatus(false);
            undoRedoHandler.updateRedoStatus(false);
        }
    }

    /**
     * 清空当前页数据，不发送清除指令
     */
    public void clearPageLocal() {
        clearPage(false);
    }

    /**
     * 清空所有白板缓存数据
     */
    public void clearAllData() {
        if (drawDataCacher != null) {
            // Wipes every page's cache, then clears and saves the current page without sending a
            // clear.
            drawDataCacher.clear();
        }
        clearPageLocal();
    }

    /**
     * 清空当前白板数据及变量参数
     */
    public void reset() {
        // Cancels the pending image and clears data and core, but keeps displayMode, so a later
        // adjustLayout still runs.
        if (imageTarget != null) {
            ImageLoader.clear(context, imageTarget);
            imageTarget = null;
        }
        clearAllData();
        if (core != null) {
            core.clear();
        }
        pageDrawHeight = 0;
        pageDrawWidth = 0;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (undoRedoHandler != null) {
            undoRedoHandler.reset();
        }
    }

    /**
     * 清空当前白板所有数据及变量参数
     */
    public void release() {
        // Also drops listeners and sets displayMode to -1 so adjustLayout becomes a no-op. The
        // context is nulled last, after every step that uses it.
        if (imageTarget != null) {
            ImageLoader.clear(context, imageTarget);
            imageTarget = null;
        }
        if (gestureHandler != null)
            gestureHandler.release();
        clearAllData();
        operateListener = null;
        pageFrameListener = null;
        pageLayoutListener = null;
        if (core != null) {
            core.release();
        }
        pageDrawHeight = 0;
        pageDrawWidth = 0;
        displayMode = -1;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (undoRedoHandler != null) {
            undoRedoHandler.release();
        }
        context = null;
    }

    public void cancelGesture() {
        if (gestureHandler != null) {
            gestureHandler.hideEditor();
        }
    }
}
