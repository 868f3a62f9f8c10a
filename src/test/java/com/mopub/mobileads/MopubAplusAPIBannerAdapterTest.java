/*
 * Checks the Aplus API banner adapter against a local AdServer rule. Each test calls load, which
 * clears the static request timestamp so the one-second refusal never blocks it, attaches the
 * recording listeners from MopubTestBase and passes key-value extras. The first test follows a
 * filled request through loaded, the HTML placed in the WebView, and a click that starts an
 * outside activity. The second test makes two failing requests and one load without the s extra,
 * then reads the three failure reports in order.
 */
package com.mopub.mobileads;

import static com.torbebex.ad.TorbebexTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import adserver.AdServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MopubAplusAPIBannerAdapterTest extends MopubTestBase {
    /**
     * The server counts requests by this prefix; the publisher value follows it, then the rest of
     * the query as built in the first test.
     */
    static final String REQUEST = "mtag.mman.kr/get_ad.mezzo/?e_version=2&a_publisher=";
    @Rule public final AdServer server = new AdServer();

    public MopubAplusAPIBannerAdapter load(String... extras) throws Exception {
        // Zeroing the static timestamp lets several loads in one test pass the adapter's
        // one-second check.
        MopubAplusAPIBannerAdapter.last_banner_request = 0;
        MopubAplusAPIBannerAdapter adapter = listen(new MopubAplusAPIBannerAdapter());
        adapter.load(activity, adData(extras));
        return adapter;
    }

    @Test
    public void aplusApiBannerRequestsAdAndShowsItsHtml() throws Exception {
        MopubAplusAPIBannerAdapter adapter = load("p", "pub", "m", "media", "s", "sect");
        await(() -> events.length() > 0);
        assertEquals("loaded;", take());
        // Exactly one request is expected, carrying the p, m and s extras in order with a JSON
        // response format and the API use type.
        assertEquals(1, server.count(REQUEST + "pub&a_media=media&a_section=sect&i_response_format=json&d_used_type=api"));
        WebView view = (WebView) adapter.getAdView();
        assertTrue(shadowOf(view).getLastLoadData().data.contains("Aplus banner"));

        // a click is reported and opened outside the banner
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://ad.example/click");
        assertEquals("clicked;", take());
        // The click URL must leave the banner as the data of a started activity's intent.
        assertEquals("https://ad.example/click", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void aplusApiBannerWithoutAdOrExtrasFails() throws Exception {
        load("p", "nofill", "m", "media", "s", "sect");
        await(() -> events.length() > 0);
        load("p", "fail", "m", "media", "s", "sect");
        // Waiting until the log is longer than the first report puts the second failure in place
        // before the third load.
        await(() -> events.length() > "NETWORK_NO_FILL;".length());
        load("p", "pub", "m", "media");
        // The third load has no await, so its configuration error must already be logged when take
        // runs.
        assertEquals("NETWORK_NO_FILL;NETWORK_NO_FILL;ADAPTER_CONFIGURATION_ERROR;", take());
        // A zero count for publisher pub shows the load without s never reached the server.
        assertEquals(0, server.count("a_publisher=pub"));
    }
}
