/*
 * Process-wide state for choosing a pull URL: the current StreamBean, an H.265 preference, backup
 * domains and the URL type. candidates rebuilds the list on every call, so changes to these fields
 * take effect at the next request. requestUrl restarts at the first candidate, and getUrl moves
 * round-robin for retries. clear drops the route data, and reset also drops the H.265 preference.
 */
package com.zalrerex.sdk.http;

import android.net.Uri;
import android.text.TextUtils;

import com.zalrerex.sdk.model.bean.StreamBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前线路的拉流地址: 可选 h265 地址, 以及线路的备用域名(urlType 5)
 */
public class MediaUrlConfig {
    private static MediaUrlConfig instance;
    private StreamBean stream;
    private boolean h265;
    private List<String> backupDomains = new ArrayList<>();
    private int urlType;
    private int urlIndex;

    public static synchronized MediaUrlConfig getInstance() {
        if (instance == null) {
            instance = new MediaUrlConfig();
        }
        return instance;
    }

    public void setH265(boolean h265) {
        this.h265 = h265;
    }

    public void setStream(StreamBean stream) {
        this.stream = stream;
    }

    public boolean hasStream() {
        return stream != null;
    }

    public void setBackupDomains(List<String> domains) {
        // Copies the list so later changes by the caller do not affect candidates.
        backupDomains = new ArrayList<>(domains);
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    /**
     * 候选地址: 线路地址, 以及(urlType 5)换成各备用域名的地址
     */
    private List<String> candidates() {
        List<String> urls = new ArrayList<>();
        if (stream == null) {
            return urls;
        }
        // The H.265 URL is used only when it is preferred and non-empty; otherwise the normal URL
        // is used.
        String url = h265 && !TextUtils.isEmpty(stream.getH265Url()) ? stream.getH265Url() : stream.getUrl();
        if (TextUtils.isEmpty(url)) {
            return urls;
        }
        urls.add(url);
        if (urlType == 5) {
            String host = Uri.parse(url).getHost();
            for (String domain : backupDomains) {
                urls.add(url.replaceFirst(host, domain));
            }
        }
        return urls;
    }

    /**
     * 从线路地址开始取
     */
    public void requestUrl(GetUrlCallback callback) {
        urlIndex = 0;
        List<String> urls = candidates();
        // An empty string, not null, signals that no URL exists.
        callback.onGetUrl(urls.isEmpty() ? "" : urls.get(0));
    }

    /**
     * 重试时取下一个候选地址, 轮流使用
     */
    public void getUrl(GetUrlCallback callback) {
        List<String> urls = candidates();
        if (urls.isEmpty()) {
            callback.onGetUrl("");
            return;
        }
        // Moves one past the last index used. With three candidates, requestUrl gives index 0,
        // then getUrl gives 1, 2, 0 and so on; the modulo keeps the index in range if the list
        // shrank.
        urlIndex = (urlIndex + 1) % urls.size();
        callback.onGetUrl(urls.get(urlIndex));
    }

    /**
     * 切换线路前清除当前线路
     */
    public void clear() {
        stream = null;
        backupDomains = new ArrayList<>();
        urlType = 0;
        urlIndex = 0;
    }

    public void reset() {
        clear();
        h265 = false;
    }

    public interface GetUrlCallback {
        void onGetUrl(String url);
    }
}
