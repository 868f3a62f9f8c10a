/*
 * Holds the touch icon view given at construction and destroys that view on any click of the view
 * this listener is attached to.
 */
package app.ad.web;

import android.view.View;

import com.torbebex.ad.TorbebexTouchIconAdView;

public class IconCloseClickListener implements View.OnClickListener {
    public final TorbebexTouchIconAdView touchIconView;
    public IconCloseClickListener(TorbebexTouchIconAdView touchIconView) {
        this.touchIconView = touchIconView;
    }

    @Override
    public void onClick(View view) {
        // Closing the icon ends the touch icon ad.
        touchIconView.destroy();
    }
}
