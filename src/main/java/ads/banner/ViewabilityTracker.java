/*
 * Handles banner exposure: the viewability impression is sent only while adView.shown is true, and
 * then the view's visibility tracker is detached and cleared whether or not anything was sent.
 * Hidden and percent changes are ignored.
 */
package ads.banner;

import app.ad.data.BannerAd;
import app.ad.support.VisibilityTracker;

public class ViewabilityTracker implements VisibilityTracker.VisibilityListener {

    public final BannerView adView;
    public final BannerAd adData;

    public ViewabilityTracker(BannerView view, BannerAd data) {
        adView = view;
        adData = data;
    }

    @Override
    public void onExposed() {
        VisibilityTracker tracker;
        if (adView.shown) {
            BannerView.sendViewabilityImpression(adView, adData, "Viewability imp");
        }
        // The tracker is released after the first exposure whether or not shown allowed the
        // impression; AdLoadTask releases it the same way before a new ad.
        if (adView.visibilityTracker != null) {
            tracker = adView.visibilityTracker;
            tracker.detach();
            tracker.cancelPendingCheck();
            adView.visibilityTracker = null;
        }
    }

    @Override
    public void onHidden() {
        // no-op
    }

    @Override
    public void onPercentChanged(int percentVisible) {
        // no-op
    }
}
