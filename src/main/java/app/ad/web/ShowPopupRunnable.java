/*
 * Runnable that shows the touch icon's popup by passing the view given at construction to the
 * static showPopup.
 */
package app.ad.web;

import com.torbebex.ad.TorbebexTouchIconAdView;


public class ShowPopupRunnable implements Runnable {
    public final TorbebexTouchIconAdView touchIconView;
    public ShowPopupRunnable(TorbebexTouchIconAdView touchIconView) {
        this.touchIconView = touchIconView;
    }

    @Override
    public void run() {
        TorbebexTouchIconAdView.showPopup(touchIconView);
    }
}
