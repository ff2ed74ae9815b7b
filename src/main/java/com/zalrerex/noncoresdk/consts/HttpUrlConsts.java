/*
 * Reads the base URL once at class load, from a string resource, through EasyHttp's context.
 */
package com.zalrerex.noncoresdk.consts;

import com.zalrerex.http.EasyHttp;
import com.zalrerex.sdk.R;

public class HttpUrlConsts {
    public static final String BASE_URL = EasyHttp.getContext().getString(R.string.open_host);
}
