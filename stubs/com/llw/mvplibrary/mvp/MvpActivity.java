/*
 * Stand-in for com.llw.mvplibrary: an activity with a presenter. The presenter is created and attached, the layout
 * set, then initData runs.
 */
package com.llw.mvplibrary.mvp;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class MvpActivity<P extends BasePresenter> extends AppCompatActivity {
    protected Activity context;
    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mPresenter = createPresenter();
        mPresenter.attach((BaseView) this);
        setContentView(getLayoutId());
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detach();
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);
}
