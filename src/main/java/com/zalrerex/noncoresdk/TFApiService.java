/*
 * Wraps the server calls for login, QR-code scanning, partner lists and course lists, sending each
 * through EasyHttp and handing results to the caller's SimpleCallBack. Most actions post to the
 * same login endpoint and are told apart by the action parameter. Login has two stages: a non-live
 * result triggers a playback-data request, and that request's video type is written into the
 * LoginBean before the caller is notified. checkCourse sorts the course list by weight before
 * delivery. One PreDataRequestManager is created lazily and shared by later playback lookups.
 */
package com.zalrerex.noncoresdk;

import android.text.TextUtils;

import com.zalrerex.http.EasyHttp;
import com.zalrerex.http.callback.SimpleCallBack;
import com.zalrerex.http.exception.ApiException;
import com.zalrerex.http.request.GetRequest;
import com.zalrerex.http.request.PostRequest;
import com.zalrerex.http.subsciber.CallBackSubsciber;
import com.zalrerex.noncoresdk.bean.CourseListBean;
import com.zalrerex.noncoresdk.bean.LoginBean;
import com.zalrerex.noncoresdk.bean.PartnerListBean;
import com.zalrerex.noncoresdk.bean.PlaybackDataConverter;
import com.zalrerex.noncoresdk.bean.PrePlaybackEntity;
import com.zalrerex.noncoresdk.bean.ScanQRLoginBean;
import com.zalrerex.noncoresdk.consts.HttpUrlConsts;
import com.zalrerex.sdk.http.PreDataRequestManager;
import com.zalrerex.sdk.model.PreDataForPlaybackInitModel;

import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class TFApiService {
    /**
     * Relative path resolved against HttpUrlConsts.BASE_URL by each request's baseUrl call; it
     * also serves listPartner, delUserPid, listCourse and checkCourse through the action
     * parameter.
     */
    private static final String LOGIN_URL = "/live/mobile/login_v2.php";
    //扫码二维码地址
    private static final String SCANQRCODE_URL = HttpUrlConsts.BASE_URL + "/live/mobile/scanQrcodeV2.php";
    /**
     * SCANQRCODE_URL above is already absolute, so decodeScanUrl sets no baseUrl.
     */
    private static final String KEY_UID = "uid";
    private static final String KEY_ID = "id";
    private static final String KEY_PID = "pid";
    private static final String KEY_ACTION = "action";
    /**
     * Created on the first non-live login and reused by every later one; never reset.
     */
    private static PreDataRequestManager preDataRequestManager;

    public static void login(String uid, String id, String pwd, String nickname, final SimpleCallBack<LoginBean> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_UID, uid);
        params.put(KEY_ID, id);
        // The password is sent only when non-empty, so a null or empty pwd leaves the key out of
        // the request.
        if (!TextUtils.isEmpty(pwd)) {
            params.put("password", pwd);
        }
        params.put("nickname", nickname);

        EasyHttp.<LoginBean>post(LOGIN_URL).baseUrl(HttpUrlConsts.BASE_URL).params(params).execute(new SimpleCallBack<LoginBean>() {
            @Override
            public void onError(ApiException e) {
                // The caller's callback is optional; errors are dropped when it is null.
                if (callBack != null) {
                    callBack.onError(e);
                }
            }

            @Override
            public void onSuccess(LoginBean response) {
                // Live sessions finish here; otherwise the caller is notified only after the
                // playback-type lookup succeeds or fails.
                if (response.isLiving()) {
                    if (callBack != null) {
                        callBack.onSuccess(response);
                    }
                } else {
                    //请求点播类型
                    requestPlaybackType(response, callBack);
                }
            }
        });
    }

    private static void requestPlaybackType(final LoginBean response, final SimpleCallBack<LoginBean> callBack) {
        // Built with EasyHttp's context on first use and kept in the static field.
        if(null == preDataRequestManager){
            preDataRequestManager = new PreDataRequestManager(EasyHttp.getContext());
        }
        preDataRequestManager.requestPlaybackData(response.getAccess_token(), new PlaybackDataConverter(), new PreDataForPlaybackInitModel.Callback<PrePlaybackEntity>() {
            @Override
            public void success(PrePlaybackEntity entity) {
                // Copies the fetched video type into the same LoginBean the login returned, so the
                // caller sees both.
                response.setVideoType(entity.getVideoType());
                if (callBack != null) {
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void failed(int code, String msg) {
                if (callBack != null) {
                    // Turns the failure code and message into an ApiException so both login paths
                    // report through onError.
                    callBack.onError(new ApiException(new Throwable(msg), code));
                }
            }
        });
    }

    public static void decodeScanUrl(String scanUrl, SimpleCallBack<ScanQRLoginBean> callBack) {
        try {
            // The scanned URL is percent-encoded as UTF-8 before being sent as the qrCodeUrl
            // parameter, e.g. "a b&c" becomes "a+b%26c".
            EasyHttp.<ScanQRLoginBean>get(SCANQRCODE_URL).params("qrCodeUrl", URLEncoder.encode(scanUrl, "UTF-8")).execute(callBack);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Reports the encoding failure to the caller as an ApiException with code 400;
            // callBack must be non-null here, as it is not checked.
            callBack.onError(new ApiException(e, 400));
        }
    }

    /**
     * 请求互动列表
     *
     * @param uid
     */
    public static void partnerList(String uid, SimpleCallBack<PartnerListBean> callBack) {
        EasyHttp.<PartnerListBean>post(LOGIN_URL).baseUrl(HttpUrlConsts.BASE_URL)
                .params(KEY_UID, uid)
                .params(KEY_ACTION, "listPartner")
                .execute(callBack);
    }

    /**
     * 删除互动
     * @param uid
     * @param listKey
     * @param callBack
     */
    public static void delPartner(String uid, String listKey, SimpleCallBack<String> callBack){
        EasyHttp.<String>post(LOGIN_URL).baseUrl(HttpUrlConsts.BASE_URL)
                .params(KEY_UID, uid)
                .params("listKey", listKey)
                .params(KEY_ACTION, "delUserPid")
                .execute(callBack);
    }

    /**
     * 播放课程列表
     *
     * @param uid
     * @param page
     * @param lastId
     * @param listKey
     * @param listSign
     * @param callBack
     */
    public static void courseList(String uid, int page, int lastId, String listKey, String listSign, SimpleCallBack<CourseListBean> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_ACTION, "listCourse");
        params.put(KEY_UID, uid);
        // page and lastId are sent as decimal strings, e.g. page 2 becomes "2".
        params.put("page", "" + page);
        params.put("last_id", "" + lastId);
        params.put("listKey", listKey);
        params.put("listSign", listSign);
        EasyHttp.<CourseListBean>post(LOGIN_URL).baseUrl(HttpUrlConsts.BASE_URL).params(params).execute(callBack);
    }

    /**
     * 批量验证课程
     *
     * @param uid
     * @param ids
     */
    public static void checkCourse(String uid, String ids, SimpleCallBack<CourseListBean> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_ACTION, "checkCourse");
        params.put(KEY_UID, uid);
        params.put("ids", ids);
        // execute(Class) yields a stream instead of calling back directly, so the result can be
        // transformed by map before CallBackSubsciber hands it to callBack.
        EasyHttp.<CourseListBean>post(LOGIN_URL).baseUrl(HttpUrlConsts.BASE_URL).params(params).execute(CourseListBean.class)
                .map(new Function<CourseListBean, CourseListBean>() {
                    @Override
                    public CourseListBean apply(CourseListBean courseListBean) throws Exception {
                        // Sorts the returned list in place by ascending weight; equal weights
                        // compare as 0 and Collections.sort is stable, so weights 3,1,3,2 become
                        // 1,2,3,3 with the two 3s keeping their order.
                        Collections.sort(courseListBean.getList(), new Comparator<CourseListBean.CourseBean>() {
                            @Override
                            public int compare(CourseListBean.CourseBean o1, CourseListBean.CourseBean o2) {
                                if (o1.getWeight() == o2.getWeight()) {
                                    return 0;
                                }
                                return o1.getWeight() > o2.getWeight() ? 1 : -1;
                            }
                        });
                        return courseListBean;
                    }
                })
                .subscribeWith(new CallBackSubsciber<CourseListBean>(EasyHttp.getContext(), callBack));
    }

}
