/*
 * A WebView for the icon ad that draws only once sized; the iconAd argument is not stored.
 */
package app.ad.web;

import android.content.Context;

import com.torbebex.ad.TorbebexIconAd;

public class IconWebView extends SizedWebView {
    public IconWebView(TorbebexIconAd iconAd, Context context) {
        super(context);
    }
}
