package app.ad.support;

import ads.core.AppUtils;

/** * View Visibility Check */
public class ViewCheckTask implements Runnable {

	public final VisibilityTracker t;

	public ViewCheckTask(final VisibilityTracker vTracker) {
		this.t = vTracker;
	}

	@Override
	public void run() {

		t.timestamp();

		if (t.listener != null) {

			if (t.visible) {

				if (AppUtils.isAppInForeground(t.context)) {
					t.timestamp();

					// onExposed fires only if the view is still marked visible and the app is in
					// the foreground when the delay ends.
					t.listener.onExposed();

				} else {
					t.timestamp();
				}

			} else {
				t.timestamp();

			}
		}

		// Clears checkTask so the next threshold crossing can schedule a fresh check. The state
		// stays as updateVisibility left it.
		t.checkTask = null;
	}
}
