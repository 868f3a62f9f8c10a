/*
 * Checks when ViewabilityTracker calls onViewable for a view in a real activity window. setUp
 * builds an activity with a FrameLayout root and gives its window focus. addView stacks views at
 * the top left, later ones drawn over earlier ones. track lays the views out, starts a tracker
 * whose callback counts calls, and then advances the main looper.
 */
package com.kakao.adfit.viewability;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewabilityTrackerTest {

    private Activity activity;
    private FrameLayout root;
    /**
     * Accumulates over a whole test, so the second test asserts zero across all three cases at
     * once.
     */
    private int viewableCalls;

    @Before
    public void setUp() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        controller.windowFocusChanged(true);
    }

    /**
     * Only an opaque view gets a background; a plain View draws nothing and so does not hide the
     * views under it.
     */
    private View addView(int width, int height, boolean opaque) {
        View view = new View(activity);
        if (opaque) {
            view.setBackgroundColor(Color.RED);
        }
        root.addView(view, new FrameLayout.LayoutParams(width, height));
        return view;
    }

    private void track(View view, long millis) {
        // Runs pending layout first, so the view has its size and position when tracking begins.
        shadowOf(Looper.getMainLooper()).idle();
        ViewabilityTracker.Builder builder = new ViewabilityTracker.Builder(view);
        builder.onViewable = () -> {
            viewableCalls++;
            // The callback is a Kotlin function type, so the lambda has to return Unit.INSTANCE.
            return Unit.INSTANCE;
        };
        builder.build().start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void trackerCallsOnViewableOnceAfterTheMinimumDuration() {
        View ad = addView(300, 100, false);
        // A transparent view of the same size on top does not count as covering the ad.
        addView(300, 100, false);
        track(ad, 600);
        // 600 ms is below the minimum visible time, so nothing has been reported yet.
        assertEquals(0, viewableCalls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five more seconds bring exactly one call: the tracker reports once and no more.
        assertEquals(1, viewableCalls);
    }

    @Test
    public void trackerSkipsHiddenSmallAndCoveredViews() {
        View hidden = addView(300, 100, false);
        hidden.setVisibility(View.INVISIBLE);
        track(hidden, 5000);

        root.removeAllViews();
        // 100x30 is too small to count as viewable.
        track(addView(100, 30, false), 5000);

        root.removeAllViews();
        View covered = addView(300, 100, false);
        // The opaque view on top covers the ad entirely.
        addView(300, 100, true);
        track(covered, 5000);

        assertEquals(0, viewableCalls);
    }
}
