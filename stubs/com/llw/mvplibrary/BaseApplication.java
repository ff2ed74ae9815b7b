/*
 * Stand-in for the app's MVP base library com.llw.mvplibrary (served by no registry): the members the app calls.
 */
package com.llw.mvplibrary;

import android.app.Application;

public class BaseApplication extends Application {
    /** 登录令牌，每个请求都带上 */
    public static String token;
}
