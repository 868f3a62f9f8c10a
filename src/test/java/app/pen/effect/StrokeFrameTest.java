/*
 * Checks how a shape recognition result starts a stroke frame edit, and how the forwarder passes
 * stroke frame callbacks on to the in-view and its listener. recognise builds a 200 x 200 screen
 * and a StrokeFrameEditor over the drawn strokes, then feeds one recognised shape, or none,
 * through RecognitionResultListener. The editor's error codes, frame rectangle and started flag
 * show what came of it.
 */
package app.pen.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenInView;
import com.samsung.android.sdk.pen.engine.SpenStrokeFrameListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StrokeFrameTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Packs coordinate pairs as the points of one object in a fresh container; an odd count throws
     * at the last x.
     */
    static SpenObjectContainer container(float... xy) {
        SpenObjectBase object = new SpenObjectBase(0, 1);
        for (int i = 0; i < xy.length; i += 2) {
            object.points.add(new PointF(xy[i], xy[i + 1]));
        }
        SpenObjectContainer container = new SpenObjectContainer();
        container.appendObject(object);
        return container;
    }

    /** A frame drawn on a 200 x 200 page and screen, recognised as the shape given. */
    StrokeFrameEditor recognise(SpenObjectContainer strokes, SpenObjectContainer shape) {
        View screen = new View(context);
        screen.layout(0, 0, 200, 200);
        StrokeFrameEditor editor = new StrokeFrameEditor(screen, strokes, 0, 200, 200);
        // null stands for recognition giving nothing at all, which differs from passing an empty
        // container as the shape.
        List<SpenObjectBase> result = shape == null ? null : Collections.<SpenObjectBase>singletonList(shape);
        new RecognitionResultListener(editor).onResult(null, result);
        return editor;
    }

    @Test
    public void recognitionResultStartsTheStrokeFrame() {
        StrokeFrameEditor editor = recognise(container(20, 20, 80, 20, 80, 80, 20, 80), container(25, 25, 75, 75));

        // The frame rectangle is the drawn square 20 to 80, not the smaller recognised shape, and
        // the frame bitmap takes the full screen width of 200.
        assertEquals(Collections.emptyList(), editor.errors);
        assertEquals(1, editor.shapeContainer.getObjectList().size());
        assertEquals(new RectF(20, 20, 80, 80), editor.screenFrameRect);
        assertEquals(200, editor.frameBitmap.getWidth());
        assertTrue(editor.started);
    }

    @Test
    public void recognitionResultReportsWhyTheFrameCannotStart() {
        // Each failing case yields one code. No shape, a shape only 5 wide, or an empty container
        // give 8. A stroke reaching x 250, outside the 200-wide page, gives 16. Strokes only 5
        // wide give 4.
        assertEquals(List.of(8), recognise(container(20, 20, 80, 80), null).errors);
        assertEquals(List.of(16), recognise(container(20, 20, 250, 80), container(25, 25, 75, 75)).errors);
        assertEquals(List.of(4), recognise(container(20, 20, 25, 80), container(25, 25, 75, 75)).errors);
        assertEquals(List.of(8), recognise(container(20, 20, 80, 80), container(25, 25, 30, 75)).errors);
        assertEquals(List.of(8), recognise(container(20, 20, 80, 80), new SpenObjectContainer()).errors);
    }

    static class Heard implements SpenStrokeFrameListener {
        final List<String> calls = new ArrayList<>();

        /**
         * Records each callback with its number, so the order and arguments passed on can be
         * compared as one list.
         */
        @Override public void onCanceled(int state, SpenObjectContainer container) { calls.add("canceled " + state); }
        @Override public void onCompleted(int type, SpenObjectContainer container) { calls.add("completed " + type); }
    }

    @Test
    public void strokeFrameForwarderUpdatesTheViewAndPassesTheResultOn() throws Exception {
        SpenPageDoc page = new SpenNoteDoc(context, 200, 200).appendPage();
        SpenInView view = new SpenInView(context, page);
        Heard heard = new Heard();
        view.P = heard;
        StrokeFrameForwarder forwarder = new StrokeFrameForwarder(view);
        // The history tag is set before the object is appended, and the state-1 cancel below
        // leaves the page with no objects.
        page.setHistoryTag();
        page.appendObject(new SpenObjectBase(0, 1));
        SpenObjectContainer frame = container(1, 1);
        frame.appendObject(new SpenObjectBase(0, 1));
        frame.setVisibility(false);

        // R0 is given any object so that the state-1 cancel setting it back to null can be seen.
        view.R0 = new Object();
        forwarder.onCanceled(1, frame);
        assertNull(view.R0);
        assertEquals(0, page.objects.size());
        assertFalse(frame.visible);
        // State 1 left the frame hidden; state 0 makes it visible again.
        forwarder.onCanceled(0, frame);
        assertTrue(frame.visible);

        // Completion with type 1 shows the second object, hides the first, leaves 1 in S0 and tags
        // the frame with STROKE_FRAME 2. Every callback also reaches the listener with its number
        // unchanged.
        forwarder.onCompleted(1, frame);
        assertTrue(frame.getObject(1).visible);
        assertFalse(frame.getObject(0).visible);
        assertEquals(1, view.S0);
        assertEquals(2, frame.extraData.get("STROKE_FRAME"));
        assertEquals(List.of("canceled 1", "canceled 0", "completed 1"), heard.calls);
    }
}
