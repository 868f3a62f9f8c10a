package app.ad.support;

import ads.core.AppUtils;

/** * View Visibility Check */
public class ViewCheckTask implements Runnable {

	public final VisibilityTracker tracker;

	public ViewCheckTask(final VisibilityTracker vTracker) {
		this.tracker = vTracker;
	}

	@Override
	public void run() {

		tracker.timestamp();

		if (tracker.listener != null) {

			if (tracker.visible) {

				if (AppUtils.isAppInForeground(tracker.context)) {
					tracker.timestamp();

					// onExposed fires only if the view is still marked visible and the app is in
					// the foreground when the delay ends.
					tracker.listener.onExposed();

				} else {
					tracker.timestamp();
				}

			} else {
				tracker.timestamp();

			}
		}

		// Clears checkTask so the next threshold crossing can schedule a fresh check. The state
		// stays as updateVisibility left it.
		tracker.checkTask = null;
	}
}
