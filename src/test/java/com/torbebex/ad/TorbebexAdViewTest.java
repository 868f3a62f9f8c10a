/*
 * Checks TorbebexAdView's banner flow against the AdServer rule. The adView helper wires the four
 * listeners from TorbebexTestBase, so every callback is appended to events and each test reads
 * that string in order. Loading is driven by attaching the view with setContentView, not by a
 * call, and the view's visibility and pause state decide when it starts.
 */
package com.torbebex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TorbebexAdViewTest extends TorbebexTestBase {

    /**
     * The publisher id picks the server's answer: "fail" gives an HTTP failure, while the other
     * ids used here get an ad.
     */
    public TorbebexAdView adView(String publisherId) {
        TorbebexAdView view = new TorbebexAdView(activity);
        view.setInventoryId("inv1");
        view.setPublisherId(publisherId);
        view.setOnAdLoadedListener(loaded);
        view.setOnAdClickedListener(clicked);
        view.setOnAdClosedListener(closed);
        view.setOnAdFailedListener(failed);
        return view;
    }

    @Test
    public void loadAdShowsTheBannerAndReportsClicksAndClose() {
        TorbebexAdView view = adView("pub1");
        // A refresh interval of 1 lets the controller load a second time well inside await's
        // 15-second limit, so "loaded;loaded;" can be reached.
        view.refreshInterval = 1;
        activity.setContentView(view);
        // attaching starts the controller, which loads the ad and refreshes it
        await(() -> events.toString().startsWith("loaded;loaded;"));
        assertTrue(server.count("ads.example/adRequestAdApp?ii=inv1&pi=pub1") >= 2);
        // the device limits ad tracking
        assertTrue(server.requests.get(0).contains("&googleadid=ad-id-1&googlednt=true&"));
        // The full request is passed as the assertion message, so a failing suffix check prints
        // what was actually sent.
        assertTrue(server.requests.get(0), server.requests.get(0).endsWith("&version_code=1&version_name=1.0"));
        assertTrue(html(view.webView).contains("tpmn_android.setClose"));
        assertEquals(View.LAYER_TYPE_SOFTWARE, view.webView.getLayerType());

        // Calling the WebView client directly acts as a navigation inside the ad page; the banner
        // must hand the URL to an activity, which the started intent below proves.
        shadowOf(view.webView).getWebViewClient().shouldOverrideUrlLoading(view.webView, "http://ad.adserver.example/click/banner");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://ad.adserver.example/click/banner", intent.getDataString());

        ((TorbebexAndroidBridge) shadowOf(view.webView).getJavascriptInterface("tpmn_android")).setClose("Y");
        await(() -> events.toString().contains("closed;"));
        assertTrue(events.toString().contains("clicked;"));
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(null, view.controller);
    }

    @Test
    public void anAdPausedBeforeItWasShownLoadsOnceVisible() {
        TorbebexAdView view = adView("pub1");
        view.setVisibility(View.GONE);
        activity.setContentView(view);
        view.pause();
        view.setVisibility(View.VISIBLE);
        await(() -> events.toString().equals("loaded;"));
        view.destroy();
    }

    @Test
    public void httpFailureGivesHttpFailed() {
        TorbebexAdView view = adView("fail");
        activity.setContentView(view);
        await(() -> events.length() > 0);
        view.destroy();
        // The failed listener gets the enum name and, as its reason, the same HTTPFAILED text.
        assertEquals("AD_DOWNLOAD_ERROR_HTTPFAILED:AD_DOWNLOAD_ERROR_HTTPFAILED;", events.toString());
    }
}
