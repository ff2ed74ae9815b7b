/*
 * Room popup widget whose behaviour comes entirely from PopupPresenterImpl, built with its
 * no-argument constructor.
 */
package com.zalrerex.sdk.widget;

import android.content.Context;
import android.view.ViewGroup;

import com.zalrerex.sdk.presenter.live.PopupPresenterImpl;

/**
 * 房间容器上的弹框: 弹框经 PopupPresenterImpl 分发给使用者
 */
public class PopupWidget extends PopupPresenterImpl {

    public PopupWidget(Context context, ViewGroup container) {
        super();
    }
}
