/*
 * Drives the page-effect switcher through whole transitions and counts what the effect reports
 * back to the drawing view's listener. run selects an effect, feeds the switcher its setup calls
 * in a fixed order and starts the transition. It then drains the main looper so every queued
 * animation step has run before the counts are read.
 */
package app.pen.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import com.samsung.android.sdk.pen.engine.SpenPageEffectHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageEffectSwitcherTest {

    /** The drawing view's side: counts the effect's reports and page captures. */
    static class Listener implements SpenPageEffectHandler.Listener {
        /**
         * The counters only grow, and one switcher and listener serve a whole test, so later
         * checks see the totals from every run before them.
         */
        int updates;
        int finishes;
        int captures;

        @Override public void onUpdate() { updates++; }
        @Override public void onFinish() { finishes++; }
        /**
         * Both layer callbacks feed one counter, so captures equal to 2 does not tell which of the
         * two fired.
         */
        @Override public void onUpdateCanvasLayer(Canvas canvas) { captures++; }
        @Override public void onUpdateCanvasLayer2(Canvas canvas) { captures++; }
    }

    Listener listener = new Listener();
    PageEffectSwitcher switcher = new PageEffectSwitcher(listener);

    /**
     * Every setup call must report true before the looper is drained. The animation steps run only
     * when idle() executes what was queued on the main looper.
     */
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
        // Effect 0 in direction 1; the twelve updates are counted only after run has drained the
        // looper.
        run(0, 1);

        assertEquals(12, listener.updates);
        assertEquals(1, listener.finishes);
        assertEquals(2, listener.captures);
        assertFalse(switcher.f());
    }

    @Test
    public void slideEffectSlidesOutAndBackAndFinishes() {
        // Effect 1 in direction 1: 8 steps out plus 19 steps back give the 27 updates checked
        // below.
        run(1, 1);

        // Eight steps out, the new page drawn, nineteen steps back.
        assertEquals(27, listener.updates);
        assertEquals(1, listener.finishes);
        assertEquals(2, listener.captures);
        assertFalse(switcher.f());

        // Closed while a slide runs, its queued steps are dropped.
        assertTrue(switcher.b());
        assertTrue(switcher.g(0));
        // close() comes while the second slide's steps are still queued. The update count staying
        // at 27 after the drain shows none of them ran.
        switcher.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(27, listener.updates);
    }
}
