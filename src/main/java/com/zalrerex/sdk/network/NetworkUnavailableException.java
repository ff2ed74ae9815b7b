/*
 * Reports an unavailable network as an IOException with a fixed message.
 */
package com.zalrerex.sdk.network;

import java.io.IOException;

public class NetworkUnavailableException extends IOException {
    public NetworkUnavailableException(){
        super("网络不可用");
    }
}
