package com.torbebex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TorbebexTouchIconAdViewTest extends TorbebexTestBase {
    TorbebexTouchIconAdView view;

    @Before
    public void newTouchIcon() {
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

    @Test
    public void theIconCyclesItsImagesAndATapOpensThePopupUntilItsCloseButton() throws Exception {
        view.setPublisherId("pub6");
        view.loadTouchIcon();
        await(() -> view.popupView != null);
        assertEquals(1, server.count("ad.example/category?ii=inv6&pi=pub6"));
        assertEquals(1, server.count("ad.adserver.example/adRequestBannerAdApp?ii=inv6&pi=pub6&ni_category=game"));
        assertTrue(html(view.popupView).contains("popup ad"));

        // the icon comes six seconds after the first ad and cycles the categories' images
        idleFor(6000);
        assertTrue(html(view.iconView).contains("images/icon_game_"));
        assertNotNull(view.closeBitmap);
        await(() -> {
            try {
                return !view.rollTask.getClass().getField("firstRun").getBoolean(view.rollTask);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        view.rollTimer.cancel();
        view.rollTask.run();
        await(() -> TorbebexTouchIconHelper.adsRolling == 1);
        assertTrue(html(view.iconView).contains("images/icon_shop_1.png"));

        // a tap asks for the next popup, which has a close button
        view.iconView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.iconView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        idleFor(500);
        await(() -> view.popupCloseButton != null);
        assertEquals(1, server.count("ni_category=shop"));
        assertEquals(View.GONE, view.iconLayout.getVisibility());

        shadowOf(view.popupView).getWebViewClient().shouldOverrideUrlLoading(view.popupView, "http://ad.adserver.example/click/popup");
        assertEquals("http://ad.adserver.example/click/popup", shadowOf(activity).getNextStartedActivity().getDataString());
        view.popupCloseButton.performClick();
        assertEquals(View.GONE, view.popupLayout.getVisibility());
        assertEquals(View.VISIBLE, view.iconLayout.getVisibility());
        assertEquals("loaded;loaded;clicked;closed;", events.toString());
        view.destroy();
    }

    @Test
    public void aFailedCategoryRequestIsReported() {
        view.setPublisherId("fail");
        view.loadTouchIcon();
        await(() -> events.length() > 0);
        assertEquals("1000:HTTP ERROR: 500;", events.toString());
    }
}
