// Stand-in for Tencent's TRTC SDK (com.tencent.rtmp.ui.TXCloudVideoView): the view a video renders in. Here it wraps
// the SurfaceView the SDK's Tencent handler gives it and renders nothing.
package com.tencent.rtmp.ui;

import android.view.SurfaceView;

public class TXCloudVideoView {
    private SurfaceView surfaceView;

    public TXCloudVideoView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void onDestroy() {
        surfaceView = null;
    }
}
