/*
 * Shows the hotline page inside this screen. initData reads the page address from a string
 * resource, turns on JavaScript and wide-viewport layout, and loads the page into the WebView.
 * AppWebViewClients sends each link the page follows back into the same WebView, so navigation
 * stays in the app. MainPresenter is attached through the MVP base class.
 */
package com.example.yichengxuetang.activitys.mineActivitys;

import android.os.Bundle;
import android.webkit.WebView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.bean.CommitSuccessResponse;
import com.example.yichengxuetang.bean.GroupInfo;
import com.example.yichengxuetang.bean.GroupNoticeBean;
import com.example.yichengxuetang.bean.VersionEntity;
import com.example.yichengxuetang.bean.WallPaperResponse;
import com.example.yichengxuetang.contract.MainContract.IMainView;
import com.example.yichengxuetang.contract.MainContract.MainPresenter;
import com.just.agentweb.WebViewClient;
import com.llw.mvplibrary.mvp.MvpActivity;

/**
 * 我的热线
 */
public class HotlineActivity extends MvpActivity<MainPresenter> implements IMainView {
    /**
     * Set from R.string.hotline_url in initData just before it is loaded.
     */
    private String hotLine;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hotline;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        hotLine = getString(R.string.hotline_url);
        WebView wv_hotline = findViewById(R.id.webview_hotline);
        wv_hotline.setWebViewClient(new AppWebViewClients());
        // The settings are applied before loadUrl, so they take effect for the first page load.
        wv_hotline.getSettings().setJavaScriptEnabled(true);
        //自适应屏幕
        wv_hotline.getSettings().setUseWideViewPort(true);
        wv_hotline.loadUrl(hotLine);
    }

    @Override
    public void getCheckUpdate(VersionEntity versionEntity) {

    }

    @Override
    public void getWallPaper(WallPaperResponse wallPaperResponse) {

    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    /**
     * 解决跳转外部浏览器
     */
    public class AppWebViewClients extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true tells the WebView that the host has handled
            // the navigation. The link then opens in this view and is not handed to an external
            // browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void getFailed(Throwable throwable) {

    }

    @Override
    public void getGroupNotice(GroupNoticeBean Notice) {

    }

    @Override
    public void getGroupInfo(GroupInfo groupInfo) {

    }

    @Override
    public void getDeleteAcount(CommitSuccessResponse commitSuccessResponse) {

    }
}
