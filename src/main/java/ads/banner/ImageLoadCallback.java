/*
 * A Handler, bound to the Looper of the thread that created it, which takes the logo bitmap from
 * the message. It puts the bitmap into the interstitial's placeholderImage, adds that view to the
 * layout while hidden, and leaves placing it to ImagePositionListener on the next layout pass.
 */
package ads.banner;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorretec.android.view.InterstitialView;

/**
 * Receives the logo from the loader and adds it to the layout; ImagePositionListener places and
 * shows it once the layout is done.
 */
public class ImageLoadCallback extends Handler {
    public final InterstitialView view;
    public final RelativeLayout layout;

    public ImageLoadCallback(InterstitialView view, RelativeLayout layout) {
        this.view = view;
        this.layout = layout;
    }

    /**
     * msg.obj must be a Bitmap, otherwise the cast throws.
     */
    public void dispatchMessage(Message msg) {
        Bitmap bitmap = (Bitmap) msg.obj;
        ImageView logo = view.placeholderImage;
        // With no placeholder view the bitmap is dropped, though the message is still passed on to
        // the base dispatch.
        if (logo != null) {
            logo.setImageBitmap(bitmap);
            // Stays invisible until ImagePositionListener has placed it.
            logo.setVisibility(View.INVISIBLE);
            // The listener is registered before addView, so it hears the layout pass that the add
            // itself triggers.
            logo.getViewTreeObserver().addOnGlobalLayoutListener(new ImagePositionListener(view, logo, layout));
            layout.addView(logo);
        }
        super.dispatchMessage(msg);
    }
}
