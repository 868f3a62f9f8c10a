/*
 * The ad view's WebView, passed to TorbebexAdView.setLayer when created; the adView argument is
 * not stored.
 */
package app.ad.web;

import android.content.Context;

import com.torbebex.ad.TorbebexAdView;

public class AdWebView extends SizedWebView {
    public AdWebView(TorbebexAdView adView, Context context) {
        super(context);
        TorbebexAdView.setLayer(this);
    }
}
