/*
 * Banner counterpart of the ad view's web client. A page load error becomes an HTTP download
 * failure on the banner. Clicked "http" or "market" links are sent to openLandingPage rather than
 * loaded in the WebView.
 */
package app.ad.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbebex.ad.TorbebexAdError;
import com.torbebex.ad.TorbebexBannerAdView;

public class BannerWebViewClient extends WebViewClient {
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        TorbebexBannerAdView.notifyAdFailed(bannerView, TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
    }

    public final TorbebexBannerAdView bannerView;
    public BannerWebViewClient(TorbebexBannerAdView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true cancels the in-WebView load. Other schemes, such as "intent" or "tel",
        // get the default behaviour.
        if(url.startsWith("http") || url.startsWith("market")) {
            TorbebexBannerAdView.openLandingPage(bannerView, url);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }
}
