package app.pen.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.samsung.android.sdk.pen.engine.SpenPageEffectHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageEffectSwitcherTest {

    /** The drawing view's side: counts the effect's reports and draws the page asked for. */
    static class Listener implements SpenPageEffectHandler.Listener {
        int updates;
        int finishes;
        int captures;

        @Override public void onUpdate() { updates++; }
        @Override public void onFinish() { finishes++; }
        @Override public void onUpdateCanvasLayer(Canvas canvas) { captures++; canvas.drawColor(Color.BLUE); }
        @Override public void onUpdateCanvasLayer2(Canvas canvas) { captures++; canvas.drawColor(Color.BLUE); }
    }

    Listener listener = new Listener();
    PageEffectSwitcher switcher = new PageEffectSwitcher(listener);

    void run(int effect, int direction) {
        switcher.selectHandler(effect);
        switcher.a(120, 100);
        switcher.d(0, 0, 120, 100);
        switcher.e(new Paint());
        assertTrue(switcher.b());
        assertTrue(switcher.g(direction));
        assertTrue(switcher.f());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void curlEffectRunsTwelveFramesAndFinishes() {
        run(0, 1);

        assertEquals(12, listener.updates);
        assertEquals(1, listener.finishes);
        assertEquals(2, listener.captures);
        assertFalse(switcher.f());
    }

    @Test
    public void slideEffectSlidesOutAndBackAndFinishes() {
        run(1, 1);

        // Eight steps out, the new page drawn, nineteen steps back.
        assertEquals(27, listener.updates);
        assertEquals(1, listener.finishes);
        assertEquals(2, listener.captures);
        assertFalse(switcher.f());
    }

    @Test
    public void slideDrawsTheShiftedPageAndFillsTheUncoveredStrip() {
        switcher.selectHandler(1);
        switcher.a(120, 100);
        Paint fill = new Paint();
        fill.setColor(Color.RED);
        switcher.e(fill);
        switcher.b();
        switcher.g(0);
        shadowOf(Looper.getMainLooper()).runOneTask();
        Bitmap screen = Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888);

        switcher.c(new Canvas(screen));

        // Direction 0 moves the page right by an eighth of the width per step.
        assertEquals(Color.RED, screen.getPixel(10, 50));
        assertEquals(Color.BLUE, screen.getPixel(20, 50));
        switcher.close();
    }
}
