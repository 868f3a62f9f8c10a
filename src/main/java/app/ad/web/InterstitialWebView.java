/*
 * A WebView for the interstitial activity that draws only once sized; the activity argument is not
 * stored.
 */
package app.ad.web;

import android.content.Context;

import com.torbebex.ad.TorbebexInterstitialAdActivity;

public class InterstitialWebView extends SizedWebView {
    public InterstitialWebView(TorbebexInterstitialAdActivity activity, Context context) {
        super(context);
    }
}
