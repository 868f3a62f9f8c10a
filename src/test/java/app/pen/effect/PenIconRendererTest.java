package app.pen.effect;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.samsung.android.sdk.pen.SpenSdkPackage;
import com.samsung.android.sdk.pen.pen.SpenPen;
import com.samsung.android.sdk.pen.pen.SpenPenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PenIconRendererTest {

    @Test
    public void createPenIconDrawsThePenInItsColourAndSize() {
        PenIconRenderer renderer = new PenIconRenderer(SpenSdkPackage.install());
        // The installed pen plug-in, as the SDK lists it.
        SpenPenInfo pen = new SpenPenInfo();
        pen.className = SpenPen.class.getName();
        pen.iconImageUri = "pen_icon";
        renderer.penInfoList = Collections.singletonList(pen);

        Bitmap icon = ((BitmapDrawable) renderer.createPenIcon(pen.className, Color.RED, 4)).getBitmap();

        // Size 3 x 4 = 12 around y = 150.
        assertEquals(Color.RED, icon.getPixel(50, 150));
        assertEquals(Color.RED, icon.getPixel(50, 155));
        assertEquals(0, icon.getPixel(50, 160));
        assertEquals(0, icon.getPixel(50, 140));
    }
}
