/*
 * Describes one HTTP request, built by chained calls: a url, an optional baseUrl, and params kept
 * in insertion order. Subclasses pick GET or POST in generateRequest. execute builds a Retrofit
 * service on the shared OkHttpClient for each call and runs the request on the io scheduler. It
 * then parses the JSON envelope and delivers the result on the Android main thread, either as an
 * Observable or to a SimpleCallBack through CallBackSubsciber.
 */
package com.zalrerex.http.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrerex.http.EasyHttp;
import com.zalrerex.http.callback.SimpleCallBack;
import com.zalrerex.http.exception.ApiException;
import com.zalrerex.http.subsciber.CallBackSubsciber;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 一个请求: 地址(相对 baseUrl 或完整)和参数; 回复的 data 解析成结果类型, 结果在主线程
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private String baseUrl;

    interface ApiService {
        @GET
        Observable<ResponseBody> get(@Url String url, @QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST
        Observable<ResponseBody> post(@Url String url, @FieldMap Map<String, String> params);
    }

    BaseRequest(String url) {
        this.url = url;
    }

    public R baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        // The cast lets chained calls keep the subclass type; it holds when each subclass names
        // itself as R.
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(Map<String, String> params) {
        this.params.putAll(params);
        return (R) this;
    }

    protected abstract Observable<ResponseBody> generateRequest(ApiService service);

    public <T> Observable<T> execute(Class<T> clazz) {
        return execute((Type) clazz);
    }

    /**
     * 结果类型取自回调的泛型参数
     */
    public <T> Disposable execute(SimpleCallBack<T> callBack) {
        // T is read from the callback's generic superclass, so the callback must be a subclass
        // fixing T to a concrete type, as an anonymous new SimpleCallBack<Foo>() {} does.
        Type type = ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return this.<T>execute(type).subscribeWith(new CallBackSubsciber<>(EasyHttp.getContext(), callBack));
    }

    private <T> Observable<T> execute(final Type type) {
        ApiService service = new Retrofit.Builder()
                .baseUrl(HttpUrl.get(baseUrl != null ? baseUrl : url).resolve("./"))
                .client(EasyHttp.getInstance().getOkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
        return generateRequest(service)
                .map(body -> (T) parse(body.string(), type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Any code but 0 throws ApiException with msg and that code. For String results, a primitive
     * data comes back as its text and anything else as its JSON text; other types are filled from
     * data by Gson.
     */
    private static Object parse(String json, Type type) throws ApiException {
        JsonObject result = new JsonParser().parse(json).getAsJsonObject();
        int code = result.get("code").getAsInt();
        if (code != 0) {
            throw new ApiException(new Throwable(result.get("msg").getAsString()), code);
        }
        JsonElement data = result.get("data");
        if (type == String.class) {
            return data.isJsonPrimitive() ? data.getAsString() : data.toString();
        }
        return new Gson().fromJson(data, type);
    }
}
