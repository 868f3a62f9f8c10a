/*
 * A WebView base for the ad views that skips drawing until the layout has given it a size.
 */
package app.ad.web;

import android.content.Context;
import android.graphics.Canvas;
import android.webkit.WebView;

/**
 * The WebView of the ad views. It draws only once it has a size.
 */
public class SizedWebView extends WebView {
    public SizedWebView(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        // A zero width or height, as before the first layout, skips drawing entirely.
        if ((getWidth() > 0) && (getHeight() > 0)) {
            super.draw(canvas);
        }
    }
}
