/*
 * Hosts a scrollable whiteboard in which a ScrollLayout wraps a content frame stacking a
 * background ImageView, an image layer, a watch layer and the DrawFabricView on top, with a
 * WebView inserted lazily for pages whose "ap" flag is 1. Nearly every public method delegates to
 * a WhiteboardPresenter built in init once the views exist, and the methods that check it for null
 * do nothing after release. Drawing is gated by isDraw: while it is false, the paint and draw-type
 * setters, undo and redo ignore calls. The web page is driven by a handshake: the URL is loaded
 * once, page data waits until the page calls JsToJavaInterface, and it is then sent as a
 * LIVE_SET_PAGE command.
 */
package com.zalrerex.whiteboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalrerex.common.utils.HandlerUtils;
import com.zalrerex.whiteboard.config.DrawType;
import com.zalrerex.whiteboard.config.WBConfig;
import com.zalrerex.whiteboard.drawable.CDrawable;
import com.zalrerex.whiteboard.listener.OnPageLayoutListener;
import com.zalrerex.whiteboard.listener.OnRedoableEditListener;
import com.zalrerex.whiteboard.listener.OnSaveWhiteBoardListener;
import com.zalrerex.whiteboard.listener.OnUndoableEditListener;
import com.zalrerex.whiteboard.listener.OnWhiteboardOperateListener;
import com.zalrerex.whiteboard.listener.OnWhiteboardPageFrameListener;
import com.zalrerex.whiteboard.presenter.WhiteboardPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteBoardView extends FrameLayout implements ScrollLayout.OnInterceptTouchEventListener, ScrollLayout.OnScrollStopListener {
    /**
     * Target of nearly all delegated calls; it is created in init and set to null by release.
     */
    protected WhiteboardPresenter presenter;
    /**
     * Page data waiting for the web page's first message; JsToJavaInterface flushes it and
     * resetWebView clears it.
     */
    JSONObject pendingPageData;
    /**
     * Page id paired with pendingPageData.
     */
    int pendingPid;
    private FrameLayout contentLayout;
    private DrawFabricView drawFabricView;
    /**
     * Layer stacked between the background image and the watch layer.
     */
    private WatchFabricView imageFabricView;
    private EditText editText;
    private ImageView imageView;

    private boolean pendingLoad;
    private WebView webView;
    /**
     * Colour last set while drawing was enabled; getPaintColor reports it only while isDraw is
     * true.
     */
    private int paintColor = 0xFF0000;//如果可以绘制,当前画笔颜色
    private boolean isDraw = false; //是否可以绘制
    // 白板背景色
    private int backgroundColor = Color.WHITE;
    /**
     * True once the whiteboard URL has been loaded into the current WebView; it is reset when the
     * URL changes or a new WebView is created.
     */
    private boolean urlLoaded = false;
    private ScrollLayout scrollLayout;
    /**
     * Last message from the web page; it is null until the page calls JsToJavaInterface, and
     * setLivePage looks for "wbLoaded" in it.
     */
    private String jsMessage;
    /**
     * Stored in the form produced by setWhiteBoardUrl.
     */
    private String whiteBoardUrl = null;
    private WatchFabricView watchFabricView;


    public WhiteBoardView(Context context) {
        this(context, null);
    }

    public WhiteBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhiteBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Views are built before the draw listener is bound because binding needs drawFabricView.
     */
    private void init() {
        initViews();
        bindDrawListener();
        presenter = new WhiteboardPresenter(false, this);
    }

    /**
     * Callers reach this only after jsMessage is set. The command is sent only when the page has
     * reported "wbLoaded" and ap is 1; in every other case the web view is hidden.
     */
    final void setLivePage(JSONObject pageItem, int pid) {
        if (webView == null) {
            return;
        }
        int ap = pageItem.optInt("ap");
        if (jsMessage.contains("wbLoaded") && ap == 1) {
            //当pid小于 WHITEBOARD_PID 且 ap = 1 才显示web
            if (pid < WBConfig.WHITEBOARD_PID) {
                webView.setVisibility(View.VISIBLE);
            } else {
                webView.setVisibility(View.GONE);
            }

            // Builds {key: LIVE_SET_PAGE, data: {...}} by copying eight fields from pageItem;
            // optString and optInt turn missing fields into empty strings or 0.
            JSONObject js = new JSONObject();
            JSONObject dta = new JSONObject();
            try {
                js.put("key", "LIVE_SET_PAGE");
                dta.put("x", pageItem.optString("x"));
                dta.put("ap", pageItem.optInt("ap"));
                dta.put("t", pageItem.optInt("t"));
                dta.put("c", pageItem.optString("c"));
                dta.put("p", pageItem.optInt("p"));
                dta.put("hd", pageItem.optString("hd"));
                dta.put("n", pageItem.optInt("n"));
                dta.put("st", pageItem.optInt("st"));
                js.put("data", dta);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Calls the page's reciveFromCommand function with the JSON object text as its
            // argument and ignores the result.
            webView.evaluateJavascript("javascript:reciveFromCommand(" + js.toString() + ")", null);
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // Calls the superclass directly to apply the default colour, which is already held in the
        // field.
        super.setBackgroundColor(backgroundColor);

        scrollLayout = new ScrollLayout(getContext());
        contentLayout = new FrameLayout(getContext());
        editText = new EditText(getContext());

        // 互动内容
        watchFabricView = new WatchFabricView(getContext());

        drawFabricView = new DrawFabricView(getContext());
        imageFabricView = new WatchFabricView(getContext());

        imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);

        editText.setPadding(0, 0, 0, 0);
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        //图片
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // Add order sets the stacking: background image at the bottom, then the image layer, the
        // watch layer, and the drawing layer on top, which is offered touches first.
        contentLayout.addView(imageView, layoutParams);
        contentLayout.addView(imageFabricView, layoutParams);
        contentLayout.addView(watchFabricView, layoutParams);
        contentLayout.addView(drawFabricView, layoutParams);
        scrollLayout.addView(contentLayout, layoutParams);

        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        scrollParams.gravity = Gravity.CENTER;

        addView(scrollLayout, scrollParams);
        // This view decides interception and is told when scrolling stops.
        scrollLayout.setOnInterceptTouchEventListener(this);
        scrollLayout.setOnScrollStopListener(this);

    }

    /**
     * Creates the WebView only when a page first needs one; later calls return the existing one.
     */
    private void ensureWebView() {
        if (webView != null) {
            return;
        }

        webView = new WebView(getContext());
        // Index 1 places it directly above the background image and below the fabric layers,
        // reusing the image view's match-parent layout params.
        contentLayout.addView(webView, 1, imageView.getLayoutParams()); // 放到 index=1 的层次
        webView.setVisibility(View.GONE);
        configureWebView();
        // A new WebView has loaded nothing yet, so the URL has to be loaded again.
        urlLoaded = false;
    }

    private void configureWebView() {
        if (webView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(100);
        // Images load automatically only on KitKat and newer.
        webSettings.setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);

        // 移除旧的可选 JavaScript 接口（部分版本需要）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                Build.VERSION.SDK_INT < 19) {
            try {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 以 android 为名注册 JS 接口
        webView.addJavascriptInterface(this, "android");
    }

    /**
     * 绑定画板事件
     */
    private void bindDrawListener() {
        if (drawFabricView == null) {
            return;
        }
        // Routes the drawing layer's callbacks to the presenter: text-mode touches, finished
        // shapes, and erase rectangles from the box tool. The presenter field is read only when a
        // callback fires, after init has assigned it.
        drawFabricView.setOnEventListener(new DrawFabricView.OnDrawEventListener() {
            @Override
            public void onTouchEvent(MotionEvent motionEvent) {
                presenter.dispatchTouch(motionEvent);
            }

            @Override
            public void draw(CDrawable cDrawable) {
                presenter.drawFabric(cDrawable);
            }


            @Override
            public void clear(RectF cRectangle) {
                presenter.eraseInRect(cRectangle);
            }


        });
    }


    /**
     * 接收 js 页面发送的消息
     *
     * @param js 发送过来的 json内容
     */
    @JavascriptInterface
    public void JsToJavaInterface(String js) {
        // WebView calls this on a background thread, so only the message is stored here and the
        // waiting page is applied on the UI thread.
        this.jsMessage = js;
        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pendingPageData != null) {
                    // Sends the page that dynamicPageProcess held back before the page was ready;
                    // only the latest such page is kept.
                    setLivePage(pendingPageData, pendingPid);
                    pendingPageData = null;
                }

            }
        });

    }

    /**
     * 添加画笔数据
     *
     * @param pid  画的时候对应的页的id
     * @param draw 画的数据
     */
    public void addDrawData(int pid, CDrawable draw) {
        if (presenter != null) {
            presenter.addDrawData(pid, draw);
        }
    }

    /**
     * 添加图片数据
     *
     * @param pid
     * @param bitmap
     */
    public void addImage(int pid, CDrawable bitmap) {
        if (presenter != null) {
            presenter.addImageDrawable(pid, bitmap);
        }
    }

    /**
     * 清空所有画笔数据
     */
    public void clearAll() {
        if (presenter != null) {
            presenter.clearAllData();
        }
    }

    /**
     * 清空当前页
     */
    public void clearPage() {
        if (presenter != null) {
            presenter.clearPage(true);
        }
    }

    /**
     * 清除画板数据
     */
    public void clearPageDraw() {
        if (presenter != null) {
            presenter.clearCurrentPageDrawData();
        }
    }

    /**
     * 清除画板数据
     */
    public void clearPageDraw(int pid) {
        if (presenter != null) {
            presenter.clearPageDrawData(pid);
        }
    }

    /**
     * 滚动白板
     *
     * @param x
     * @param y
     */
    public void doScrollTo(float x, float y) {
        if (presenter != null) {
            presenter.scrollToOffset(x, y);
        }
    }

    /**
     * 处理动态ppt
     *
     * @param pageItem
     * @param pid
     */
    public void dynamicPageProcess(JSONObject pageItem, int pid) {
        int ap = pageItem.optInt("ap");
        // A page with ap 1 needs a whiteboard URL before it can be shown; otherwise any existing
        // web view is hidden.
        if (ap == 1 && !TextUtils.isEmpty(whiteBoardUrl)) {
            ensureWebView();
            // The URL is loaded once per WebView or per URL change.
            if (!urlLoaded) {
                webView.loadUrl(whiteBoardUrl);
                urlLoaded = true;
            }
            // Until the page's first message arrives, the page data is held in the pending fields,
            // replacing any page held earlier.
            if (jsMessage != null) {
                setLivePage(pageItem, pid);
            } else {
                pendingPageData = pageItem;
                pendingPid = pid;
            }
        } else if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取画板
     *
     * @return 画板
     */
    public DrawFabricView getDrawFabricView() {
        return drawFabricView;
    }

    /**
     * 获取画笔类型
     * 0.自由绘制 1.直线 2.线框 3.圆形 4.箭头 5.文字
     *
     * @return 画笔类型
     */
    public int getDrawType() {
        // Read from the drawing layer, so it reflects the last type that was set while drawing was
        // enabled.
        return drawFabricView.getDrawType();
    }

    /**
     * 编辑框
     *
     * @return 编辑框
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * 镶嵌板
     *
     * @return 镶嵌板
     */
    public FrameLayout getFrameLayout() {
        return contentLayout;
    }

    /**
     * 获取白板图片层
     *
     * @return 白板图片层
     */
    public WatchFabricView getImageFabricView() {
        return imageFabricView;
    }

    /**
     * 获取背景图片
     *
     * @return 白板图片
     */
    public ImageView getImageView() {
        return imageView;
    }

    /**
     * 是否画
     *
     * @return
     */
    public boolean getIsDraw() {
        return isDraw;
    }

    /**
     * 获取笔的颜色
     *
     * @return 绘制的颜色, 如果无法绘制 返回透明色
     */
    public int getPaintColor() {
        if (isDraw) {
            return paintColor;
        } else {
            return Color.TRANSPARENT;
        }
    }

    /**
     * 获取笔的大小
     *
     * @return 笔大小
     */
    public float getStrokeWidth() {
        return drawFabricView.getStrokeWidth();
    }


    /**
     * 获取文字大小
     *
     * @return 文字大小
     */
    public float getTextSize() {
        return drawFabricView.getTextSize();
    }

    /**
     * 获取观看层
     *
     * @return 观看层
     */
    public WatchFabricView getWatchFabricView() {
        return watchFabricView;
    }


    public void gotoPage(int pid, String imgUrl, int color, float pageScrollOffset, OnGotoPageListener onGotoPageListener) {
        if (presenter != null) {
            presenter.gotoPage(pid, imgUrl, color, pageScrollOffset, onGotoPageListener);
        }
    }

    /**
     * 获取白板背景色板
     */
    public int gtBackgroundColor() {
        return this.backgroundColor;
    }

    /**
     * 是否存在画笔数据
     */
    public boolean hasPageDrawData() {
        if (presenter != null) {
            return presenter.hasCurrentPageDrawData();
        }
        return false;
    }

    /**
     * 是否存在画笔数据
     */
    public boolean hasPageDrawData(int pid) {
        if (presenter != null) {
            return presenter.hasPageDrawData(pid);
        }
        return false;
    }

    /**
     * 是否存在图片
     */
    public boolean hasPageImages() {
        if (presenter != null) {
            return presenter.hasCurrentImageData();
        }
        return false;
    }

    /**
     * 是否存在图片
     */
    public boolean hasPageImages(int pid) {
        if (presenter != null) {
            return presenter.hasImageDrawData(pid);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouch(MotionEvent ev, boolean isInterceptTouchEvent) {
        // 处理白板的可视范围的拖动
        if (!isDraw || isInterceptTouchEvent) {
            return true;
        }
        if (presenter == null) {
            return true;
        }
        // Otherwise the presenter decides from the event.
        return presenter.handleTouch(ev);
    }

    @Override
    public void onScrollStop() {
        if (presenter == null)
            return;
        int startY = 0;
        if (scrollLayout != null) {
            startY = scrollLayout.getScrollY();
        }
        // The scroll position is divided by the presenter's scale before it is handed over, e.g.
        // scrollY 600 at scale 2 gives 300.
        presenter.scrollYTo(startY / presenter.getScale());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (presenter != null) {
            // The refresh after a size change is deferred to the presenter.
            presenter.postDelayedRefresh();
        }
    }

    /**
     * 预加载页面
     *
     * @param jsonArray
     */
    public void preloadPage(String jsonArray) {
        // Empty input is ignored.
        if (!TextUtils.isEmpty(jsonArray) && getContext() != null) {
            if (presenter != null) {
                presenter.preloadPage(getContext(), jsonArray);
            }
        }
    }

    /**
     * 重做
     */
    public void redoDrawable() {
        // Ignored while drawing is disabled, like undo.
        if (isDraw) {
            if (presenter != null) {
                presenter.redo();
            }
        }
    }

    /**
     * 资源释放
     */
    public void release() {
        // setIsDraw(false) runs first so the presenter cancels any gesture before it is released.
        setIsDraw(false);
        urlLoaded = false;
        // With the message cleared, later page data waits for a new handshake.
        jsMessage = null;
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }

        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }

    }

    /**
     * 重置
     */
    public void reset() {
        // Unlike release, this keeps the presenter and the web view for reuse.
        setIsDraw(false);
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }

        if (presenter != null) {
            presenter.reset();
        }
    }

    public void resetWebView() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
            // The held page is dropped only when a web view exists.
            pendingPageData = null;
        }
    }

    /**
     * 向下滚动白板
     */
    public void scrollDown() {
        if (presenter != null) {
            presenter.scrollDown();
        }
    }

    /**
     * 向上滚动白板
     */
    public void scrollUp() {
        if (presenter != null) {
            presenter.scrollUp();
        }
    }


    /**
     * 设置背景色
     *
     * @param backgroundColor 颜色
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        // The field is kept so gtBackgroundColor can report the colour.
        this.backgroundColor = backgroundColor;
        super.setBackgroundColor(backgroundColor);
    }

    /**
     * 设置绘制类型 0.自由绘制 1.直线 2.线框 3.圆形 4.箭头 5.文字
     *
     * @param drawType 画笔类型
     */
    public void setDrawType(int drawType) {
        // Ignored while drawing is disabled, so the drawing layer keeps its previous tool.
        if (isDraw) {
            drawFabricView.setDrawType(drawType);
        }
    }

    /**
     * 设置是否可以绘制
     *
     * @param drawState true:可以绘制  false:不能绘制
     */
    public void setIsDraw(boolean drawState) {
        isDraw = drawState;
        // Turning drawing off cancels any gesture in progress.
        if (!isDraw && presenter != null) {
            presenter.cancelGesture();
        }
        // This takes effect only when drawing is being turned on, because setDrawType ignores
        // calls while isDraw is false, so enabling drawing always starts with the pen.
        setDrawType(DrawType.DRAW_PATH_MODE);
    }

    /**
     * 设置图片资源
     *
     * @param color
     */
    public void setImageDrawable(int color) {
        if (imageView != null) {
            imageView.setImageDrawable(new ColorDrawable(color));
        }
    }

    /**
     * 设置图片资源
     *
     * @param resId
     */
    public void setImageResource(int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * 添加白板操作监听
     *
     * @param onWhiteboardOperateListener
     */
    public void setOnOperateListener(OnWhiteboardOperateListener onWhiteboardOperateListener) {
        if (presenter != null) {
            presenter.setOperateListener(onWhiteboardOperateListener);
        }
    }

    /**
     * PPT页处理
     */
    public void setOnPageFrameListener(OnWhiteboardPageFrameListener listener) {
        if (presenter != null) {
            presenter.setPageFrameListener(listener);
        }
    }

    /**
     * 设置页面布局监听
     *
     * @param listener
     */
    public void setOnPageLayoutListener(OnPageLayoutListener listener) {
        if (presenter != null) {
            presenter.setPageLayoutListener(listener);
        }

    }

    /**
     * 设置可重做监听
     * 重做指的是撤销后再恢复到上一步
     *
     * @param listener
     */
    public void setOnRedoableEditListener(OnRedoableEditListener listener) {
        presenter.setRedoableEditListener(listener);
    }

    /**
     * 设置白板保存监听
     */
    public void setOnSaveWhiteBoardListener(OnSaveWhiteBoardListener onSaveWhiteBoardListener) {
        if (presenter != null) {
            presenter.setSaveWhiteBoardListener(onSaveWhiteBoardListener);
        }
    }

    /**
     * 设置可撤销监听
     */
    public void setOnUndoableEditListener(OnUndoableEditListener listener) {
        presenter.setUndoableEditListener(listener);
    }

    /**
     * 设置文档加载失败默认
     *
     * @param drawable
     */
    public void setPPTLoadFailDrawable(Drawable drawable) {
        if (presenter != null) {
            presenter.setPageBackground(drawable);
        }
    }

    /**
     * 设置笔的颜色
     *
     * @param color 笔的颜色
     */
    public void setPaintColor(int color) {
        // Ignored while drawing is off, so paintColor and the drawing layer's colour change
        // together.
        if (isDraw) {
            paintColor = color;
            drawFabricView.setColor(color);
        }
    }

    /**
     * 设置是否拖动
     *
     * @param isScroll boolean
     */
    public void setScroll(boolean isScroll) {
        if (scrollLayout != null) {
            scrollLayout.setIsScroll(isScroll);
        }
    }

    /**
     * 设置偏移量
     *
     * @param value 偏移量
     */
    public void setScrollOffset(int value) {
        // Sets the scroll position and passes the same value to the presenter.
        scrollLayout.setScrollY(value);
        presenter.scrollYTo(value);
    }

    /**
     * 设置笔的大小
     *
     * @param size 笔大小
     */
    public void setStrokeWidth(int size) {
        if (isDraw) {
            drawFabricView.setStrokeWidth(size);
        }
    }

    /**
     * 设置文字大小
     *
     * @param textSize 文字大小
     */
    public void setTextSize(int textSize) {
        if (isDraw) {
            drawFabricView.setTextSize(textSize);
        }
    }

    /**
     * 设置Web文件路径
     *
     * @param url web路径
     */
    public void setWhiteBoardUrl(String url) {
        this.whiteBoardUrl = url;
        if (!TextUtils.isEmpty(url)) {
            // A URL with no "http" anywhere in it is treated as scheme-relative and gets "https:"
            // put in front.
            if (!whiteBoardUrl.contains("http")) {
                whiteBoardUrl = "https:" + whiteBoardUrl;
            }
            // A new URL needs a fresh load and a new handshake with the page.
            jsMessage = null;
            urlLoaded = false;
        }
    }


    /**
     * 设置白板模式
     *
     * @param easyMode 模式
     */
    public void setWhiteboardMode(boolean easyMode) {
        // The flag is passed through as the presenter's editable state.
        presenter.setEditable(easyMode);
    }


    /**
     * 开始监听白板操作
     */
    public void startCallOperateListener() {
        presenter.startOperateListener();
    }

    /**
     * 开始监听白板操作
     */
    public void startCallOperateListener(boolean filter) {
        presenter.startOperateCallback(filter);
    }

    /**
     * 停止监听白板操作
     */
    public void stopCallOperateListener() {
        presenter.stopOperateCallback();
    }

    /**
     * 撤销
     */
    public void undoDrawable() {
        if (isDraw) {
            if (presenter != null) {
                presenter.undo();
            }
        }
    }

    /**
     * Callbacks that gotoPage hands to the presenter for the outcome of a page change and for
     * items that fail to load.
     */
    public interface OnGotoPageListener {
        void success(Object... args);

        void failure(String status, String fileName);

        void onLoadItemFail(String status, String url);
    }

}
