/*
 * Stand-in for com.llw.mvplibrary: the base of every presenter. Requests run on the io scheduler and answer on the
 * main thread, to the view while it is attached; errors go to the view's getFailed.
 */
package com.llw.mvplibrary.mvp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BasePresenter<V extends BaseView> {
    private V view;

    public void attach(V view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }

    public V getView() {
        return view;
    }

    protected <T> void request(Observable<T> observable, Consumer<T> onSuccess) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    if (view != null) {
                        onSuccess.accept(t);
                    }
                }, e -> {
                    if (view != null) {
                        view.getFailed(e);
                    }
                });
    }
}
