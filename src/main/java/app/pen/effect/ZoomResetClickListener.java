/*
 * Click handler holding one zoom pad; every click of its view calls h on it, whichever view was
 * clicked.
 */
package app.pen.effect;

import android.view.View;

import com.samsung.android.sdk.pen.engine.SpenZoomPad;

public class ZoomResetClickListener implements View.OnClickListener {
    public final SpenZoomPad zoomPad;

    public ZoomResetClickListener(SpenZoomPad zoomPad) {
        this.zoomPad = zoomPad;
    }

    @Override
    public void onClick(View v) {
        this.zoomPad.h();
    }

}
