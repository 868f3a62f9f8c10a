/*
 * Click handler holding one zoom pad; every click of its view calls g with the fixed argument 6.
 */
package app.pen.effect;

import android.view.View;

import com.samsung.android.sdk.pen.engine.SpenZoomPad;

public class ZoomStep6ClickListener implements View.OnClickListener {
    public final SpenZoomPad zoomPad;

    public ZoomStep6ClickListener(SpenZoomPad zoomPad) {
        this.zoomPad = zoomPad;
    }

    @Override
    public void onClick(View v) {
        this.zoomPad.g(6);
    }

}
