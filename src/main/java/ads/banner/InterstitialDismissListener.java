package ads.banner;

import app.cylalix.tracker.OmAdTracker;
import com.dorretec.android.view.InterstitialView;

public class InterstitialDismissListener implements OmAdTracker.SessionListener {
    public final InterstitialView interstitial;

    public InterstitialDismissListener(InterstitialView view) {
        this.interstitial = view;
    }

    /**
     * Signals loaded, then impression, in that order. Nothing is sent when the interstitial has no
     * verifier.
     */
    public void onSessionStarted(int v) {
        OmAdTracker om = interstitial.verifier;
        if (om != null) {
            om.signalLoaded(null);
            interstitial.verifier.signalImpression();
        }
    }

    public void onSessionEnded(int v) {
    }
}
