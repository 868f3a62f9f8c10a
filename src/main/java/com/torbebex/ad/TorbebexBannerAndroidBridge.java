/*
 * Receives setClose from the banner page's JavaScript, which arrives off the main thread, and
 * posts close() through a handler bound to the constructing thread; the argument is ignored.
 */
package com.torbebex.ad;

import android.os.Handler;
import android.webkit.JavascriptInterface;

public class TorbebexBannerAndroidBridge {
    public final TorbebexBannerAdView adView;
    public final Handler handler = new Handler();

    public TorbebexBannerAndroidBridge(TorbebexBannerAdView torbebexBannerAdView) {
        this.adView = torbebexBannerAdView;
    }

    @JavascriptInterface public void setClose(String yn) {
        this.handler.post(new Runnable() {
            public void run() {
                TorbebexBannerAndroidBridge.this.adView.close();
            }
        });
    }
}
