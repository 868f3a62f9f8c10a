/*
 * Drives the icon ad's WebView. A load error is reported as an HTTP download failure, and "http"
 * and "market" links go to openUrl. When a page finishes, the ad is marked ACTIVE and its
 * container is shown one second later.
 */
package app.ad.web;

import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbebex.ad.TorbebexAdError;
import com.torbebex.ad.TorbebexIconAd;

public class IconWebViewClient extends WebViewClient {
    public final TorbebexIconAd iconAd;

    public IconWebViewClient(TorbebexIconAd iconAd) {
        this.iconAd = iconAd;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        TorbebexIconAd.notifyAdFailed(iconAd, TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if(url.startsWith("http") || url.startsWith("market")) {
            TorbebexIconAd.openUrl(iconAd, url);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
        // The state becomes ACTIVE as soon as loading finishes, a second before the container
        // becomes visible.
        iconAd.state = TorbebexIconAd.IconAdState.ACTIVE;

        // The Handler binds to the looper of the thread delivering onPageFinished, which is the UI
        // thread. The delay is 1000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                iconAd.container.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }
}
