// Stand-in for PageStateLayout (com.ljb.page): a FrameLayout holding one view per page state. The empty, error and
// loading views are the app's layouts named by the app:emptyLayout, app:errorLayout and app:loadingLayout attributes
// and are inflated at once; setContentView adds the content (success) view. All of them stay children of the layout;
// setPage shows the one of the given state and hides the others. It starts in STATE_LOADING if there is a loading view.
package com.ljb.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class PageStateLayout extends FrameLayout {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private View contentView;
    private final View emptyView;
    private final View errorView;
    private final View loadingView;
    private PageState state;

    public PageStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyView = addStateView(attrs, "emptyLayout");
        errorView = addStateView(attrs, "errorLayout");
        loadingView = addStateView(attrs, "loadingLayout");
        setPage(loadingView != null ? PageState.STATE_LOADING : PageState.STATE_SUCCESS);
    }

    /** Inflates the content (success) view into the layout, in place of any earlier one. */
    public void setContentView(int layoutRes) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(contentView, 0);
        setPage(state);
    }

    /** Shows the view of the given state and hides the others. */
    public void setPage(PageState state) {
        this.state = state;
        show(contentView, state == PageState.STATE_SUCCESS);
        show(emptyView, state == PageState.STATE_EMPTY);
        show(errorView, state == PageState.STATE_ERROR);
        show(loadingView, state == PageState.STATE_LOADING);
    }

    private View addStateView(AttributeSet attrs, String name) {
        int layoutRes = attrs == null ? 0 : attrs.getAttributeResourceValue(APP_NS, name, 0);
        if (layoutRes == 0) {
            return null;
        }
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(view);
        return view;
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
