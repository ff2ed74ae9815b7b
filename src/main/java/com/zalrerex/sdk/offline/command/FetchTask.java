/*
 * Runnable that initialises the HTTP client and fetches the given path on whatever thread runs it.
 */
package com.zalrerex.sdk.offline.command;

import com.zalrerex.sdk.offline.http.HttpClient;

class FetchTask implements Runnable {

    final String path;

    FetchTask(String path) {
        this.path = path;
    }

    @Override
    public void run() {
        HttpClient.init();
        HttpClient.fetch(this.path);
    }
}
