/*
 * Forwards each scroll change in the view tree to the tracker, which schedules a delayed
 * visibility check.
 */
package app.ad.support;

import android.view.ViewTreeObserver;

/** * Scroll event listener */
public class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {

	public final VisibilityTracker tracker;

	public ScrollListener(final VisibilityTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void onScrollChanged() {
		tracker.scheduleCheck();
	}
}
