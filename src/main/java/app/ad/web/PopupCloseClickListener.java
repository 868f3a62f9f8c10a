/*
 * Click listener that closes the ad by passing the touch icon view given at construction to the
 * static TorbebexTouchIconAdView.closeAd.
 */
package app.ad.web;

import android.view.View;

import com.torbebex.ad.TorbebexTouchIconAdView;

public class PopupCloseClickListener implements View.OnClickListener {
    public final TorbebexTouchIconAdView touchIconView;
    public PopupCloseClickListener(TorbebexTouchIconAdView touchIconView) {
        this.touchIconView = touchIconView;
    }

    @Override
    public void onClick(View view) {
        TorbebexTouchIconAdView.closeAd(touchIconView);
    }
}
