/*
 * Handles a page script's request to open a new window by creating a bare popup WebView and
 * handing it back to the opener. Navigations inside that popup go to TorbebexAdView.openClickUrl
 * for the ad view given at construction.
 */
package app.ad.web;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbebex.ad.TorbebexAdView;

public class AdWebChromeClient extends WebChromeClient {
    public final TorbebexAdView adView;
    public AdWebChromeClient(TorbebexAdView adView) {
        this.adView = adView;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        WebView newWebView = new WebView(view.getContext());
        newWebView.setWebViewClient(new WebViewClient(){
            /** popup 내의 클릭에 대한 Listener **/
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                TorbebexAdView.openClickUrl(adView, url);
                // Returning true stops the popup from loading the URL itself, so the ad view
                // decides what to open.
                return true;
            }
        });
        // The request message carries a WebViewTransport. The new view must be set on it before
        // sendToTarget, or the opener gets no window.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }
}
