package app.obvotix.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.velbemex.obvotix.SpenDrawing;

/**
 * Receives media-scan completion for a file. The callback does nothing with the path or uri.
 */
public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

	/**
	 * The drawing screen.
	 */
	public final SpenDrawing drawing;

	/**
	 * Instantiates a new scan completed listener.
	 * 
	 * @param drawing
	 *            the drawing screen
	 */
	public ScanCompletedListener(final SpenDrawing drawing) {

		super();

		this.drawing = drawing;
	}

	/**
	 * Handles scan completion event.
	 */
	@Override
	public void onScanCompleted(final String path, final Uri uri) {

	}
}
