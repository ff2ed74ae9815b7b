/*
 * Runnable that copies the presenter's content view size into its fields and, when both are
 * positive, recomputes the page size and adjusts the layout to the page draw dimensions.
 */
package com.zalrerex.whiteboard.presenter;

class LayoutUpdater implements Runnable {
    final WhiteboardPresenter presenter;

    LayoutUpdater(WhiteboardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.viewWidth = presenter.contentView.getWidth();
        presenter.viewHeight = presenter.contentView.getHeight();
        
        // The new width and height stay stored even when either is zero or negative and sizing is
        // skipped.
        if (presenter.viewWidth <= 0 || presenter.viewHeight <= 0) {
            return;
        }
        
        presenter.computePageSize();
        presenter.adjustLayout(presenter.pageDrawWidth, presenter.pageDrawHeight);
    }
}
