/*
 * Forwards the result of the manager's asynchronous operator lookup to the caller's
 * OnGetNetworkChoicesCallback. Success passes on the entity and errors pass on only the message; a
 * null callback drops the result.
 */
package com.zalrerex.sdk.live;

import com.zalrerex.sdk.event.OnGetNetworkChoicesCallback;
import com.zalrerex.sdk.model.CdnSwitchModel;
import com.zalrerex.sdk.module.NetWorkEntity;

class NetworkChoicesAdapter implements CdnSwitchModel.OnGetOperatorsListener {
    final LiveRoomPresenter presenter;
    final OnGetNetworkChoicesCallback callback;

    NetworkChoicesAdapter(LiveRoomPresenter presenter, OnGetNetworkChoicesCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onGetOperationError(int error, String msg) {
        if (callback != null) callback.onGetChoicesError(msg);
    }

    @Override
    public void onGetOperationSuccess(NetWorkEntity operator) {
        if (callback != null) callback.onGetChoicesSuccess(operator);
    }
}
