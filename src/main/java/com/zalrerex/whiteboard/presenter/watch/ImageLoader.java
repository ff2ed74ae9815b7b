/*
 * Loads one image as a Glide bitmap by turning its URL into an ordered list of candidate URLs and
 * trying them one at a time. load optionally rewrites the URL through the shared static
 * UrlTransformation, asks ImageUrlBuilder for the candidates, and starts loadFromList at index 0.
 * Each failed attempt calls loadFromList again with the next index until the last candidate fails.
 * Each attempt's target is handed to the listener so the caller can later pass it to clear.
 * isContextAlive keeps Glide from being started on a destroyed or finishing activity.
 */
package com.zalrerex.whiteboard.presenter.watch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.zalrerex.whiteboard.UrlTransformation;

import java.util.List;

public class ImageLoader {
    /**
     * Shared by every load in the process and replaced through setUrlTransformation; while null,
     * URLs are used as given.
     */
    private static UrlTransformation urlTransformation;

    public static UrlTransformation getUrlTransformation() {
        return urlTransformation;
    }

    public static void clear(Context context, Target target) {
        if (target == null) {
            return;
        }
        if (isContextAlive(context)) {
            Glide.with(context).clear(target);
        }
    }

    public static void load(Context context,
                            String url,
                            List<List<String>> urls,
                            final OnImageLoaderListener listener) {
        if (TextUtils.isEmpty(url)) {
            listener.onLoadFail("load image url is null", null, null);
            return;
        }
        if (urlTransformation != null) {
            url = urlTransformation.transform(url);
        }
        // The scheme may appear anywhere in the string; when true, ImageUrlBuilder also adds
        // alternate jpg/jpeg entries.
        boolean isWebUrl = url.contains("http://") || url.contains("https://");
        List<String> urlList = ImageUrlBuilder.buildUrls(url, urls, isWebUrl);
        loadFromList(context, urlList, 0, listener);
    }

    public static void loadFromList(final Context context,
                                    final List<String> urls,
                                    final int index,
                                    final OnImageLoaderListener listener) {
        // An empty candidate list ends the chain silently, with no listener callback.
        if (urls == null || urls.size() == 0) {
            return;
        }

        // An index outside the list also returns without any callback, so the listener hears
        // nothing in that case.
        if (index < 0 || index > urls.size() - 1) {
            return;
        }

        final String imageUrl = urls.get(index);

        // A dead context is reported straight to onLoadFail, skipping the remaining candidates.
        if (!isContextAlive(context)) {
            if (listener != null) {
                listener.onLoadFail(" activity is destroyed", imageUrl, null);
            }
            return;
        }

        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (listener != null) {
                    listener.onLoadItemFail("load failed", imageUrl);
                }
                // 当前地址加载失败时尝试下一个地址
                if (index >= 0 && index < urls.size() - 1) {
                    // Example with three candidates: index 0 fails, giving onLoadItemFail and then
                    // a load of index 1. When index 2 fails, onLoadItemFail fires and then
                    // onLoadFail with Glide's error drawable.
                    loadFromList(context, urls, index + 1, listener);
                } else {
                    if (listener != null) {
                        listener.onLoadFail("load failed", imageUrl, errorDrawable);
                    }
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onLoadSuccess(resource);
                }
            }
        };
        // Glide completes the request asynchronously, so the callbacks above run after this method
        // has returned.
        Glide.with(context).asBitmap().load(imageUrl).into(target);
        if (listener != null) {
            // Called once per attempt, so after a fallback the listener receives the newer target.
            listener.onLoad(target);
        }
    }

    public static void setUrlTransformation(UrlTransformation urlTransformation) {
        ImageLoader.urlTransformation = urlTransformation;
    }

    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        // Only an Activity can count as dead here; any other non-null context, such as an
        // application context, counts as alive.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * For each attempt the listener gets onLoad, then either onLoadSuccess or onLoadItemFail.
     * onLoadFail follows only the last failure or a dead context.
     */
    public interface OnImageLoaderListener {
        void onLoad(Target target);

        void onLoadSuccess(Bitmap bitmap);

        void onLoadItemFail(String errorMsg, String failUrl);

        void onLoadFail(String errorMsg, String failUrl, Drawable errorDrawable);
    }
}
