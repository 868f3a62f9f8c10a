/*
 * Renders a pen icon through PenIconRenderer in Robolectric's native graphics mode, where drawing
 * produces real pixels, and samples pixels to check the icon's colour and reach.
 */
package app.pen.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.samsung.android.sdk.pen.SpenSdkPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PenIconRendererTest {

    @Test
    public void createPenIconDrawsThePenInItsColourAndSize() {
        // The pen comes from the renderer's own pen manager, as the SDK lists its installed pens.
        PenIconRenderer renderer = new PenIconRenderer(SpenSdkPackage.install());

        Bitmap icon = ((BitmapDrawable) renderer.createPenIcon("com.samsung.android.sdk.pen.pen.preload.Pencil",
                Color.RED, 70)).getBitmap();

        // Size 3 x 70 = 210 around y = 150 reaches below the pen's icon, which covers y 0 to 250.
        assertEquals(7, renderer.penInfoList.size());
        // A size of 210 centred on y = 150 ends at 255, so row 252 is red and row 258 lies past
        // the stroke and stays transparent.
        assertEquals(Color.RED, icon.getPixel(50, 252));
        assertEquals(0, icon.getPixel(50, 258));
        // At y = 150 the pen's own icon is drawn over the stroke, so the colour there is not plain
        // red.
        assertNotEquals(Color.RED, icon.getPixel(50, 150));
    }
}
