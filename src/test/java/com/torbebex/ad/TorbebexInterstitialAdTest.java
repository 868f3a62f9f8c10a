/*
 * Follows TorbebexInterstitialAd from load to close. showAd starts TorbebexInterstitialAdActivity
 * and sets the static interstitialState to ACTIVE. Robolectric only records the started intent, so
 * the test builds that activity from it. The page's bridge call then finishes the activity, and
 * the closed event reaches the listener set on the ad.
 */
package com.torbebex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TorbebexInterstitialAdTest extends TorbebexTestBase {

    @Test
    public void showAdOpensTheActivityAndSetCloseFinishesIt() {
        TorbebexInterstitialAd ad = new TorbebexInterstitialAd(activity);
        ad.setInventoryId("inv4");
        ad.setPublisherId("pub4");
        ad.setOnAdLoadedListener(loaded);
        ad.setOnAdClosedListener(closed);
        ad.setOnAdFailedListener(failed);
        ad.loadAd();
        await(() -> events.length() > 0);
        assertEquals("loaded;", events.toString());
        // The interstitial request carries close_yn=Y after the two ids.
        assertEquals(1, server.count("ad.adserver.example/adRequestInterstitialAd.do?ii=inv4&pi=pub4&close_yn=Y"));
        assertEquals("[]", server.cleartext.toString());

        ad.showAd();
        await(() -> TorbebexInterstitialAd.interstitialState == TorbebexInterstitialAd.InterstitialAdState.ACTIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TorbebexInterstitialAdActivity.class.getName(), intent.getComponent().getClassName());

        TorbebexInterstitialAdActivity adActivity = Robolectric.buildActivity(TorbebexInterstitialAdActivity.class, intent).setup().get();
        assertTrue(html(adActivity.webView).contains("tpmn_android.setClose"));
        ((TorbebexInterstitialAdActivity.InterstitialAdAndroidBridge) shadowOf(adActivity.webView).getJavascriptInterface("tpmn_android")).setClose("");
        await(adActivity::isFinishing);
        assertEquals("loaded;closed;", events.toString());
        // After the close, isReady still returns true.
        assertTrue(ad.isReady());
    }
}
