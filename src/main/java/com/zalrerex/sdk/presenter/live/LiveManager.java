/*
 * Sets up a CDN-pull live room on top of BaseLiveManager and passes CDN line queries and line
 * selection to one CdnSwitchModel. On init it records the room's action as the initial live status
 * when room info exists, then notifies the operators dispatcher. Next it runs the
 * applyStatisticalConfig hook, and only after that sends the step commands, so configuration done
 * in a subclass is in place before those commands go out.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;

import com.zalrerex.sdk.model.CdnSwitchModel;
import com.zalrerex.sdk.presenter.BaseLiveManager;

/**
 * 普通直播(CDN 拉流)的房间管理
 */
public class LiveManager extends BaseLiveManager {
    private final CdnSwitchModel cdnSwitchModel = new CdnSwitchModel();

    public LiveManager(Context context) {
        super(context);
    }

    @Override
    protected void prepareInitCommands() throws IllegalAccessException {
        if (roomInfo != null) {
            initLiveStatus = roomInfo.getAction();
        }
        if (operatorsDispatcher != null) {
            operatorsDispatcher.onInitSuccess();
        }
        applyStatisticalConfig();
        sendStepCommands();
    }

    /**
     * 按初始数据配置房间, 在开播指令之前; 连麦的房间在此接入
     */
    protected void applyStatisticalConfig() throws IllegalAccessException {
    }

    public void getOperators(String token, String pullUrl, CdnSwitchModel.OnGetOperatorsListener listener) {
        cdnSwitchModel.getOperators(token, pullUrl, listener);
    }

    public void setOperator(String token, int sourceCode, String key, CdnSwitchModel.OnSetOperatorListener listener) {
        cdnSwitchModel.setOperator(token, sourceCode, key, listener);
    }
}
