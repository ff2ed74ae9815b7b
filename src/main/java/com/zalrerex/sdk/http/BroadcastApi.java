/*
 * Static facade over the live server's HTTP endpoints, declared as a Retrofit interface and built
 * lazily through HttpManager. Most calls go through onMain, which runs the request on the IO
 * scheduler, wraps it in ObservableStatistics and delivers the result on the main thread. Calls
 * that take an OnResultListener also pass through result, which unwraps the {code, msg, data}
 * envelope; the rest hand the raw or Gson-converted body to the caller's Observer. The cached
 * service keeps using the Retrofit it was built from until reset clears it.
 */
package com.zalrerex.sdk.http;

import android.content.Context;

import com.zalrerex.sdk.documentdownload.gson.DocumentListGson;
import com.zalrerex.sdk.model.gson.GetInviteListGson;
import com.zalrerex.sdk.model.gson.LikeResultGson;
import com.zalrerex.sdk.presenter.HttpCallback;

import org.json.JSONObject;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 直播服务器的接口; 结果在主线程回调
 */
public class BroadcastApi {
    /**
     * Cached Retrofit proxy, built on first use and cleared by reset; both paths hold the class
     * monitor.
     */
    private static Service service;

    /**
     * HttpManager's interceptor adds access_token to every request unless the method already
     * passes its own access_token query, as command, votes and several others do.
     */
    interface Service {
        /**
         * Each map entry becomes one query parameter.
         */
        @GET("live/init")
        Observable<ResponseBody> init(@QueryMap Map<String, String> device);

        @GET("live/command")
        Observable<ResponseBody> command(@Query("access_token") String token, @Query("page") int page);

        /**
         * Gson converts the reply into LikeResultGson instead of a raw body.
         */
        @FormUrlEncoded
        @POST("live/like")
        Observable<LikeResultGson> like(@Field("likeId") String likeId, @Field("times") int times);

        @FormUrlEncoded
        @POST("live/report")
        Observable<ResponseBody> report(@Field("reportId") String reportId, @Field("cause") String cause);

        /**
         * Boxed Integer parameters let a null page or pageSize drop out of the query, because
         * Retrofit omits null query values.
         */
        @GET("live/invites")
        Observable<GetInviteListGson> invites(@Query("xyIncId") String xyIncId, @Query("page") Integer page, @Query("pageSize") Integer pageSize);

        @FormUrlEncoded
        @POST("live/sign")
        Observable<ResponseBody> sign(@Field("liveId") String liveId, @Field("signId") String signId);

        @FormUrlEncoded
        @POST("live/message")
        Observable<ResponseBody> message(@Field("message") String message);

        @GET("live/questions")
        Observable<ResponseBody> questions();

        @GET("live/votes")
        Observable<ResponseBody> votes(@Query("access_token") String token, @Query("page") int page, @Query("statuses") String statuses);

        @GET("live/vote")
        Observable<ResponseBody> vote(@Query("voteId") String voteId);

        /**
         * Overloads the GET vote by parameter count: the same path, but a form POST carrying the
         * answer.
         */
        @FormUrlEncoded
        @POST("live/vote")
        Observable<ResponseBody> vote(@Field("voteId") String voteId, @Field("answer") String answer);

        @FormUrlEncoded
        @POST("live/score")
        Observable<ResponseBody> score(@Query("access_token") String token, @FieldMap Map<String, Object> params);

        @GET("live/operators")
        Observable<ResponseBody> operators(@Query("access_token") String token, @Query("pullUrl") String pullUrl);

        /**
         * Mixes a query token with two form fields in the same POST.
         */
        @FormUrlEncoded
        @POST("live/operator")
        Observable<ResponseBody> operator(@Query("access_token") String token, @Field("sourceCode") int sourceCode, @Field("key") String key);

        @FormUrlEncoded
        @POST("live/stats")
        Observable<ResponseBody> stats(@FieldMap Map<String, Object> stats);

        @GET("rtc/channel")
        Observable<ResponseBody> rtcChannel(@Query("access_token") String token, @Query("type") String type);

        /**
         * action fills the path, so "apply" posts to rtc/apply with the status field.
         */
        @FormUrlEncoded
        @POST("rtc/{action}")
        Observable<ResponseBody> rtcAction(@Path("action") String action, @Field("status") int status);

        /**
         * Same path template as rtcAction, but it sends xid instead of status.
         */
        @FormUrlEncoded
        @POST("rtc/{action}")
        Observable<ResponseBody> rtcRespond(@Path("action") String action, @Field("xid") String xid);

        @FormUrlEncoded
        @POST("rtc/device")
        Observable<ResponseBody> rtcDevice(@Field("type") int type);

        @FormUrlEncoded
        @POST("rtc/leave")
        Observable<ResponseBody> rtcLeave(@Field("xid") int xid);

        /**
         * Retrofit leaves out a null query value, so fields set to null sends no fields parameter
         * at all.
         */
        @GET("playback/init")
        Observable<ResponseBody> playback(@Query("access_token") String token, @Query("fields") String fields);

        @GET("document/list")
        Observable<DocumentListGson> documents(@Query("keyword") String keyword, @Query("page") int page);
    }

    /**
     * Shares the class monitor with reset, so a caller never sees a half-cleared cache. The first
     * HttpManager.create also builds the shared Retrofit from the base URL set by init.
     */
    private static synchronized Service service() {
        if (service == null) {
            service = HttpManager.getInstance().create(Service.class);
        }
        return service;
    }

    /**
     * 请求失败时上报(ObservableStatistics), 结果在主线程回调
     */
    private static <T> Observable<T> onMain(Observable<T> observable) {
        // subscribeOn comes before the wrapper so the request itself runs on IO; observeOn comes
        // after it so both results and errors reach the main thread.
        return new ObservableStatistics<>(observable.subscribeOn(Schedulers.io())).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 解析 {code, msg, data}: code 为 0 时回调 data(JSONObject/JSONArray/值), 否则回调 code 和 msg
     */
    private static void result(Observable<ResponseBody> observable, HttpManager.OnResultListener<Object> listener) {
        // Subscribes at once, and the caller gets no handle to dispose the request.
        onMain(observable).subscribe(new HttpObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                JSONObject result;
                try {
                    // Reads the whole body once; a non-JSON body or an IO failure becomes failure
                    // code -1 with the exception message.
                    result = new JSONObject(body.string());
                } catch (Exception e) {
                    listener.onFailure(-1, e.getMessage());
                    return;
                }
                // A missing code counts as -1. For example, {"code":0,"data":{...}} succeeds with
                // the data object, {"code":0} succeeds with null, and {"msg":"x"} fails with -1
                // and "x".
                if (result.optInt("code", -1) == 0) {
                    listener.onSuccess(result.opt("data"));
                } else {
                    listener.onFailure(result.optInt("code", -1), result.optString("msg"));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network and HTTP errors also map to -1, so a code alone does not separate them
                // from a bad envelope.
                listener.onFailure(-1, e.getMessage());
            }
        });
    }

    /**
     * 重新进入房间前丢弃旧的客户端
     */
    public static synchronized void reset() {
        service = null;
    }

    public static void initLive(Map<String, String> device, HttpManager.OnResultListener<Object> listener) {
        result(service().init(device), listener);
    }

    public static void getCommand(String token, int page, HttpManager.OnResultListener<Object> listener) {
        result(service().command(token, page), listener);
    }

    /**
     * Returns the observable without subscribing; the request starts only when the caller
     * subscribes.
     */
    public static Observable<LikeResultGson> sendLikePut(String likeId, int times) {
        return onMain(service().like(likeId, times));
    }

    public static void sendReport(String reportId, String cause, Observer<ResponseBody> observer) {
        onMain(service().report(reportId, cause)).subscribe(observer);
    }

    public static void getInviteList(String xyIncId, Integer page, Integer pageSize, Observer<GetInviteListGson> observer) {
        onMain(service().invites(xyIncId, page, pageSize)).subscribe(observer);
    }

    /**
     * HttpCallback is accepted where an OnResultListener<Object> is required, so it gets the same
     * envelope parsing.
     */
    public static void signIn(String liveId, String signId, HttpCallback callback) {
        result(service().sign(liveId, signId), callback);
    }

    public static void postMessage(String message, Observer<ResponseBody> observer) {
        onMain(service().message(message)).subscribe(observer);
    }

    public static void getQuestionList(HttpManager.OnResultListener<Object> listener) {
        result(service().questions(), listener);
    }

    public static void getVotes(String token, int page, String statuses, HttpManager.OnResultListener<Object> listener) {
        result(service().votes(token, page, statuses), listener);
    }

    public static void getVoteDetail(String voteId, HttpManager.OnResultListener<Object> listener) {
        result(service().vote(voteId), listener);
    }

    public static void vote(String voteId, String answer, HttpManager.OnResultListener<Object> listener) {
        result(service().vote(voteId, answer), listener);
    }

    public static void sendScore(String token, Map<String, Object> params, HttpManager.OnResultListener<Object> listener) {
        result(service().score(token, params), listener);
    }

    public static void getOperators(String token, String pullUrl, HttpManager.OnResultListener<Object> listener) {
        result(service().operators(token, pullUrl), listener);
    }

    public static void setOperator(String token, int sourceCode, String key, HttpManager.OnResultListener<Object> listener) {
        result(service().operator(token, sourceCode, key), listener);
    }

    /**
     * 上报本身失败时不再上报
     */
    public static void sendStatistical(Map<String, Object> stats, Observer<ResponseBody> observer) {
        // Skips onMain, so there is no ObservableStatistics wrapper and no hop to the main thread;
        // the observer runs on an IO thread.
        service().stats(stats).subscribeOn(Schedulers.io()).subscribe(observer);
    }

    /**
     * 连麦频道: {appID, channel, channelKey, rtcType, xid, zhubo_xid, desktop_xid}
     *
     * @param type 所取的密钥, mediaChannelKey
     */
    public static void initRtcData(String token, String type, Observer<ResponseBody> observer) {
        // The observer gets the raw body, and the caller parses the fields listed above.
        onMain(service().rtcChannel(token, type)).subscribe(observer);
    }

    /**
     * 上讲台的操作: apply 申请, cancel 取消, down 下讲台, media 开关音视频(status 1 开摄像头, 2 关摄像头, 3 开麦, 4 关麦)
     */
    public static void sendRtcAction(String action, int status, Observer<ResponseBody> observer) {
        onMain(service().rtcAction(action, status)).subscribe(observer);
    }

    /**
     * 回应邀请: respondInvite 接受
     */
    public static void sendRtcRespond(String action, String xid, Observer<ResponseBody> observer) {
        onMain(service().rtcRespond(action, xid)).subscribe(observer);
    }

    /**
     * 上报不可用的设备: 1 摄像头, 2 麦克风
     */
    public static void sendMediaDeviceStatus(int type, Observer<ResponseBody> observer) {
        onMain(service().rtcDevice(type)).subscribe(observer);
    }

    /**
     * 讲台上的用户离开
     */
    public static void sendUpUserLeave(int xid, Observer<ResponseBody> observer) {
        onMain(service().rtcLeave(xid)).subscribe(observer);
    }

    /**
     * 不进房间直接请求时(点播类型、文档列表)用应用的设置初始化
     */
    public static void init(Context context) {
        // Sets only the base URL; it must run before the first service() call, because Retrofit is
        // built from that URL once.
        HttpManager.getInstance().init(context);
    }

    /**
     * 点播数据的原始回复; fields 为要取的字段, 逗号分隔, null 时取全部
     */
    public static void initPlayback(String token, String fields, Observer<ResponseBody> observer) {
        onMain(service().playback(token, fields)).subscribe(observer);
    }

    public static void getPlayback(String token, HttpManager.OnResultListener<Object> listener) {
        // Same endpoint as initPlayback with fields set to null, but the reply is parsed through
        // result.
        result(service().playback(token, null), listener);
    }

    public static void getDocumentList(String keyword, int page, Observer<DocumentListGson> observer) {
        // Gson converts the reply into DocumentListGson.
        onMain(service().documents(keyword, page)).subscribe(observer);
    }
}
