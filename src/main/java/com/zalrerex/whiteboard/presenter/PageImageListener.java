/*
 * Applies the result of one page-image load to the shared presenter state. The in-flight target is
 * stored when loading starts and set back to null when it ends either way, and the loading flag is
 * cleared. On success the bitmap's size becomes the page draw size, the layout is adjusted and
 * draw data is restored. On failure a placeholder or the presenter background is shown. The
 * constructor captures the scroll offset, position flag and page id of the request, so they are
 * applied only once the image arrives.
 */
package com.zalrerex.whiteboard.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.zalrerex.whiteboard.presenter.watch.ImageLoader;
import com.zalrerex.whiteboard.view.WhiteBoardView;

class PageImageListener implements ImageLoader.OnImageLoaderListener {
    final WhiteboardPresenter presenter;
    final float scrollOffset;
    final boolean keepPosition;
    final int pageId;
    final WhiteBoardView.OnGotoPageListener pageListener;

    PageImageListener(WhiteboardPresenter presenter, float scrollOffset, boolean keepPosition, int pageId, WhiteBoardView.OnGotoPageListener pageListener) {
        this.presenter = presenter;
        this.scrollOffset = scrollOffset;
        this.keepPosition = keepPosition;
        this.pageId = pageId;
        this.pageListener = pageListener;
    }

    @Override
    public void onLoad(Target target) {
        // Stays on the presenter until the load finishes; both completion paths below reset it to
        // null.
        presenter.imageTarget = target;
    }

    @Override
    public void onLoadFail(String exception, String imgUrl, Drawable placeDrawable) {
        presenter.imageTarget = null;
        presenter.loading.set(false);
        
        // Only requests made with keepPosition clear the presenter's pages on failure.
        if (keepPosition) {
            presenter.clearAllPages();
        }
        presenter.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Falls back first to the load's placeholder, then to the presenter background; if both
        // are null, the image view keeps what it already showed.
        if (placeDrawable != null) {
            presenter.imageView.setImageDrawable(placeDrawable);
        } else if (presenter.background != null) {
            presenter.imageView.setImageDrawable(presenter.background);
        }
        if (pageListener != null) {
            pageListener.failure(exception, imgUrl);
        }
    }

    @Override
    public void onLoadItemFail(String exception, String imgUrl) {
        if (pageListener != null) {
            pageListener.onLoadItemFail(exception, imgUrl);
        }
    }

    @Override
    public void onLoadSuccess(Bitmap bitmap) {
        presenter.imageTarget = null;
        presenter.loading.set(false);
        
        // The offset is applied here rather than when the request starts, so the presenter's
        // scroll position changes together with the new image.
        presenter.scrollOffset = scrollOffset;
        presenter.pageDrawHeight = bitmap.getHeight();
        presenter.pageDrawWidth = bitmap.getWidth();
        presenter.imageView.setImageBitmap(bitmap);
        // Runs after setImageBitmap and the size update, so it sees the new width and height;
        // restoreDrawData and the success callback follow, and success reports
        // presenter.scrollable after layout.
        presenter.adjustLayout(presenter.pageDrawWidth, presenter.pageDrawHeight);
        presenter.restoreDrawData(keepPosition, pageId);
        if (pageListener != null) {
            pageListener.success(presenter.scrollable);
        }
    }
}
