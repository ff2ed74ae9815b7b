/*
 * Holds each model's current HTTP observer; release disposes it, then clears it.
 */
package com.zalrerex.sdk.model;

import com.zalrerex.sdk.http.HttpObserver;

public class BaseModel {
    protected HttpObserver observer;

    public void release() {
        if (observer != null) observer.dispose();

        observer = null;
    }
}
