/*
 * Web client for the touch icon's page. Once loading finishes, the icon layout is shown after a
 * one second delay. Load errors are reported with code 6000 and the error description. "http" or
 * "market" links are passed to openLink instead of loading in place.
 */
package app.ad.web;

import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbebex.ad.TorbebexTouchIconAdView;

public class TouchIconWebViewClient extends WebViewClient {

    public final TorbebexTouchIconAdView touchIconView;
    public TouchIconWebViewClient(TorbebexTouchIconAdView touchIconView) {
        super();
        this.touchIconView = touchIconView;
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The null check happens when the delayed task runs, one second later, not when it
                // is posted.
                if (touchIconView.iconLayout != null)
                    touchIconView.iconLayout.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The failure message is "HTTP ERROR: " followed by the WebView's error description.
        TorbebexTouchIconAdView.notifyAdFailed(touchIconView, 6000, "HTTP ERROR: " + description);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true cancels the load in this WebView. Other schemes fall through to the
        // default handling.
        if(url.startsWith("http") || url.startsWith("market")) {
            TorbebexTouchIconAdView.openLink(touchIconView, url);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
