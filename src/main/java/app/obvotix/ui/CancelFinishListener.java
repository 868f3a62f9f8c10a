package app.obvotix.ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Handles dialog cancellation, such as back press or a touch outside. The activity is finished
 * only when cancelable is true.
 */
public final class CancelFinishListener implements DialogInterface.OnCancelListener {

	/**
	 * Whether to finish the activity on cancel.
	 */
	public final boolean cancelable;

	/**
	 * The activity.
	 */
	public final Activity activity;

	/**
	 * Instantiates a new cancel finish listener.
	 * 
	 * @param cancelable
	 *            whether to finish the activity on cancel
	 * @param activity
	 *            the activity
	 */
	public CancelFinishListener(final boolean cancelable,
			final Activity activity) {

		super();

		this.cancelable = cancelable;
		this.activity = activity;
	}

	/**
	 * Event handling of canceling dialog.
	 * 
	 * @param dialog
	 *            the canceled dialog
	 */
	@Override
	public void onCancel(final DialogInterface dialog) {

		// When cancelable is false, cancelling just closes the dialog and the activity stays.
		if (this.cancelable)
			this.activity.finish();
	}
}
