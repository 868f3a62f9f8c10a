/*
 * Covers TorbebexBannerAdView, which sends its requests to its own endpoint and can have
 * auto-refresh turned off. bannerView sets the ids, the refresh settings and all four listeners,
 * then attaches the view, so loading has already started when the helper returns. The tests then
 * wait on the server's request counts and on the events string.
 */
package com.torbebex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TorbebexBannerAdViewTest extends TorbebexTestBase {
    /**
     * Used alone, this counts banner requests for every publisher; with a publisher id appended,
     * it counts one publisher's requests.
     */
    static final String REQUEST = "ad.adnetwork.example/adRequestBannerAdApp.ad?ii=inv2&pi=";

    public TorbebexBannerAdView bannerView(String publisherId, boolean autoRefresh) {
        TorbebexBannerAdView view = new TorbebexBannerAdView(activity);
        view.setInventoryId("inv2");
        view.setPublisherId(publisherId);
        view.setAutoRefresh(autoRefresh);
        // Set before setContentView below, because attaching the view is what starts the load.
        view.refreshInterval = 1;
        view.setOnAdLoadedListener(loaded);
        view.setOnAdClickedListener(clicked);
        view.setOnAdClosedListener(closed);
        view.setOnAdFailedListener(failed);
        activity.setContentView(view);
        return view;
    }

    @Test
    public void bannerLoadsRefreshesAndCloses() throws Exception {
        TorbebexBannerAdView view = bannerView("pub2", true);
        await(() -> server.count(REQUEST + "pub2") >= 2);
        await(() -> events.toString().startsWith("loaded;loaded;"));
        assertTrue(html(view.webView).contains("tpmn_android.setClose"));
        assertEquals(View.LAYER_TYPE_SOFTWARE, view.webView.getLayerType());

        shadowOf(view.webView).getWebViewClient().shouldOverrideUrlLoading(view.webView, "http://ad.adserver.example/click/banner");
        assertEquals("http://ad.adserver.example/click/banner", shadowOf(activity).getNextStartedActivity().getDataString());

        ((TorbebexBannerAndroidBridge) shadowOf(view.webView).getJavascriptInterface("tpmn_android")).setClose("Y");
        await(() -> events.toString().endsWith("clicked;closed;"));
        assertEquals(View.GONE, view.getVisibility());
        // Over 1.5 seconds after the close, the count must not grow, which shows that closing
        // stops the auto-refresh running above.
        int requests = server.count(REQUEST);
        Thread.sleep(1500);
        assertEquals(requests, server.count(REQUEST));
    }

    @Test
    public void withoutAutoRefreshOneFailedLoadGivesHttpFailed2() throws Exception {
        TorbebexBannerAdView view = bannerView("fail", false);
        await(() -> events.length() > 0);
        // The sleep gives any retry time to happen; with auto-refresh off there must still be one
        // request, and the reason ends in _2, unlike TorbebexAdView's failure.
        Thread.sleep(1500);
        view.destroy();
        assertEquals(1, server.count(REQUEST));
        assertEquals("AD_DOWNLOAD_ERROR_HTTPFAILED:AD_DOWNLOAD_ERROR_HTTPFAILED_2;", events.toString());
    }

    @Test
    public void setAdHeightResizesThePlacedWebView() {
        TorbebexBannerAdView view = bannerView("pub2", false);
        view.setAdHeight(100);
        // measure(0, 0) passes UNSPECIFIED specs, so the WebView's measured height is the layout
        // height that setAdHeight gave it: 100 dp converted with dpToPx.
        view.measure(0, 0);
        assertEquals(view.dpToPx(100), view.webView.getMeasuredHeight());
    }
}
