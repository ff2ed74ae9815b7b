/*
 * Live room that adds likes, reports and a paged invitation ranking on top of LiveRoomPresenter,
 * and supplies an RtcLiveManager through the createLiveManager hook. launch forwards the manager's
 * like total to the like presenter once the base launch has run. Likes, reports and invitation
 * requests are all keyed by the global MtConfig.rid at the time of the call. release lets the base
 * class release first, then destroys the like presenter, the invite model and any report
 * presenter.
 */
package com.zalrerex.sdk.live;

import android.content.Context;
import android.view.ViewGroup;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.event.OnVideoChangeListener;
import com.zalrerex.sdk.model.InviteModel;
import com.zalrerex.sdk.module.InvitationItem;
import com.zalrerex.sdk.presenter.live.LikePresenterImpl;
import com.zalrerex.sdk.presenter.live.LiveManager;
import com.zalrerex.sdk.presenter.live.ReportPresenterImpl;
import com.zalrerex.sdk.rtc.RtcLiveManager;

import java.util.List;

/**
 * HtLifeLiveSdk 的直播间: 在直播间之上加点赞、举报和邀请榜
 */
public class LiveCore extends LiveRoomPresenter {
    private final LikePresenterImpl likePresenter;
    private final InviteModel inviteModel = new InviteModel();
    private ReportPresenterImpl reportPresenter;
    /**
     * Sent with every invitation request; default 10.
     */
    private int invitationPageSize = 10;
    /**
     * Starts at 0; loadFirstPage sets it to 1 and each next-page call adds one, so a next-page
     * call with no first-page call before it asks for page 1.
     */
    private int invitationPage;

    public LiveCore(Context context, ViewGroup whiteboardContainer, ViewGroup videoContainer, String token) {
        super(context, whiteboardContainer, videoContainer, token);
        likePresenter = new LikePresenterImpl();
    }

    /**
     * 连麦(混合)模式的房间在普通直播之上接入 rtc
     */
    @Override
    protected LiveManager createLiveManager(Context context) {
        return new RtcLiveManager(context);
    }

    @Override
    public void launch() {
        super.launch();
        // Read only after super.launch has returned.
        likePresenter.dispatchLikeTotal(manager.getLikeTotal());
    }

    /**
     * @param times 点赞次数
     */
    public void sendLike(int times, Callback<Integer> callback) {
        // times goes through unchanged with the current room id.
        likePresenter.sendLikePut(MtConfig.rid, times, callback);
    }

    public void report(String information, Callback callback) {
        if (reportPresenter == null) {
            // Created on the first report and bound to the room id at that moment; it keeps that
            // id until release sets it back to null.
            reportPresenter = new ReportPresenterImpl(MtConfig.rid);
        }
        reportPresenter.sendReport(information, callback);
    }

    public void setInvitationListPageSize(int size) {
        invitationPageSize = size;
    }

    public void loadFirstPageInvitationList(Callback<List<InvitationItem>> callback) {
        // Resets the counter, so the next loadNextPage asks for page 2.
        invitationPage = 1;
        inviteModel.getInviteList(MtConfig.rid, invitationPage, invitationPageSize, callback);
    }

    public void loadNextPageInvitationList(Callback<List<InvitationItem>> callback) {
        invitationPage++;
        inviteModel.getInviteList(MtConfig.rid, invitationPage, invitationPageSize, callback);
    }

    public void setOnVideoChangeListener(OnVideoChangeListener listener) {
        // Registered in the shared ListenerManager under key 4116 rather than held by this room.
        ListenerManager.getInstance().setListener(4116, listener);
    }

    @Override
    public void release() {
        super.release();
        // Runs after super.release, so the base room is torn down before these presenters.
        likePresenter.destroy();
        inviteModel.release();
        if (reportPresenter != null) {
            reportPresenter.destroy();
            reportPresenter = null;
        }
    }
}
