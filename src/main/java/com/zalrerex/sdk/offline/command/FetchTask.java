package com.zalrerex.sdk.offline.command;

import com.zalrerex.sdk.offline.http.HttpClient;

class FetchTask implements Runnable {

    final CacheFetchCommand outer;
    final  String path;

    FetchTask(CacheFetchCommand outer, String path) {
        this.outer = outer;
        this.path = path;
    }

    @Override
    public void run() {
        HttpClient.init();
        HttpClient.fetch(this.path);
    }
}
