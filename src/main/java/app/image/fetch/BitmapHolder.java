package app.image.fetch;

import android.annotation.TargetApi;
import android.graphics.Bitmap;

/**
 * Mutable slot shared between a loader thread and its caller. The bitmap stays null until a load
 * succeeds.
 */
@TargetApi(4)
public class BitmapHolder {

	/**
	 * The bitmap.
	 */
	public Bitmap bitmap = null;

	/**
	 * Instantiates a new bitmap holder.
	 */
	public BitmapHolder() {

		super();
	}
}
