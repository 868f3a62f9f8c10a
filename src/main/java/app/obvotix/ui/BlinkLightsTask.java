package app.obvotix.ui;

import android.util.Log;

import com.velbemex.obvotix.LightsActivity;

/**
 * Runs until interrupted, alternating messages 0 and 1 at a rate set by the strobe seek bar.
 */
public class BlinkLightsTask implements Runnable {

	/**
	 * The lights activity.
	 */
	public final LightsActivity activity;

	/**
	 * Instantiates a new task.
	 * 
	 * @param activity
	 *            the lights activity
	 */
	public BlinkLightsTask(final LightsActivity activity) {

		super();

		this.activity = activity;
	}

	/**
	 * Handles the blink effect for lights scenario.
	 */
	@Override
	public void run() {

		// Loop
		while (!Thread.currentThread().isInterrupted()) {

			// At progress 0 no messages are sent, and the loop re-checks immediately without
			// sleeping.
			if (0 != this.activity.seekBarStrobe.getProgress()) {

				try {

					// First blink state
					this.activity.handler.sendEmptyMessage(0);

					// Each state lasts progress * 10 ms, e.g. progress 25 gives 250 ms per state
					// and 500 ms per cycle. Progress is read again for each sleep.
					Thread.sleep(this.activity.seekBarStrobe.getProgress() * 10);

					// Second blink state
					this.activity.handler.sendEmptyMessage(1);

					Thread.sleep(this.activity.seekBarStrobe.getProgress() * 10);

				} catch (final InterruptedException exception) {

					// Interruption ends the task.
					Log.getStackTraceString(exception);
					return;
				}
			}
		}
	}
}
