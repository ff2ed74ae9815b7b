// Stand-in for PhotoViewer (com.wanglu:photoviewerlibrary): shows one image full screen. Here start() opens a
// full-screen Dialog holding an ImageView, lets the ShowImageViewInterface load the url into it, and closes on a tap.
package com.wanglu.photoviewerlibrary;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public final class PhotoViewer {
    public static final PhotoViewer INSTANCE = new PhotoViewer();

    public interface ShowImageViewInterface {
        void show(ImageView iv, String url);
    }

    private String url;
    private ImageView clickView;
    private ShowImageViewInterface showImageViewInterface;

    private PhotoViewer() {
    }

    public PhotoViewer setClickSingleImg(String url, ImageView view) {
        this.url = url;
        this.clickView = view;
        return this;
    }

    public PhotoViewer setShowImageViewInterface(ShowImageViewInterface i) {
        this.showImageViewInterface = i;
        return this;
    }

    public void start(Fragment fragment) {
        if (showImageViewInterface == null) {
            throw new IllegalStateException("setShowImageViewInterface() was not called");
        }
        Dialog dialog = new Dialog(fragment.requireContext(),
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(dialog.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Drawable small = clickView == null ? null : clickView.getDrawable();
        if (small != null && small.getConstantState() != null) {
            // the clicked image stays as a placeholder until the interface has loaded the url
            imageView.setImageDrawable(small.getConstantState().newDrawable());
        }
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView);
        dialog.show();
        showImageViewInterface.show(imageView, url);
    }
}
