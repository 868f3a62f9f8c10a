/*
 * A WebView for the touch icon that draws only once sized; the touchIconView argument is not
 * stored.
 */
package app.ad.web;

import android.content.Context;

import com.torbebex.ad.TorbebexTouchIconAdView;

public class TouchIconWebView extends SizedWebView {
    public TouchIconWebView(TorbebexTouchIconAdView touchIconView, Context context) {
        super(context);
    }
}
