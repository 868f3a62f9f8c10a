/*
 * Watches page loads in the ad view's WebView. A load error is reported to the ad view as an HTTP
 * download failure. Clicked links whose URL begins with "http" or "market" go to openClickUrl
 * instead of loading in place.
 */
package app.ad.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbebex.ad.TorbebexAdError;
import com.torbebex.ad.TorbebexAdView;

public class AdWebViewClient extends WebViewClient {
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        TorbebexAdView.notifyAdFailed(adView, TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
    }

    public final TorbebexAdView adView;
    public AdWebViewClient(TorbebexAdView adView) {
        this.adView = adView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The prefix test also matches "https". Any other scheme falls back to the default
        // handling.
        if(url.startsWith("http") || url.startsWith("market")) {
            TorbebexAdView.openClickUrl(adView, url);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }
}
