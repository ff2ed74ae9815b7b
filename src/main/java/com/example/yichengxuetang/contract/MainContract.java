/*
 * Pairs the home screen's presenter with its view. MainPresenter is typed on IMainView and adds
 * nothing of its own. IMainView lists the callbacks a view implements to receive a VersionEntity,
 * a WallPaperResponse, a GroupNoticeBean, a GroupInfo, and getDeleteAcount's
 * CommitSuccessResponse.
 */
package com.example.yichengxuetang.contract;

import com.example.yichengxuetang.bean.CommitSuccessResponse;
import com.example.yichengxuetang.bean.GroupInfo;
import com.example.yichengxuetang.bean.GroupNoticeBean;
import com.example.yichengxuetang.bean.VersionEntity;
import com.example.yichengxuetang.bean.WallPaperResponse;
import com.llw.mvplibrary.mvp.BasePresenter;
import com.llw.mvplibrary.mvp.BaseView;

/**
 * 首页
 */
public class MainContract {

    public static class MainPresenter extends BasePresenter<IMainView> {
    }

    public interface IMainView extends BaseView {
        void getCheckUpdate(VersionEntity versionEntity);

        void getWallPaper(WallPaperResponse wallPaperResponse);

        void getGroupNotice(GroupNoticeBean notice);

        void getGroupInfo(GroupInfo groupInfo);

        void getDeleteAcount(CommitSuccessResponse commitSuccessResponse);
    }
}
