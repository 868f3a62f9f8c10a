// Stand-in: the pen SDK's sandpaper renderer, plain: no physics; a screen capture hands a bitmap
// of the view's size (the sand's colour) to the frame listener.
package com.samsung.android.sdk.pen.objectruntime.preload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

public class PhysicsRenderer {
    public interface OnCompleteSandFrameListener {
        void OnCompleteSandFrameListener(Bitmap bitmap, int finishStatus);
    }

    private final PhysicsGLView view;
    private OnCompleteSandFrameListener listener;

    public PhysicsRenderer(Context context, PhysicsGLView view, int mode) {
        this.view = view;
    }

    public void setOnCompleteSandFrameListener(OnCompleteSandFrameListener listener) {
        this.listener = listener;
    }

    public void ScreenCapture() {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, params.width), Math.max(1, params.height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(194, 178, 128));
        if (listener != null) {
            listener.OnCompleteSandFrameListener(bitmap, 1);
        }
    }
}
