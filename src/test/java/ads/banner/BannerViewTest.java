/*
 * Drives BannerView end to end under Robolectric against the test ad server `server`. Each test
 * builds a banner for a media type (1 for an image ad, 0 for an HTML ad in the web slot), starts a
 * load, then waits on the shared `events` log or on the server's request counts. Listener
 * callbacks land in `events` as semicolon-terminated entries, so assertions compare whole strings
 * such as "0;charge=true;". Between loads, tests swap server answers, preferences and system
 * services to steer the banner into its error, retry, refresh, passback and viewability paths.
 */
package ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import ad.request.AdUrlBuilder;
import ads.core.LocationHelper;
import ads.tracking.PrefStore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest extends BannerTestBase {
    /**
     * Host prefix of the ad request endpoints: image banners (type 1) request /sdk/ and HTML
     * banners (type 0) request /msdk/, as the request counts in the tests show.
     */
    static final String TAG = "tag.adnetwork.example";

    /**
     * Returns once `events` holds a "charge=" entry. The log is not cleared here, so on a log that
     * already holds a charge this returns at once; that is why the SSP loop empties `events`
     * before each call.
     */
    public BannerView shownBanner(int mediaType) {
        BannerView view = banner(mediaType);
        view.startLoad();
        await(() -> events.toString().contains("charge="));
        return view;
    }

    /**
     * Peeks first so the intent stays queued until it exists, then consumes it, so each call
     * removes exactly one started activity.
     */
    public Intent nextStarted() {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void imageBannerIsDownloadedShownChargedAndCounted() {
        BannerView view = shownBanner(1);
        // The impression tracker request and the info button's icon both arrive asynchronously, so
        // they are awaited rather than asserted directly.
        await(() -> server.count("tracking.example/imp?ad=1") == 1 && view.frontSlot.infoButton.getDrawable() != null);
        assertEquals(1, server.count(TAG + "/sdk/?m_i="));
        // The downloaded image is written to a file under the app's cache directory.
        assertTrue(new File(activity.getCacheDir(), "mezzo/p/m/s/image/ad.png").isFile());
        assertEquals("0;charge=true;", events.toString());
        assertEquals(View.VISIBLE, view.frontSlot.getVisibility());
        // the flip brings the image in on the back slot
        await(() -> view.backSlot.imageView.getDrawable() != null);
        assertEquals(320, view.bitmap.getWidth());
    }

    @Test
    public void htmlBannerIsShownInTheWebSlot() {
        BannerView view = shownBanner(0);
        assertEquals("0;charge=true;", events.toString());
        assertEquals(1, server.count(TAG + "/msdk/?m_i="));
        assertEquals(View.VISIBLE, view.webBanner.getVisibility());
        // `page` reads the markup loaded into the WebView, so this checks that the ad's own HTML
        // reached the web slot.
        assertTrue(page(view.webBanner.webView).contains("<a href='https://landing.example/html'>HTML banner</a>"));
        // Stops the refresh cycle so no further ad requests run after the test.
        view.stopLoading();
    }

    @Test
    public void clickOpensTheLandingPageCallsTheClickTrackerAndIsThrottled() {
        BannerView view = shownBanner(1);
        tap(view.frontSlot);
        assertEquals("https://landing.example/image", nextStarted().getDataString());
        await(() -> server.count("tracking.example/click?ad=1") == 1);
        // This tap comes right after the first one, so it is throttled: it is still logged as
        // "3;click;", but it opens no browser, which the final assertNull confirms.
        tap(view.frontSlot);
        // Idling 3000 ms lets the click throttle lapse before the next tap.
        idle(3000);
        // With the link listener on, the tap's URL goes to the listener under `linkTag` instead of
        // starting an activity, while the click tracker is still sent.
        view.useLinkListener = true;
        view.linkTag = "link";
        view.setAdLinkListener((tag, url) -> events.append(tag).append('=').append(url).append(';'));
        tap(view.frontSlot);
        await(() -> server.count("tracking.example/click?ad=1") == 2);
        assertEquals("0;charge=true;3;click;3;click;link=https://landing.example/image;", events.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refreshRequestsTheNextAdAfterRotateTimeUntilStopped() throws Exception {
        BannerView view = shownBanner(0);
        // With refresh on, the HTML banner requests again after its rotate time, so the wait needs
        // both the second /msdk/ request and its second charge.
        await(() -> server.count(TAG + "/msdk/") == 2 && events.toString().equals("0;charge=true;0;charge=true;"));
        view.stopLoading();
        // Idling the looper, sleeping in real time and idling again covers both looper-scheduled
        // and wall-clock timers; the count staying at 2 shows that stopLoading cancelled the
        // refresh.
        idle(3000);
        Thread.sleep(1000);
        idle(3000);
        assertEquals(2, server.count(TAG + "/msdk/"));
    }

    @Test
    public void errorCodesAndFailedRequestsReachTheListenerAndAPausedAppGetsMinus8000() {
        BannerView view = banner(1);
        // code 5 with use_ssp asks the passback, which fails here
        server.answer("ssp.adserver.example", "/ssp.req/", "500");
        String[] answers = {"banner/error_1.json", "banner/error_2.json", "banner/error_3.json", "banner/error_4.json",
            "banner/error_5.json", "banner/error_5_ssp.json", "banner/no_code.json", "500"};
        for (int i = 0; i < answers.length; i++) {
            server.answer(TAG, "/sdk/", answers[i]);
            view.startLoad();
            int heard = i + 1;
            // split with -1 keeps the trailing empty piece, so n logged entries give n+1 pieces;
            // after the first answer "-300;" splits into 2 pieces, which is heard (1) + 1, so the
            // next load starts only after this one has reported.
            await(() -> events.toString().split(";", -1).length == heard + 1);
        }
        // error_1 to error_4 give -300 to -600, error_5 and error_5_ssp both give -700 (the latter
        // after its failed passback), and both the answer without a code and an HTTP 500 give
        // -200.
        assertEquals("-300;-400;-500;-600;-700;-700;-200;-200;", events.toString());
        // Only error_5_ssp triggered a passback request.
        assertEquals(1, server.count("ssp.adserver.example/ssp.req/"));
        // an ad without HTML for the web slot
        server.answer(TAG, "/msdk/", "banner/image.json");
        // A fresh HTML banner gets an image-only answer on its endpoint and reports -3000.
        banner(0).startLoad();
        await(() -> events.toString().endsWith(";-3000;"));
        // With no active network the next load reports -100.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        view.startLoad();
        await(() -> events.toString().endsWith(";-100;"));
        // With the screen off the load reports -8000 before startLoad returns, so this is asserted
        // without waiting.
        shadowOf(activity.getSystemService(PowerManager.class)).setIsScreenOn(false);
        view.startLoad();
        assertTrue(events.toString().endsWith(";-100;-8000;"));
    }

    @Test
    public void sspPassbackIsShownByCodeTypeWithItsTrackersSentOnce() {
        // This /sdk/ answer sends the load on to the SSP request; the image ad that comes back
        // carries request key k1 on its trackers.
        server.answer(TAG, "/sdk/", "banner/ssp.json");
        BannerView image = shownBanner(1);
        await(() -> image.bitmap != null && server.count("ssp_imp?i_request_key=k1") == 1);
        assertEquals(1, server.count("ssp.adserver.example/ssp.req/?m_i="));
        assertEquals(View.VISIBLE, image.frontSlot.getVisibility());
        tap(image.frontSlot);
        assertEquals("https://landing.example/ssp", nextStarted().getDataString());
        // chkSspClick becomes "1" once the SSP click tracker has been sent. The 3000 ms idle then
        // clears the click throttle, so the second tap must open the landing page again.
        await(() -> "1".equals(image.pdAd.chkSspClick));
        idle(3000);
        tap(image.frontSlot);
        nextStarted();
        // adm HTML (first with trackers that carry no request key), HTML and an image URL (which
        // carries no trackers) go to the web slot
        String[][] webAds = {{"ssp_nokey", "ad=5", "SSP no key"}, {"ssp_adm", "i_request_key=k2", "SSP adm"},
            {"ssp_html", "i_request_key=k3", "SSP html"}, {"ssp_url", null, "https://advimg.adserver.example/banner/ssp.png"}};
        // Each answer replaces the SSP response, and the log is emptied so that shownBanner waits
        // for this ad's own charge.
        for (String[] ad : webAds) {
            server.answer("ssp.adserver.example", "/ssp.req/", "banner/" + ad[0] + ".json");
            events.setLength(0);
            BannerView web = shownBanner(1);
            WebView webView = web.webBanner.webView;
            // The regex drops html and body tags so that only the ad's content is compared.
            assertEquals(ad[2], page(webView).replaceAll("</?(html|body)>", ""));
            // Ads with trackers are clicked twice. ssp_url has a null key, so its loop body never
            // runs and no impression is expected for it (count 0).
            for (int click = 0; ad[1] != null && click < 2; click++) {
                idle(3000);
                // A touch-down followed by the WebViewClient's URL override mimics a link tap
                // inside the web slot; the override must open the browser.
                webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
                shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://landing.example/ssp");
                assertEquals("https://landing.example/ssp", nextStarted().getDataString());
                await(() -> "1".equals(web.pdAd.chkSspClick));
            }
            // Each keyed ad sends its impression tracker exactly once.
            await(() -> server.count("ssp_imp?" + ad[1]) == (ad[1] == null ? 0 : 1));
        }
        // Every ad with a request key was clicked twice, yet its click tracker went out only once.
        for (String key : new String[] {"k1", "k2", "k3"}) {
            assertEquals(1, server.count("ssp_click?i_request_key=" + key));
        }
    }

    @Test
    public void aFailedImageIsTriedAgainTwoSecondsLaterAndAnExpiredOneIsDownloadedAgain() {
        String image = "advimg.adserver.example/banner/ad.png";
        // The first image download fails, so the load marks loadFailed.
        server.answer("advimg.adserver.example", "/banner/ad.png", "500");
        BannerView view = banner(1);
        view.startLoad();
        await(() -> view.loadFailed);
        // Serving the real file before the two-second retry lets the same load finish and charge.
        server.answer("advimg.adserver.example", "/banner/ad.png", "banner/images/ad.png");
        await(() -> events.toString().equals("0;charge=true;"));
        // the cached image's end time (epoch seconds) has passed
        activity.getSharedPreferences("Search_of_endtime", 0).edit().putLong("ad_png", 1L).commit();
        // With the end time for ad_png moved into the past, this load downloads the image again,
        // giving three image requests: the failure, its retry and the re-download.
        view.startLoad();
        await(() -> events.toString().equals("0;charge=true;0;charge=true;"));
        assertEquals(3, server.count(image));
        assertEquals(3, server.count(TAG + "/sdk/"));
        // a failure after a shown ad is tried again too
        server.answer("advimg.adserver.example", "/banner/ad.png", "500");
        // Expiry is forced again so this load must download rather than reuse the cached file,
        // which now fails.
        activity.getSharedPreferences("Search_of_endtime", 0).edit().putLong("ad_png", 1L).commit();
        view.startLoad();
        await(() -> view.loadFailed);
        server.answer("advimg.adserver.example", "/banner/ad.png", "banner/images/ad.png");
        await(() -> events.toString().equals("0;charge=true;0;charge=true;0;charge=true;"));
        // Stops refresh after the last charge.
        view.stopLoading();
    }

    @Test
    public void infoButtonOpensTheOptOutPageWithTheAdId() {
        BannerView view = shownBanner(1);
        view.frontSlot.infoButton.performClick();
        // The bridge URL carries the advertising id installed for the test as its aid parameter.
        assertEquals("https://bridge.example/Service/opt/opt_bridge?aid=ad-id-9", nextStarted().getDataString());
    }

    @Test
    public void expiredConfigIsFetchedThenInstalledPackagesPickTheAdGroupsSent() throws Exception {
        // This init_info answer holds a configuration with a period that stores conf_period more
        // than 3,500,000 ms (about 58 minutes) ahead, plus package rules for the ad groups.
        server.answer("tracking.example", "/init_info.do/", "banner/init_info_pkg.json");
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        // Only the game package is installed, which the package rules are checked against.
        shadowOf(activity.getPackageManager()).installPackage(game);
        shownBanner(1);
        assertEquals(1, server.count("tracking.example/init_info.do/?m_i="));
        // Each configuration endpoint is requested exactly once during the first load.
        assertEquals(1, server.count("tracking.example/pkg_ag_list.do/?m_i="));
        PrefStore prefs = new PrefStore();
        assertTrue(Long.parseLong(prefs.getPreference(activity, "conf_period")) > System.currentTimeMillis() + 3500000);
        // group 10 wants one of game or shop, 20 both game and bank, 30 filters bank out
        assertEquals("10^30", prefs.getPreference(activity, "ad_group_nopms"));
        StringBuilder sent = new StringBuilder();
        // A latitude is set so the assertion below can show it is withheld.
        LocationHelper.latitude = "37.5";
        // buildUrl appends the encoded query into `sent`; only the p, m, s and "1" arguments are
        // filled here.
        new AdUrlBuilder(activity).buildUrl(sent, "", "", "", "", "p", "m", "s", "1", "", 0, "", "", "", "");
        // The stored groups go out as-is, with the flag set to 1.
        assertTrue(sent.toString(), sent.toString().contains("&i_pkg_ag_flag=1&i_pkg_ag_list=10^30&"));
        // the GPS flag is off: no location is sent
        assertTrue(sent.toString(), sent.toString().contains("&d_geo_lat=&"));
    }

    @Test
    public void viewabilityImpressionIsSentOnceTheBannerWasVisibleForItsTime() {
        // This answer adds a viewability tracker that needs the banner on screen for a set time.
        server.answer(TAG, "/sdk/", "banner/viewability.json");
        BannerView view = shownBanner(1);
        idle(900);
        // At 900 ms the tracker is still waiting; by 1100 ms it has fired and been dropped.
        assertNotNull(view.visibilityTracker);
        idle(200);
        assertNull(view.visibilityTracker);
        await(() -> server.count("tracking.example/viewability?ad=3") == 1);
        // More idling shows the viewability request is not sent again.
        idle(3000);
        assertEquals(1, server.count("tracking.example/viewability?ad=3"));
    }
}
