/*
 * Runnable that shows the touch icon's popup with its close button by passing the stored view to
 * the static showPopupWithCloseButton.
 */
package app.ad.web;

import com.torbebex.ad.TorbebexTouchIconAdView;


public class ShowPopupWithCloseButtonRunnable implements Runnable {
    public final TorbebexTouchIconAdView touchIconView;
    public ShowPopupWithCloseButtonRunnable(TorbebexTouchIconAdView touchIconView) {
        this.touchIconView = touchIconView;
    }

    @Override
    public void run() {
        TorbebexTouchIconAdView.showPopupWithCloseButton(touchIconView);
    }
}
