/*
 * Exercises the SandPaper object runtime against a Target page object and a Listener that records
 * completions. start builds an activity around an empty RelativeLayout, loads the runtime, sets
 * the listener and starts it over a rectangle, after which the runtime adds its GL view sized to
 * that rectangle. Two tests end the session, one with an outside touch and one with stop, and
 * check the bitmap written back to the target. A third test starts with a saved page image and
 * expects the image to load with no views added.
 */
package com.samsung.android.sdk.pen.objectruntime.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenObjectRuntimeInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SandPaperTest {

    /** The page object the sandpaper runs over, as the pen SDK hands it to the runtime. */
    public static class Target extends SpenObjectBase {
        public Bitmap image;

        public Target() { super(0, 0); }
        public void setImage(Bitmap bitmap) { image = bitmap; }
        /**
         * A fixed 100 by 50 rectangle at (10, 20); the rectangle passed to start differs from it
         * by fractions.
         */
        public RectF getRect() { return new RectF(10, 20, 110, 70); }
    }

    public static class Listener implements SpenObjectRuntimeInterface.UpdateListener {
        public final List<Object> completed = new ArrayList<>();

        /**
         * Only completions are kept; updates are ignored.
         */
        @Override public void onCompleted(Object object) { completed.add(object); }
        @Override public void onObjectUpdated(RectF rect, Object object) { }
    }

    Target target = new Target();
    Listener listener = new Listener();
    RelativeLayout parent;
    SandPaper sandPaper = new SandPaper();

    void start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new RelativeLayout(activity);
        activity.setContentView(parent);
        sandPaper.onLoad(activity);
        sandPaper.setListener(listener);
        // Worked: the edges 10.7 and 110.2 span 99.5, and the layout is expected at left margin 10
        // with width 99, so fractions are dropped.
        sandPaper.start(target, new RectF(10.7f, 20, 110.2f, 70), new PointF(), 0, new PointF(), parent);
    }

    @Test
    public void startLaysTheSandOverTheObjectAndAnOutsideTouchWritesTheBitmapBack() {
        start();

        // The runtime adds two children: one underneath that catches outside touches, and the GL
        // view on top at index 1.
        assertEquals(2, parent.getChildCount());
        assertSame(sandPaper.glView, parent.getChildAt(1));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sandPaper.glView.getLayoutParams();
        assertEquals(99, params.width);
        assertEquals(50, params.height);
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);

        long now = SystemClock.uptimeMillis();
        // A touch on the lower child counts as outside the sand and ends the session.
        parent.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));

        // Ending writes a 99-wide bitmap, stores a currentPage entry in the extra data, reports
        // the target once, and removes both children.
        assertEquals(99, target.image.getWidth());
        assertTrue(target.extraData.containsKey("currentPage"));
        assertEquals(List.of(target), listener.completed);
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void stopWritesTheBitmapBackAndRemovesTheSand() {
        start();

        // stop(false) writes the bitmap and removes the views but reports no completion, unlike
        // the outside touch.
        sandPaper.stop(false);

        assertEquals(50, target.image.getHeight());
        assertEquals(0, parent.getChildCount());
        assertEquals(0, listener.completed.size());
        // The session is over: a second stop changes nothing.
        target.image = null;
        sandPaper.stop(false);
        assertNull(target.image);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSavedPageShowsItsImageWithoutTheSand() throws Exception {
        // Native graphics mode lets the PNG really be compressed here and decoded later at 30 by
        // 40.
        File page = File.createTempFile("page", ".png");
        try (FileOutputStream out = new FileOutputStream(page)) {
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // currentPage names the saved file, under the same key the runtime writes when a session
        // ends.
        target.setExtraDataString("currentPage", page.getPath());

        start();

        assertEquals(30, target.image.getWidth());
        assertEquals(40, target.image.getHeight());
        // With a saved page the image comes from the file and no views are added.
        assertEquals(0, parent.getChildCount());
    }
}
