/*
 * Walks a caller through two ad types against the AdServer rule from TorbebexTestBase, printing
 * each step instead of asserting. The banner has no load call: attaching it with setContentView
 * starts the load, and await runs the main looper until its WebView has received HTML. The native
 * ad needs its layout and view ids set before loadAd. showNativeAd is called from
 * onNativeAdLoaded, so the container is filled only after the ad data has arrived.
 */
package com.torbebex.ad;

import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.velbemex.obvotix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The caller's part of the Torbebex ad SDK, which the app itself does not call: a banner and a
 * native ad are set up, loaded from the ad-server stand-in and shown, printing what happens.
 * Run: mvn -q -o test -Dtest=TorbebexAdExample
 */
@RunWith(RobolectricTestRunner.class)
public class TorbebexAdExample extends TorbebexTestBase {

    /**
     * Every line gets the same prefix, so the example's output can be picked out of the test run's
     * console.
     */
    void say(String text) {
        System.out.println("[torbebex example] " + text);
    }

    @Test
    public void run() {
        // banner: a view in the layout with its ids; it loads when attached and refreshes itself
        TorbebexAdView banner = new TorbebexAdView(activity);
        banner.setInventoryId("example");
        banner.setPublisherId("example");
        banner.setOnAdLoadedListener(() -> say("banner loaded, its WebView got " + html(banner.webView).length() + " chars of HTML"));
        activity.setContentView(banner);
        // Both checks are needed because webView is null until the banner creates it, and only
        // then can its shadow report loaded data.
        await(() -> banner.webView != null && shadowOf(banner.webView).getLastLoadDataWithBaseURL() != null);
        banner.destroy();

        // native: the caller's layout and view ids, then show into a container
        TorbebexNativeAdView nativeAd = new TorbebexNativeAdView(activity);
        nativeAd.setInventoryId("example");
        nativeAd.setPublisherId("example");
        TorbebexNativeAdInfo info = new TorbebexNativeAdInfo();
        info.setLayout_id(R.layout.native_ad);
        info.setTitle_id(R.id.native_title);
        info.setCta_id(R.id.native_cta);
        info.setIcon_id(R.id.native_icon);
        nativeAd.setTorbebexNativeAdInfo(info);
        FrameLayout container = new FrameLayout(activity);
        nativeAd.setAdViewListener(new TorbebexNativeAdViewListener() {
            public void onNativeAdLoaded() {
                nativeAd.showNativeAd(container);
                say("native ad shown: " + ((TextView) container.findViewById(R.id.native_title)).getText());
            }
            public void onNativeAdError(int code, String message) { say("native ad error " + code + " " + message); }
            public void onNativeAdClicked() { say("native ad clicked"); }
        });
        nativeAd.loadAd();
        // A child in the container shows that onNativeAdLoaded ran and showNativeAd inflated the
        // caller's layout into it.
        await(() -> container.getChildCount() > 0);
        nativeAd.destroy();
        // Destroy comes after the show, and the wait makes the server's list hold both requests
        // under /imp/ before it is printed.
        await(() -> server.count("/imp/") == 2);
        // The query string is cut off so only the host and path of each request are printed.
        server.requests.forEach(request -> say("the stand-in answered " + request.replaceAll("\\?.*", "")));
    }
}
