/*
 * Exercises TorbebexIconAd, which loads first and draws nothing until showAd. showAd adds its
 * container as the last child of the activity's content view, and the icon becomes ACTIVE and
 * visible one second after its page finishes. The tpmn_android bridge closes the icon through both
 * setClose and setError, and each reports closed. A closed icon or a failed load accepts another
 * loadAd.
 */
package com.torbebex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TorbebexIconAdTest extends TorbebexTestBase {

    @Test
    public void loadThenShowPutsTheIconOnTheActivityUntilThePageClosesIt() {
        TorbebexIconAd iconAd = new TorbebexIconAd(activity);
        iconAd.setInventoryId("inv3");
        iconAd.setPublisherId("pub3");
        iconAd.setOnAdLoadedListener(loaded);
        iconAd.setOnAdClosedListener(closed);
        iconAd.setOnAdFailedListener(failed);
        iconAd.loadAd();
        await(() -> events.length() > 0);
        assertEquals("loaded;", events.toString());
        assertEquals(1, server.count("ad.adserver.example/adReqIconAdApp.do?ii=inv3&pi=pub3"));
        assertEquals("[]", server.cleartext.toString());

        iconAd.showAd();
        // The container can still be null right after showAd returns, so it is awaited rather than
        // read at once.
        await(() -> iconAd.container != null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(iconAd.container, content.getChildAt(content.getChildCount() - 1));
        assertTrue(html(iconAd.webView).contains("tpmn_android.setClose"));
        // the page finished: the icon shows a second later
        shadowOf(iconAd.webView).getWebViewClient().onPageFinished(iconAd.webView, null);
        // Moving the looper's clock on by one second runs the delayed show that onPageFinished
        // posted.
        shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(TorbebexIconAd.IconAdState.ACTIVE, iconAd.state);
        assertEquals(View.VISIBLE, iconAd.container.getVisibility());

        TorbebexIconAd.IconAdAndroidBridge bridge = (TorbebexIconAd.IconAdAndroidBridge) shadowOf(iconAd.webView).getJavascriptInterface("tpmn_android");
        bridge.setClose("Y");
        await(() -> iconAd.container.getVisibility() == View.GONE);
        // The container is made visible again, so the GONE wait after setError proves that
        // setError hides it too.
        iconAd.container.setVisibility(View.VISIBLE);
        bridge.setError("no ad");
        await(() -> iconAd.container.getVisibility() == View.GONE);
        assertEquals("loaded;closed;closed;", events.toString());
        // a closed icon can be loaded again
        iconAd.loadAd();
        await(() -> events.toString().endsWith("closed;loaded;"));
    }

    @Test
    public void aFailedLoadCanBeTriedAgain() {
        // The 500 answer makes the first load fail; the second loadAd must send a new request
        // rather than be ignored, which makes the count 2.
        server.answer("ad.adserver.example", "/adReqIconAdApp.do?pi=fail", "500");
        TorbebexIconAd iconAd = new TorbebexIconAd(activity);
        iconAd.setInventoryId("inv3");
        iconAd.setPublisherId("fail");
        iconAd.setOnAdFailedListener(failed);
        iconAd.loadAd();
        await(() -> events.length() > 0);
        iconAd.loadAd();
        await(() -> server.count("adReqIconAdApp.do?ii=inv3&pi=fail") == 2);
    }
}
