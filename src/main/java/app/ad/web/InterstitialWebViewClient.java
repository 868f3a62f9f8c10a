/*
 * Web client for the interstitial activity's WebView. A load error is reported to the static
 * listener held by TorbebexInterstitialAd, when one is set, and then the activity's onDestroy is
 * called. "http" and "market" links go to openClickUrl. The WebView is made visible once its page
 * finishes loading.
 */
package app.ad.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbebex.ad.TorbebexAdError;
import com.torbebex.ad.TorbebexAdView;
import com.torbebex.ad.TorbebexInterstitialAd;
import com.torbebex.ad.TorbebexInterstitialAdActivity;

public class InterstitialWebViewClient extends WebViewClient {

    public final TorbebexInterstitialAdActivity activity;
    public InterstitialWebViewClient(TorbebexInterstitialAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The listener comes from a static field, so every interstitial shares it. A null value
        // just skips the report.
        TorbebexAdView.OnAdFailedListener adFailedListener = TorbebexInterstitialAd.adFailedListener;
        if (adFailedListener != null) {
            adFailedListener.OnAdFailed(TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
        }
        // onDestroy runs whether or not a listener was notified.
        activity.onDestroy();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if(url.startsWith("http") || url.startsWith("market")) {
            TorbebexInterstitialAdActivity.openClickUrl(activity, url);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
        // Visibility is set only after the page has finished loading.
        webview.setVisibility(View.VISIBLE);
    }
}
