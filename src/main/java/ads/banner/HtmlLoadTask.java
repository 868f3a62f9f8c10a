/*
 * Links the verifier's start callback to loading the interstitial's page. When the callback fires,
 * injectScripts loads the stored HTML together with the interstitial's verification list into its
 * WebView, and a refusal becomes an error report and a closed interstitial.
 */
package ads.banner;

import com.dorretec.android.view.InterstitialView;

import app.cylalix.tracker.OmAdTracker;

/**
 * The verifier's start listener: once the measurement script has been fetched (or failed), the
 * interstitial's HTML is loaded through the verifier.
 */
public class HtmlLoadTask implements OmAdTracker.StartListener {
    public final InterstitialView interstitial;
    public final String html;

    public HtmlLoadTask(InterstitialView view, String html) {
        this.interstitial = view;
        this.html = html;
    }

    /**
     * The code is ignored: without the script the verifier loads the HTML unchanged. If the HTML
     * cannot be loaded, -900 is reported and the interstitial closes.
     */
    @Override
    public void onResult(int code) {
        OmAdTracker verifier = interstitial.verifier;
        // When the interstitial has no verifier, nothing is loaded here and no error is reported.
        if (verifier != null && !verifier.injectScripts(interstitial.webView, html, interstitial.verifications)) {
            // The error goes out before finish, while the interstitial is still open.
            interstitial.sendAdError(-900);
            interstitial.finish();
        }
    }
}
