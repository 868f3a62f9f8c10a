/*
 * Answers the verifier's session events for an interstitial. A started session triggers the loaded
 * and impression signals, and an ended session does nothing. The result codes of both events are
 * ignored.
 */
package ads.banner;

import app.cylalix.tracker.OmAdTracker;
import com.dorretec.android.view.InterstitialView;

public class InterstitialSessionListener implements OmAdTracker.SessionListener {
    public final InterstitialView interstitial;

    public InterstitialSessionListener(InterstitialView view) {
        this.interstitial = view;
    }

    /**
     * Signals loaded, then impression, in that order. Nothing is sent when the interstitial has no
     * verifier.
     */
    public void onSessionStarted(int result) {
        OmAdTracker om = interstitial.verifier;
        if (om != null) {
            om.signalLoaded(null);
            interstitial.verifier.signalImpression();
        }
    }

    public void onSessionEnded(int result) {
    }
}
