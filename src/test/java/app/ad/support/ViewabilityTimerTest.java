/*
 * Tests VisibilityTracker's exposure timing on a 200×100 view in a fresh activity, moving time by
 * idling the main looper's clock. track sets delayMs and pendingDelay, installs a listener that
 * counts onExposed and onHidden calls in the test's fields, and attaches. The tests call
 * scheduleCheck themselves after changing the view, so that the tracker checks again.
 */
package app.ad.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewabilityTimerTest {

    private int exposed;
    private int hidden;

    private VisibilityTracker track(View view, long delayMs, long pendingDelay) {
        VisibilityTracker tracker = new VisibilityTracker(view.getContext());
        tracker.delayMs = delayMs;
        tracker.pendingDelay = pendingDelay;
        tracker.listener = new VisibilityTracker.VisibilityListener() {
            @Override
            public void onHidden() {
                hidden++;
            }

            @Override
            public void onExposed() {
                exposed++;
            }

            @Override
            public void onPercentChanged(int percent) {
            }
        };
        tracker.attach(view);
        return tracker;
    }

    private View showView(int visibility) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        View view = new View(activity);
        view.setVisibility(visibility);
        root.addView(view, new FrameLayout.LayoutParams(200, 100));
        // Idling lets layout run, so the view has its size before tracking starts.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void listenerHearsExposedOnceTheViewWasVisibleForTheDelayLessTimeAlreadyPassed() {
        // The first check runs 500 ms after attach; the wait is then 2000 - 500 - 800 = 700 ms.
        track(showView(View.VISIBLE), 2000L, 800L);
        // Exposure is due at 500 + 700 = 1200 ms, so nothing has fired at 1100 ms, one call has
        // fired by 1300 ms, and none follow.
        advance(1100L);
        assertEquals(0, exposed);
        advance(200L);
        assertEquals(1, exposed);
        advance(5000L);
        assertEquals(1, exposed);
    }

    @Test
    public void aScrollInViewChangesNothingAndEachNewSpellInViewWaitsTheWholeDelay() {
        View view = showView(View.VISIBLE);
        VisibilityTracker tracker = track(view, 2000L, 0L);
        // With no pendingDelay, the first check at 500 ms waits the remaining 1500 ms, so exposure
        // comes at 2000 ms.
        advance(2000L);
        assertEquals(1, exposed);
        // A check while the view is still visible keeps the earlier exposure, so no second call
        // follows.
        tracker.scheduleCheck();
        advance(3000L);
        assertEquals(1, exposed);
        view.setVisibility(View.INVISIBLE);
        tracker.scheduleCheck();
        // The hidden view is reported by the check 500 ms later.
        advance(500L);
        assertEquals(1, hidden);
        view.setVisibility(View.VISIBLE);
        tracker.scheduleCheck();
        // Visible again, the view needs the full 2000 ms counted from this check, so 1900 ms is
        // not enough and 2000 ms is.
        advance(1900L);
        assertEquals(1, exposed);
        advance(100L);
        assertEquals(2, exposed);
    }

    @Test
    public void hiddenViewIsNeverExposedAndDetachStopsTracking() {
        // An invisible view gets one onHidden and no exposure over 3 s.
        track(showView(View.INVISIBLE), 1000L, 0L);
        advance(3000L);
        assertEquals(0, exposed);
        assertEquals(1, hidden);

        VisibilityTracker tracker = track(showView(View.VISIBLE), 1000L, 0L);
        // Detaching before the first check means the listener never fires.
        tracker.detach();
        advance(3000L);
        assertEquals(0, exposed);
    }
}
