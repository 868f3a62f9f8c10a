package app.obvotix.ui;

import android.util.Log;

import com.velbemex.obvotix.LightTextActivity;

/**
 * Runs until interrupted, alternating messages 0 and 1 every 250 ms, which is two full blink
 * cycles per second.
 */
public class BlinkTextTask implements Runnable {

	/**
	 * The light text activity.
	 */
	public final LightTextActivity activity;

	/**
	 * Instantiates a new task.
	 * 
	 * @param activity
	 *            the light text activity
	 */
	public BlinkTextTask(final LightTextActivity activity) {

		super();

		this.activity = activity;
	}

	/**
	 * Handles the blink effect for light text scenario.
	 */
	@Override
	public void run() {

		// Loop
		while (true) {

			try {

				// First blink state
				this.activity.handler.sendEmptyMessage(0);

				Thread.sleep(250);

				// Second blink state
				this.activity.handler.sendEmptyMessage(1);

				Thread.sleep(250);

			} catch (final InterruptedException exception) {

				// Interruption ends the task.
				Log.getStackTraceString(exception);
				return;
			}
		}
	}
}
