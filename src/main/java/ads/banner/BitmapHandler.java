/*
 * Sets the Bitmap carried in each message's obj as the infoButton image of the slot. The update
 * runs on this handler's looper thread. A null obj clears the image, and a non-Bitmap obj fails
 * the cast.
 */
package ads.banner;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import ads.banner.BannerView.BannerSlot;

public class BitmapHandler extends Handler {
    public final BannerSlot holder;
    public final BannerView adView;

    public BitmapHandler(BannerSlot slot, BannerView view) {
        this.holder = slot;
        this.adView = view;
    }

    public void dispatchMessage(Message msg) {
        Bitmap bmp = (Bitmap) msg.obj;
        holder.infoButton.setImageBitmap(bmp);
        super.dispatchMessage(msg);
    }
}
