/*
 * Runs once at process start. It keeps a static application context, creates the shared
 * ActivityManager and points NetworkApi at the server URL from resources, all before any screen
 * can issue a request.
 */
package com.example.yichengxuetang.application;

import android.content.Context;

import com.example.yichengxuetang.R;
import com.llw.mvplibrary.ActivityManager;
import com.llw.mvplibrary.BaseApplication;
import com.llw.mvplibrary.network.NetworkApi;

public class MyApplication extends BaseApplication {
    public static Context mContext;
    private static ActivityManager activityManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        activityManager = new ActivityManager();
        NetworkApi.baseUrl = getString(R.string.server_url);
    }

    public static ActivityManager getActivityManager() {
        return activityManager;
    }
}
