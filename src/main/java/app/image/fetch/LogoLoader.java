package app.image.fetch;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.net.URL;

/**
 * Downloads "logo.png" from baseUrl without density scaling, stores it in the holder and posts it
 * to the handler.
 */
public class LogoLoader implements Runnable {

	/**
	 * The bitmap holder.
	 */
	public final BitmapHolder holder;

	/**
	 * The base url.
	 */
	public final String baseUrl;

	/**
	 * The loader handler.
	 */
	public final Handler handler;

	/**
	 * Instantiates a new logo loader.
	 * 
	 * @param holder
	 *            the bitmap holder
	 * @param baseUrl
	 *            the base url
	 * @param handler
	 *            the loader handler
	 */
	public LogoLoader(final BitmapHolder holder, final String baseUrl,
			final Handler handler) {

		this.holder = holder;
		this.baseUrl = baseUrl;
		this.handler = handler;
	}

	@Override
	public void run() {

		// Task
		try {

			// The file name is appended directly, so baseUrl needs a trailing separator, e.g.
			// ".../img/" gives ".../img/logo.png".
			final URL url = new URL(this.baseUrl + "logo.png");

			this.holder.bitmap = BitmapFactory.decodeStream(url
					.openConnection().getInputStream());

			final Message msg = new Message();
			msg.obj = this.holder.bitmap;

			// If an exception is thrown, it is swallowed and no message is sent.
			this.handler.sendMessage(msg);

		} catch (final Exception exception) {

		}
	}
}
