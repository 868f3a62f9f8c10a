// Stand-in: the measurement SDK's session publisher under its short name; f gives the web view it
// publishes to (none for a native session).
package f.d.a.a.a.k;

import android.webkit.WebView;

public class a {
    public final WebView webView;

    public a(WebView webView) {
        this.webView = webView;
    }

    public WebView f() {
        return webView;
    }
}
