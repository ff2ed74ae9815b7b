/*
 * Stand-in for com.llw.mvplibrary: a fragment with a presenter. The layout is inflated into rootView, the presenter
 * created and attached, then initData runs.
 */
package com.llw.mvplibrary.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class MvpFragment<P extends BasePresenter> extends Fragment {
    protected Activity context;
    protected View rootView;
    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(getLayoutId(), container, false);
        mPresenter = createPresent();
        mPresenter.attach((BaseView) this);
        initData(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.detach();
    }

    protected abstract P createPresent();

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);
}
