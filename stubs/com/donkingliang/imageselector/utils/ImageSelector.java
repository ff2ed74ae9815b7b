// Stand-in for ImageSelector (com.github.donkingliang:ImageSelector): picks images from the device.
// Here builder().start() opens com.donkingliang.imageselector.ImageSelectorActivity for result; the chosen
// paths come back as a String ArrayList under SELECT_RESULT.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelector {
    public static final String SELECT_RESULT = "select_result";
    public static final String IS_SINGLE = "is_single";

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static class ImageSelectorBuilder {
        private boolean single;

        /** Whether to offer taking a photo; accepted, the stand-in lists existing images only. */
        public ImageSelectorBuilder useCamera(boolean useCamera) {
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        /** Whether images can be previewed; accepted, the stand-in has no preview. */
        public ImageSelectorBuilder canPreview(boolean canPreview) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(IS_SINGLE, single);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
