/*
 * Single teardown method that presenters implement to release what they registered.
 */
package com.zalrerex.sdk.presenter.live;

public interface IPresenter {
    void destroy();
}
