package app.obvotix.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class MarketClickListener implements DialogInterface.OnClickListener {

	/**
	 * The activity.
	 */
	public final Activity activity;

	/**
	 * Instantiates a new market click listener.
	 * 
	 * @param activity
	 *            the activity
	 */
	public MarketClickListener(final Activity activity) {

		super();

		this.activity = activity;
	}

	/**
	 * Event handling of market click.
	 * 
	 * @param click
	 *            the clicked dialog
	 * @param button
	 *            the dialog's button
	 */
	@Override
	public void onClick(final DialogInterface click, final int button) {

		// Fixed store page link. If no app handles market: URIs, startActivity throws
		// ActivityNotFoundException and the following lines do not run.
		final Uri uri = Uri
				.parse("market://details?id=com.samsung.android.sdk.spen30");
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// CLEAR_TASK takes effect only together with NEW_TASK, so the store opens as the root of a
		// fresh task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);

		this.activity.startActivity(intent);

		click.dismiss();

		// The calling activity always finishes after the store launches.
		this.activity.finish();
	}
}
