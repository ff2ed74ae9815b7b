/*
 * Wraps an RxJava Observable so that HTTP failures are sent to statistics while every signal still
 * reaches the subscriber unchanged. Subscribing wraps the downstream observer in
 * StatisticsObserver, which forwards each signal. When the error is a Retrofit HttpException, it
 * also reports the request URL and status code together with ids read from the shared static
 * StatisticalConfig and MtConfig fields. Throwables raised by the downstream are routed to
 * RxJavaPlugins.onError rather than thrown upstream.
 */
package com.zalrerex.sdk.http;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.utils.UrlUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.HttpException;

public class ObservableStatistics<T> extends Observable<T> {
    protected final ObservableSource<T> source;

    public ObservableStatistics(Observable<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        // The source is subscribed only when this Observable is, once per subscriber, and each
        // subscriber gets its own wrapper.
        source.subscribe(new StatisticsObserver<>(observer));
    }

    static final class StatisticsObserver<T> implements Observer<T>, Disposable {
        private static final String TAG = "com.zalrerex.sdk.http.ObservableStatistics$StatisticsObserver";

        protected final Observer<? super T> downstreamObserver;

        protected Disposable upstreamDisposable;

        StatisticsObserver(Observer<? super T> downstream) {
            this.downstreamObserver = downstream;
        }

        @Override
        public void dispose() {
            if (upstreamDisposable != null) {
                upstreamDisposable.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return upstreamDisposable != null ? upstreamDisposable.isDisposed() : true;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            this.upstreamDisposable = disposable;
            // Hands downstream this wrapper rather than the upstream Disposable, so disposal goes
            // through dispose() above.
            downstreamObserver.onSubscribe(this);
        }

        @Override
        public void onNext(T item) {
            try {
                downstreamObserver.onNext(item);
            } catch (Throwable error) {
                RxJavaPlugins.onError(error);
            }
        }

        @Override
        public void onError(Throwable error) {
            try {
                downstreamObserver.onError(error);

                // Reporting runs only after the downstream has received the error; if the
                // downstream throws, reporting is skipped and both throwables go to RxJavaPlugins
                // as a CompositeException.
                if (error instanceof HttpException) {
                    HttpException httpException = (HttpException) error;
                    reportError(httpException.response().raw().request().url().url().toString(),
                            String.valueOf(httpException.code()));
                }
            } catch (Throwable error2) {
                Exceptions.throwIfFatal(error2);
                RxJavaPlugins.onError(new CompositeException(error, error2));
            }
        }

        @Override
        public void onComplete() {
            try {
                downstreamObserver.onComplete();
            } catch (Throwable error) {
                RxJavaPlugins.onError(error);
            }
        }

        private void reportError(String url, String status) {
            // A play type of 1 maps to "4" and any other value maps to "5"; the suffix is parsed
            // from the URL itself, and the last argument is always empty.
            StatisticsReporter.report(url, UrlUtil.parseSuffix(url), status, StatisticalConfig.cid, MtConfig.playType == 1 ? "4" : "5", StatisticalConfig.pid, StatisticalConfig.rid, StatisticalConfig.xid, MtConfig.hostGroup, "");
        }
    }

}
