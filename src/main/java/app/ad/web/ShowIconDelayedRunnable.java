/*
 * Runnable that shows the touch icon: it clears the helper's static isFirst flag, shows the icon,
 * marks the view READY and then starts its rolling.
 */
package app.ad.web;

import com.torbebex.ad.TorbebexTouchIconAdView;
import com.torbebex.ad.TorbebexTouchIconHelper;

public class ShowIconDelayedRunnable implements Runnable {
    public final TorbebexTouchIconAdView touchIconView;
    public ShowIconDelayedRunnable(TorbebexTouchIconAdView touchIconView) {
        this.touchIconView = touchIconView;
    }

    @Override
    public void run() {
        TorbebexTouchIconHelper.isFirst = false;
        // The icon comes with the first ad; from now on it cycles its images and a tap asks for
        // the next popup.
        TorbebexTouchIconAdView.showIcon(touchIconView);
        // READY is set only after showIcon returns, before the rolling starts.
        touchIconView.loadState = TorbebexTouchIconAdView.LoadState.READY;
        touchIconView.startRolling();
    }
}
