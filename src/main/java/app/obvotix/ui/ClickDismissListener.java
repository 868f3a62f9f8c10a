package app.obvotix.ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Every button behaves the same: the dialog is always dismissed, and the activity is finished
 * first when cancelable is true.
 */
public final class ClickDismissListener implements DialogInterface.OnClickListener {

	/**
	 * Whether to finish the activity on click.
	 */
	public final boolean cancelable;

	/**
	 * The activity.
	 */
	public final Activity activity;

	/**
	 * Instantiates a new click dismiss listener.
	 * 
	 * @param cancelable
	 *            whether to finish the activity on click
	 * @param activity
	 *            the activity
	 */
	public ClickDismissListener(final boolean cancelable,
			final Activity activity) {

		super();

		this.cancelable = cancelable;
		this.activity = activity;
	}

	/**
	 * Event handling of clicking inside dialog.
	 * 
	 * @param click
	 *            the clicked dialog
	 * @param button
	 *            the dialog's button
	 */
	@Override
	public void onClick(final DialogInterface click, final int button) {

		if (this.cancelable)
			this.activity.finish();

		click.dismiss();
	}
}
