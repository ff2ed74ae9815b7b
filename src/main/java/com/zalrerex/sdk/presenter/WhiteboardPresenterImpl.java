/*
 * Adapts a WhiteBoardView to two roles. It carries out incoming room commands (pages, drawings,
 * images, clear), and it forwards local tool settings and undo or redo to the view. While drawing
 * is enabled, each local stroke the view reports is sent through the shared WhiteboardSender. When
 * a page that already has data finishes loading, the page-command callback is asked for that
 * page's commands.
 */
package com.zalrerex.sdk.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.zalrerex.sdk.message.WhiteboardSender;
import com.zalrerex.whiteboard.drawable.CBitmap;
import com.zalrerex.whiteboard.drawable.CDrawable;
import com.zalrerex.whiteboard.listener.OnWhiteboardOperateListener;
import com.zalrerex.whiteboard.model.PageBean;
import com.zalrerex.whiteboard.presenter.draw.IWhiteBoardOperator;
import com.zalrerex.whiteboard.view.WhiteBoardView;

import org.json.JSONObject;

/**
 * 房间的白板: 执行房间的白板指令, 本端的绘制操作交给白板
 */
public class WhiteboardPresenterImpl implements IWhiteBoardOperator, WhiteboardDispatcher {
    private final Context context;
    private final WhiteBoardView boardView;
    /**
     * Optional; when it is null, pages that have data are shown without fetching their commands.
     */
    private PageCommandCallback pageCommandCallback;

    public WhiteboardPresenterImpl(Context context) {
        this.context = context;
        boardView = new WhiteBoardView(context);
        // 有画笔权限时, 本端的每一笔发给房间
        boardView.setOnOperateListener(new OnWhiteboardOperateListener() {
            @Override
            public void addDrawData(int pid, CDrawable drawableItem) {
                // The page id is passed both as its decimal string and as the number.
                WhiteboardSender.getInstance().sendDrawable(String.valueOf(pid), pid, drawableItem);
            }

            // The other operations the view reports are ignored here.
            @Override
            public void addWhiteBoard(int pid, int rndPercent) {
            }

            @Override
            public void clearPPT(int pid, int type) {
            }

            @Override
            public void clearPage(int pid) {
            }

            @Override
            public void gotoPage(PageBean page, int rndPercent, boolean ppt, float x, float y) {
            }

            @Override
            public void assistantGotoPage(PageBean page, int rndPercent, boolean fill, float x, float y) {
            }
        });
    }

    public void setPageCommandCallback(PageCommandCallback callback) {
        pageCommandCallback = callback;
    }

    /**
     * 把白板放进容器
     */
    public void setPPTContainer(ViewGroup container) {
        // Removed from any old parent first, since a view can have only one; a null container just
        // detaches it.
        if (boardView.getParent() != null) {
            ((ViewGroup) boardView.getParent()).removeView(boardView);
        }
        if (container != null) {
            container.addView(boardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setWhiteboardLoadFailDrawable(Drawable drawable) {
        boardView.setPPTLoadFailDrawable(drawable);
    }

    public void setWhiteBoardUrl(String url) {
        boardView.setWhiteBoardUrl(url);
    }

    public int getWhiteboardViewVisible() {
        return boardView.getVisibility();
    }

    public void setWhiteboardViewVisible(int visibility) {
        boardView.setVisibility(visibility);
    }

    public void setIsDraw(boolean isDraw) {
        // The draw flag and whiteboard mode change together, and the operate listener is turned on
        // or off with them, so strokes are sent only while drawing is allowed.
        boardView.setIsDraw(isDraw);
        boardView.setWhiteboardMode(isDraw);
        if (isDraw) {
            boardView.startCallOperateListener(false);
        } else {
            boardView.stopCallOperateListener();
        }
    }

    @Override
    public void gotoPage(final int pid, String url, int color, final boolean hasData) {
        boardView.gotoPage(pid, url, color, 0f, new WhiteBoardView.OnGotoPageListener() {
            @Override
            public void success(Object... args) {
                // Commands are requested only after the page loads successfully, and failures do
                // nothing.
                if (hasData && pageCommandCallback != null) {
                    pageCommandCallback.getPageCommand(pid);
                }
            }

            @Override
            public void failure(String status, String fileName) {
            }

            @Override
            public void onLoadItemFail(String status, String url) {
            }
        });
    }

    @Override
    public void dynamicPageProcess(JSONObject pageItem, int pid) {
        boardView.dynamicPageProcess(pageItem, pid);
    }

    @Override
    public void addDrawable(int pid, CDrawable drawable) {
        boardView.addDrawData(pid, drawable);
    }

    @Override
    public void addImage(final int pid, String data) {
        // The image loads asynchronously; it is added to the page only on success, and a failed
        // load is dropped.
        CBitmap.create(context, data, new CBitmap.OnBitmapLoadListener() {
            @Override
            public void complete(CBitmap bitmap) {
                boardView.addImage(pid, bitmap);
            }

            @Override
            public void failure(String id, String url) {
            }
        });
    }

    /**
     * 清空白板
     */
    @Override
    public void clear() {
        // Resets the whole view, not a single page.
        boardView.reset();
    }

    public void release() {
        // The view is detached from its container before it is released.
        setPPTContainer(null);
        boardView.release();
    }

    @Override
    public void redoDrawable() {
        boardView.redoDrawable();
    }

    @Override
    public void setDrawType(int drawType) {
        boardView.setDrawType(drawType);
    }

    @Override
    public void setPaintColor(int paintColor) {
        boardView.setPaintColor(paintColor);
    }

    @Override
    public void setStrokeWidth(int width) {
        boardView.setStrokeWidth(width);
    }

    @Override
    public void setTextSize(int textSize) {
        boardView.setTextSize(textSize);
    }

    @Override
    public void undoDrawable() {
        boardView.undoDrawable();
    }

    /**
     * 白板需要某页的指令时回调
     */
    public interface PageCommandCallback {
        /**
         * Receives the page id passed to gotoPage.
         */
        void getPageCommand(int pageIndex);
    }
}
