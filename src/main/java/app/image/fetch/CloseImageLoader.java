package app.image.fetch;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.net.URL;

/**
 * Downloads the close-button image chosen by screen density, stores it in the holder, then posts
 * it to the handler as the message obj.
 */
public class CloseImageLoader implements Runnable {

	/**
	 * The bitmap holder.
	 */
	public final BitmapHolder holder;

	/**
	 * The context.
	 */
	public final Context context;

	/**
	 * The loader handler.
	 */
	public final Handler handler;

	/**
	 * Instantiates a new close image loader.
	 * 
	 * @param holder
	 *            the bitmap holder
	 * @param context
	 *            the context
	 * @param handler
	 *            the loader handler
	 */
	public CloseImageLoader(final BitmapHolder holder, final Context context,
			final Handler handler) {

		this.holder = holder;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {

		// Task
		try {

			// Resource
			String resourceName = "close_exxhigh.png";
			// Only exact values 120, 160, 240, 320 and 480 pick a file; any other density keeps
			// the default "close_exxhigh.png".
			int densityDpi = this.context.getResources().getDisplayMetrics().densityDpi;
			String imageBaseUrl = "http://static.example/sdk/M_PLUS/Image/android/inter/";

			// Low Density
			if (densityDpi == 120) {
				resourceName = "close_high.png";
				imageBaseUrl += resourceName;
			}
			// Medium Density
			else if (densityDpi == 160) {
				resourceName = "close_high.png";
				imageBaseUrl += resourceName;
			}
			// High Density
			else if (densityDpi == 240) {
				resourceName = "close_high.png";
				imageBaseUrl += resourceName;
			}
			// Extra High Density
			else if (densityDpi == 320) {
				resourceName = "close_exhigh.png";
				imageBaseUrl += resourceName;
			}
			// Extra Extra High Density
			else if (densityDpi == 480) {
				resourceName = "close_exxhigh.png";
				imageBaseUrl += resourceName;
			}
			// Any other density
			else {
				imageBaseUrl += resourceName;
			}

			// Create the Url
			final URL url = new URL(imageBaseUrl);

			// Load the Image
			final BitmapFactory.Options opts = new BitmapFactory.Options();
			// The image is decoded as 160 dpi and scaled to the device density, e.g. a 40 px image
			// becomes 80 px on a 320 dpi screen.
			opts.inDensity = 160;
			opts.inTargetDensity = this.context.getResources()
					.getDisplayMetrics().densityDpi;
			opts.inScaled = true;

			this.holder.bitmap = BitmapFactory.decodeStream(url.openConnection()
					.getInputStream(), null, opts);

			final Message msg = new Message();
			msg.obj = this.holder.bitmap;

			// Any exception, including network failure, is swallowed, and in that case no message
			// is sent.
			this.handler.sendMessage(msg);

		} catch (final Exception exception) {

		}
	}
}
