/*
 * Runnable that loads the touch icon again by calling loadTouchIcon on the view given at
 * construction.
 */
package app.ad.web;

import com.torbebex.ad.TorbebexTouchIconAdView;


public class RetryLoadRunnable implements Runnable {
    public final TorbebexTouchIconAdView touchIconView;
    public RetryLoadRunnable(TorbebexTouchIconAdView touchIconView) {
        this.touchIconView = touchIconView;
    }

    @Override
    public void run() {
        touchIconView.loadTouchIcon();
    }
}
