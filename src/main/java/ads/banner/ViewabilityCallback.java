/*
 * Sends a "Viewability imp" impression for the video ad each time the tracker reports exposure,
 * and ignores hidden and percent changes. Nothing here detaches the tracker, so each repeated
 * exposure report sends another impression.
 */
package ads.banner;

import app.ad.data.MovieAd;
import app.ad.support.VisibilityTracker;

public class ViewabilityCallback implements VisibilityTracker.VisibilityListener {

    public final VideoAdPlayer adView;
    public final MovieAd impression;

    public ViewabilityCallback(VideoAdPlayer view, MovieAd ad) {
        adView = view;
        impression = ad;
    }

    @Override
    public void onExposed() {
        VideoAdPlayer.sendImpression(adView, impression, "Viewability imp");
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
