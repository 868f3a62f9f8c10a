/*
 * Chrome client for the interstitial activity's WebView. It drops console messages and answers
 * window-open requests with a popup WebView whose navigations go to the activity's openClickUrl.
 * The popup has its own console-silencing chrome client and is returned to the opener through the
 * WebViewTransport in the request message.
 */
package app.ad.web;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbebex.ad.TorbebexInterstitialAdActivity;

public class InterstitialWebChromeClient extends WebChromeClient {
    /**
     * Activity whose openClickUrl receives every link followed inside a popup.
     */
    public final TorbebexInterstitialAdActivity activity;

    public InterstitialWebChromeClient(TorbebexInterstitialAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        WebView newWebView = new WebView(view.getContext());
        newWebView.setWebViewClient(new WebViewClient(){
            /** popup 내의 클릭에 대한 Listener **/
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the popup from loading the URL, so the activity chooses
                // what to open.
                TorbebexInterstitialAdActivity.openClickUrl(activity, url);
                return true;
            }
        });
        newWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {

            }
        });

        // Setting the view on the transport and then sending the message is the order WebView
        // needs to attach the popup.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }
}
