/*
 * Opens the hotline screen and checks that its web view last loaded the URL held in the
 * hotline_url string resource; it then requests that URL directly and expects HTTP 200 back.
 */
package com.example.yichengxuetang.activitys.mineActivitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.example.yichengxuetang.R;
import com.example.yichengxuetang.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;

public class HotlineActivityTest extends ServerTest {

    @Test
    public void loadsTheHotlinePageFromItsSetting() throws Exception {
        HotlineActivity activity = Robolectric.setupActivity(HotlineActivity.class);
        WebView webView = activity.findViewById(R.id.webview_hotline);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals(activity.getString(R.string.hotline_url), url);
        // openConnection does not contact the server; getResponseCode sends the request and reads
        // the status.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }
}
