/*
 * Gives callers one static entry point. init configures the shared EasyHttp client and the local
 * course database. Every other method passes its arguments and callback unchanged to TFApiService
 * and returns nothing, so results arrive only through the callback. Call init before the others,
 * since HttpUrlConsts reads its base URL through EasyHttp's context when the class first loads.
 */
package com.zalrerex.noncoresdk;

import android.app.Application;

import com.zalrerex.http.EasyHttp;
import com.zalrerex.http.callback.SimpleCallBack;
import com.zalrerex.http.interceptor.NetworkMonitorInterceptor;
import com.zalrerex.noncoresdk.bean.CourseListBean;
import com.zalrerex.noncoresdk.bean.LoginBean;
import com.zalrerex.noncoresdk.bean.PartnerListBean;
import com.zalrerex.noncoresdk.bean.ScanQRLoginBean;
import com.zalrerex.noncoresdk.db.AppDataBaseHelper;

public final class NonCoreSDK {
    /**
     * Sets up the HTTP client first, then the database helper. The "TALK_FUN" string is the tag
     * passed to EasyHttp's debug mode.
     */
    public static void init(Application context) {
        EasyHttp.init(context);
        EasyHttp.getInstance().debug("TALK_FUN");
        // The interceptor is given the application context so it does not hold on to a
        // shorter-lived context.
        EasyHttp.getInstance().addInterceptor(new NetworkMonitorInterceptor(context.getApplicationContext()));
        AppDataBaseHelper.init(context);
    }

    public static void getPartnerList(String uid, SimpleCallBack<PartnerListBean> callBack) {
        TFApiService.partnerList(uid, callBack);
    }

    public static void delPartner(String uid, String listKey, SimpleCallBack<String> callBack){
        TFApiService.delPartner(uid, listKey, callBack);
    }

    public static void courseList(String uid, int page, int lastId, String listKey, String listSign, SimpleCallBack<CourseListBean> callBack) {
        TFApiService.courseList(uid, page, lastId, listKey, listSign, callBack);
    }

    public static void checkCourse(String uid, String ids, SimpleCallBack<CourseListBean> callBack) {
        TFApiService.checkCourse(uid, ids, callBack);
    }

    public static void decodeScanUrl(String scanUrl, SimpleCallBack<ScanQRLoginBean> callBack) {
        TFApiService.decodeScanUrl(scanUrl, callBack);
    }

    public static void login(String uid, String id, String pwd, String nickname, final SimpleCallBack<LoginBean> callBack) {
        TFApiService.login(uid, id, pwd, nickname, callBack);
    }
}
