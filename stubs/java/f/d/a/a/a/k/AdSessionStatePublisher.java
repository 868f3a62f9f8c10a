// Stand-in: the measurement SDK's session publisher; getWebView gives the web view it publishes to
// (none for a native session), mediaEvents the media events of a video session.
package f.d.a.a.a.k;

import android.webkit.WebView;

public class AdSessionStatePublisher {
    public final WebView webView;
    public f.d.a.a.a.d.n.MediaEvents mediaEvents;

    public AdSessionStatePublisher(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
