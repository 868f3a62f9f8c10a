/*
 * A preset owns its preview bitmap: createPreview allocates it and release recycles it.
 */
package ui.popup;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

/**
 * A saved pen: its settings, the icon of its pen and the preview bitmap its cell is drawn in.
 */
public class PenPresetItem {
    public SpenSettingPenInfo info = new SpenSettingPenInfo();
    public Drawable penIcon;
    public Bitmap preview;

    public void createPreview(int width, int height) {
        // ARGB_8888 takes 4 bytes a pixel; a bitmap of 100 x 50 takes 20,000 bytes.
        preview = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public void release() {
        if (preview != null) {
            preview.recycle();
            // Nulling the field makes a second release do nothing.
            preview = null;
        }
    }
}
