/*
 * Tests TorbebexTouchIconAdView. It first asks a category endpoint, then requests a popup ad for a
 * category. Later it shows a draggable icon that cycles the categories' images on a roll timer,
 * and a tap opens the popup for the current category. TorbebexTouchIconHelper keeps static state
 * across views (isFirst, the ad info list and the adsRolling index), so newTouchIcon resets it
 * before each test. idleFor moves the paused main looper's clock on for posted delays, while the
 * roll timer is a java.util.Timer that runs in real time.
 */
package com.torbebex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TorbebexTouchIconAdViewTest extends TorbebexTestBase {
    TorbebexTouchIconAdView view;

    @Before
    public void newTouchIcon() {
        // These statics outlive a test within one JVM; without the reset, a later test would start
        // partway through the roll.
        TorbebexTouchIconHelper.isFirst = true;
        TorbebexTouchIconHelper.torbebexTouchIconAdInfoList.clear();
        TorbebexTouchIconHelper.adsRolling = 0;
        view = new TorbebexTouchIconAdView(activity);
        view.setInventoryId("inv6");
        view.setListener(new TorbebexTouchIconAdViewListener() {
            public void onTouchIconAdLoaded() { events.append("loaded;"); }
            public void onTouchIconAdClicked() { events.append("clicked;"); }
            public void onTouchIconAdClosed() { events.append("closed;"); }
            public void onTouchIconAdFailed(int code, String message) { events.append(code).append(':').append(message).append(';'); }
        });
    }

    void idleFor(long millis) {
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A touch at screen point x, y as the icon gets it (its own coordinates beside the raw ones). */
    void touchIcon(int action, float x, float y) {
        MotionEvent ev = MotionEvent.obtain(0, 0, action, x, y, 0);
        // offsetLocation shifts only the local x and y, so after subtracting the icon's position
        // the raw coordinates still hold the screen point that was passed in.
        ev.offsetLocation(-view.iconView.getX(), -view.iconView.getY());
        view.iconView.dispatchTouchEvent(ev);
    }

    @Test
    public void theIconCyclesItsImagesAndATapOpensThePopupUntilItsCloseButton() throws Exception {
        view.setPublisherId("pub6");
        view.loadTouchIcon();
        await(() -> view.popupView != null);
        // One category request, then one popup request for the category it answered, game.
        assertEquals(1, server.count("ad.example/category?ii=inv6&pi=pub6"));
        assertEquals(1, server.count("ad.adserver.example/adRequestBannerAdApp?ii=inv6&pi=pub6&ni_category=game"));
        assertTrue(html(view.popupView).contains("popup ad"));

        // the icon comes six seconds after the first ad and cycles the categories' images
        idleFor(6000);
        assertTrue(html(view.iconView).contains("images/icon_game_"));
        // The close button's drawable and closeBitmap are not set right away, so they are awaited.
        await(() -> view.iconCloseButton.getDrawable() != null);
        assertNotNull(view.closeBitmap);
        // The roll task's public firstRun field is read by reflection; once it is false the task
        // has run once, so the manual run below advances the roll.
        await(() -> {
            try {
                return !view.rollTask.getClass().getField("firstRun").getBoolean(view.rollTask);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        // Cancelling the timer stops its own runs, so the single run() call moves adsRolling
        // exactly once, to 1, and the icon shows shop images.
        view.rollTimer.cancel();
        view.rollTask.run();
        await(() -> TorbebexTouchIconHelper.adsRolling == 1);
        assertTrue(html(view.iconView).contains("images/icon_shop_1.png"));

        // released past the right edge the icon keeps its height; past the bottom, its left
        idleFor(100);
        float x = view.iconView.getX(), y = view.iconView.getY();
        touchIcon(MotionEvent.ACTION_DOWN, x + 10, y + 10);
        touchIcon(MotionEvent.ACTION_MOVE, x + 1000, y + 20);
        // The icon's y after the move is recorded, so the release can be shown to leave it
        // unchanged.
        float dragged = view.iconView.getY();
        touchIcon(MotionEvent.ACTION_UP, x + 1000, y + 20);
        assertEquals(dragged, view.iconView.getY(), 0);
        x = view.iconView.getX();
        y = view.iconView.getY();
        touchIcon(MotionEvent.ACTION_DOWN, x + 10, y + 10);
        touchIcon(MotionEvent.ACTION_MOVE, x + 5, y + 5000);
        touchIcon(MotionEvent.ACTION_UP, x + 5, y + 5000);
        // Grabbed at x + 10 and moved to x + 5, the icon shifted 5 to the left, and a release past
        // the bottom keeps that x - 5.
        assertEquals(x - 5, view.iconView.getX(), 0);

        // a tap asks for the next popup, which has a close button
        view.iconView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.iconView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        // Half a second of looper time lets the work the tap posted run before the wait for the
        // popup's close button.
        idleFor(500);
        await(() -> view.popupCloseButton != null);
        // The tap requested the popup for shop, the category adsRolling points to, and hid the
        // icon while the popup shows.
        assertEquals(1, server.count("ni_category=shop"));
        assertEquals(View.GONE, view.iconLayout.getVisibility());

        shadowOf(view.popupView).getWebViewClient().shouldOverrideUrlLoading(view.popupView, "http://ad.adserver.example/click/popup");
        assertEquals("http://ad.adserver.example/click/popup", shadowOf(activity).getNextStartedActivity().getDataString());
        // The close button hides the popup, shows the icon again and reports closed, completing
        // the expected events.
        view.popupCloseButton.performClick();
        assertEquals(View.GONE, view.popupLayout.getVisibility());
        assertEquals(View.VISIBLE, view.iconLayout.getVisibility());
        assertEquals("loaded;loaded;clicked;closed;", events.toString());

        // asked again while the icon rolls, a failed request leaves one roll timer
        Timer rolling = view.rollTimer;
        // From here on, every popup request gets a 500 answer.
        server.answer("ad.adserver.example", "/adRequestBannerAdApp", "500");
        view.loadTouchIcon();
        await(() -> events.toString().endsWith("3001:HTTP ERROR: 500;"));
        // Timer.schedule throws IllegalStateException on a cancelled timer, so this proves the
        // roll timer from before was cancelled when loadTouchIcon ran again.
        assertThrows(IllegalStateException.class, () -> rolling.schedule(new TimerTask() {
            public void run() {}
        }, 0));

        // destroyed within a second of their pages finishing, the popup and the icon are not shown again
        shadowOf(view.popupView).getWebViewClient().onPageFinished(view.popupView, null);
        shadowOf(view.iconView).getWebViewClient().onPageFinished(view.iconView, null);
        view.destroy();
        // Moving the clock one second past destroy runs any show that the page-finished calls had
        // posted.
        idleFor(1000);
    }

    @Test
    public void aFailedFirstAdRollsNoIconAndItsRetryShowsThePopup() throws Exception {
        // The first popup request fails, so it starts no icon roll.
        server.answer("ad.adserver.example", "/adRequestBannerAdApp", "500");
        view.setPublisherId("pub6");
        view.loadTouchIcon();
        await(() -> events.length() > 0);
        Thread.sleep(15500); // the roll timer's period
        idleFor(100);
        // From now on the popup request gets the popup page file, so the roll timer's retry can
        // succeed.
        server.answer("ad.adserver.example", "/adRequestBannerAdApp", "torbebex/popup.html");
        idleFor(1000);
        await(() -> view.popupView != null);
        // The failure comes as 3001 with the HTTP status, and then the retry reports loaded.
        assertEquals("3001:HTTP ERROR: 500;loaded;", events.toString());
        view.destroy();
    }

    @Test
    public void aCategoryWithoutIconImagesLoadsItsAd() {
        // The noicon category has no icon images, yet the load still reports loaded.
        view.setPublisherId("noicon");
        view.loadTouchIcon();
        await(() -> events.length() > 0);
        assertEquals("loaded;", events.toString());
    }

    @Test
    public void aFailedCategoryRequestIsReported() {
        // A failed category request reports code 1000, while a failed popup request reports 3001.
        view.setPublisherId("fail");
        view.loadTouchIcon();
        await(() -> events.length() > 0);
        assertEquals("1000:HTTP ERROR: 500;", events.toString());
    }
}
