package app.image.fetch;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.net.URL;

/**
 * Downloads the PNG named by name from baseUrl, stores it in the holder and posts it to the
 * handler as the message obj.
 */
public class NamedImageLoader implements Runnable {

	/**
	 * The bitmap holder.
	 */
	public final BitmapHolder holder;

	/**
	 * The base url.
	 */
	public final String baseUrl;

	/**
	 * The image name.
	 */
	public final String name;

	/**
	 * The context.
	 */
	public final Context context;

	/**
	 * The loader handler.
	 */
	public final Handler handler;

	/**
	 * Instantiates a new named image loader.
	 * 
	 * @param holder
	 *            the bitmap holder
	 * @param baseUrl
	 *            the base url
	 * @param name
	 *            the image name
	 * @param context
	 *            the context
	 * @param handler
	 *            the loader handler
	 */
	public NamedImageLoader(final BitmapHolder holder, final String baseUrl,
			final String name, final Context context, final Handler handler) {

		this.holder = holder;
		this.baseUrl = baseUrl;
		this.name = name;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {

		// Task
		try {

			// Resource
			String resourceName = this.name + ".png";
			// Every density branch appends the same file name, so the URL is always baseUrl + name
			// + ".png", e.g. name "icon" gives baseUrl + "icon.png".
			int densityDpi = this.context.getResources().getDisplayMetrics().densityDpi;
			// baseUrl needs a trailing separator because the file name is concatenated directly.
			String imageBaseUrl = this.baseUrl;

			// Low Density
			if (densityDpi == 120) {
				imageBaseUrl += resourceName;
			}
			// Medium Density
			else if (densityDpi == 160) {
				imageBaseUrl += resourceName;
			}
			// High Density
			else if (densityDpi == 240) {
				imageBaseUrl += resourceName;
			}
			// Extra High Density
			else if (densityDpi == 320) {
				imageBaseUrl += resourceName;
			}
			// Extra Extra High Density
			else if (densityDpi == 480) {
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
			opts.inDensity = 160;
			opts.inTargetDensity = this.context.getResources()
					.getDisplayMetrics().densityDpi;
			opts.inScaled = true;

			this.holder.bitmap = BitmapFactory.decodeStream(url
					.openConnection().getInputStream(), null, opts);

			final Message msg = new Message();
			msg.obj = this.holder.bitmap;

			// Any exception, including a malformed URL or network failure, is swallowed, and in
			// that case no message is sent.
			this.handler.sendMessage(msg);

		} catch (final Exception exception) {

		}
	}
}
