// Stand-in: the measurement SDK's session publisher under its short name; f gives the web view it
// publishes to (none for a native session), c the media events of a video session.
package f.d.a.a.a.k;

import android.webkit.WebView;

public class a {
    public final WebView webView;
    public f.d.a.a.a.d.n.MediaEvents c;

    public a(WebView webView) {
        this.webView = webView;
    }

    public WebView f() {
        return webView;
    }
}
