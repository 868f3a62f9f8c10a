package app.ad.support;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A visibility event tracker for a view.
 */
public class VisibilityTracker {

	/** Visibility Callback Interface */
	public interface VisibilityListener {
		void onHidden();

		void onExposed();

		void onPercentChanged(int percent);
	}

	/**
	 * The internal context.
	 */
	public Context context;

	/**
	 * Wait before onExposed. Each scheduling subtracts hideDelay, which already passed, clamped at
	 * 0: every wait is 1000 - 500 = 500 ms.
	 */
	public long delayMs = 1000L;

	public long minVisiblePercent = 50L;

	/**
	 * Delay between a scroll or attach and the visibility update it triggers.
	 */
	public long hideDelay = 500L;

	/**
	 * Time the view was already shown before tracking, e.g. the page load; it shortens the wait before
	 * onExposed.
	 */
	public long pendingDelay = 0L;

	// The listener that will receive callbacks.
	public VisibilityListener listener;

	// Scroll listener registered on the view tree observer.
	public ViewTreeObserver.OnScrollChangedListener mScrollListener;

	// Pending exposure check.
	public Runnable checkTask;

	// Whether or not this view is visible.
	public boolean visible = false;

	public View view;
	public Handler mainHandler;
	public boolean tracking;

	// The current view tree observer for this view.
	public ViewTreeObserver observer;

	// Last reported visible percentage.
	public int lastPercent = -1;

	// Current View State
	public String state = "none";

	public Runnable hideTask = null;

	public Handler delayHandler = null;

	public final String timestamp() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM-dd-HH-mm-ss");

		long longValue = new Date().getTime();
		String stampString = sdf.format(longValue);

		return stampString;
	}

	/**
	 * Instantiates a new visibility tracker.
	 * 
	 * @param context
	 *            the android context
	 */
	public VisibilityTracker(final Context context) {

		super();
		this.context = context;

		detach();
		this.view = null;
		// The Handler binds to the constructing thread's Looper, so the constructor must run on a
		// Looper thread.
		this.mainHandler = new Handler();

	}

	/**
	 * Returns the visible percent, or -1 when not tracking, off the hierarchy or hidden. listener
	 * must be non-null while tracking, because it is called without a check.
	 */
	public int updateVisibility() {

		if (tracking && view != null && view.getParent() != null) {

			Rect dummy = new Rect();

			View par = (View) view.getParent();
			par.getHitRect(dummy);

			if (view.getLocalVisibleRect(dummy)) {

				if (view.isShown()) {
					Rect r = new Rect();
					view.getGlobalVisibleRect(r);
					int visibleW = r.width();
					int visibleH = r.height();
					int visibleArea = visibleW * visibleH;
					int totalW = view.getWidth();
					int totalH = view.getHeight();
					int totalAreaView = totalW * totalH;
					// Computed in double so area*100 cannot overflow int. For example, 200x100
					// visible of a 200x200 view gives 50.
					int percentVisible = (int) ((double) visibleArea * 100 / (double) totalAreaView);

					String oldKey = state + "_" + lastPercent;
					String newKey = "visible" + "_" + percentVisible;

					// Callbacks fire only when the state or percent changes. The key looks like
					// "visible_50".
					if (!newKey.equals(oldKey)) {

						// There is change
						listener.onPercentChanged(percentVisible);

						if (percentVisible >= minVisiblePercent) {

							visible = true;

							timestamp();

							// checkTask is always null after this, so every change at or above the
							// threshold restarts the exposure timer.
							cancelPendingCheck();

							if (checkTask == null) {

								checkTask = new ViewCheckTask(this);

								long wait = delayMs >= hideDelay ? delayMs - hideDelay : 0;

								// Time that passed before tracking (pendingDelay) counts toward the wait.
								long delay = wait > pendingDelay ? wait - pendingDelay : 0;

								mainHandler.postDelayed(checkTask, delay);
							}

						} else {
							visible = false;
							cancelPendingCheck();
						}

					}

					// Stored after the comparison so the next call compares against this result.
					state = "visible";
					lastPercent = percentVisible;
					return percentVisible;

				} else {

					// onHidden fires once per transition into the hidden state.
					if (!"hide".equals(state)) {
						listener.onHidden();
					}

					state = "hide";
					lastPercent = -1;
					return -1;
				}

			} else {

				if (!"hide".equals(state)) {
					listener.onHidden();
				}

				state = "hide";
				lastPercent = -1;
				return -1;
			}

		}
		return -1;
	}

	/** * Cancel pending visibility callback. */
	public final void cancelPendingCheck() {

		if (checkTask != null) {
			mainHandler.removeCallbacks(checkTask);
			checkTask = null;
		}
		// Setting "hide" here means a following hidden result does not call onHidden again.
		state = "hide";
	}

	/** * Start tracking changes in visibility state of the view. */
	public void attach(View view) {
		this.view = view;
		// view is set before detach(), so detach() unregisters from this view's tree observer.
		detach();

		this.tracking = true;

		// Must be created before scheduleCheck(), which posts only when delayHandler is non-null.
		delayHandler = new Handler();

		scheduleCheck();

		// observer is always null after detach(), so every attach registers a new scroll listener.
		if (observer == null) {

			observer = view.getViewTreeObserver();

			mScrollListener = new ScrollListener(this);
			observer.addOnScrollChangedListener(mScrollListener);
		}
	}

	/** * Stop tracking changes in visibility state. */
	public final void detach() {

		tracking = false;

		if (delayHandler != null) {
			delayHandler.removeCallbacks(this.hideTask);
		}

		hideTask = null;
		delayHandler = null;

		if (view != null) {

			observer = view.getViewTreeObserver();

			observer.removeOnScrollChangedListener(mScrollListener);

			mScrollListener = null;
			observer = null;
		}

	}

	/** * Schedule for visibility check. */
	public void scheduleCheck() {

		// We need the View and the parent
		if (view == null || view.getParent() == null) {

			// A missing view or parent stops tracking entirely. Tracking resumes only after
			// another attach().
			detach();

		} else {

			if (delayHandler != null) {

				hideTask = new Runnable() {

					@Override
					public void run() {

						updateVisibility();
					}

				};

				// Runs updateVisibility() hideDelay ms later on the delayHandler's thread.
				delayHandler.postDelayed(hideTask, hideDelay);

			}
		}
	}
}
