/*
 * Checks how ShapeRecognition turns the engine's primitive packs into point arrays.
 * recognitionAnswering builds a recognizer and swaps its engine for a StrokeGroup subclass that
 * adds fixed packs after whatever the strokes produce. process returns a flat list of point
 * arrays, with an array holding a single null closing each shape; byShape splits the list back
 * into shapes, and assertPoint compares coordinates to within 0.01. The tests check the type names
 * reported and sample points of each decoded shape, including a group whose members are read one
 * after another.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import app.overlay.model.ShortPack;
import app.stroke.StrokeGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShapeRecognitionTest {

    /**
     * Each value is narrowed to short; all values the tests give fit, so none wraps.
     */
    static ShortPack shape(int type, int... values) {
        ShortPack pack = new ShortPack();
        pack.value = (short) type;
        pack.values = new short[values.length];
        for (int i = 0; i < values.length; i++) {
            pack.values[i] = (short) values[i];
        }
        return pack;
    }

    /** The engine answers with the primitives of the strokes given, then with the known ones. */
    static ShapeRecognition recognitionAnswering(final ShortPack... known) {
        ShapeRecognition recognition = new ShapeRecognition();
        // init runs on the recognizer before the swap, and its engine's sample and control
        // references are copied into the new engine, so both use the same buffers.
        recognition.init(null);
        StrokeGroup engine = new StrokeGroup() {
            @Override
            public ShortPack[] VISH_GetGraphPrimitiveArray() {
                // Primitives from the strokes come first, so the polyline from addStroke is always
                // shape 0 and the fixed packs follow in the order given.
                List<ShortPack> all = new ArrayList<>(Arrays.asList(super.VISH_GetGraphPrimitiveArray()));
                all.addAll(Arrays.asList(known));
                return all.toArray(new ShortPack[0]);
            }
        };
        engine.samples = recognition.engine.samples;
        engine.controls = recognition.engine.controls;
        recognition.engine = engine;
        return recognition;
    }

    /** The point arrays of each shape, split at the one-null separators. */
    static List<List<PointF[]>> byShape(List<PointF[]> results) {
        List<List<PointF[]>> shapes = new ArrayList<>();
        List<PointF[]> current = new ArrayList<>();
        for (PointF[] points : results) {
            // A separator is an array of length one holding null; any other array belongs to the
            // current shape.
            if (points.length == 1 && points[0] == null) {
                shapes.add(current);
                current = new ArrayList<>();
            } else {
                current.add(points);
            }
        }
        // Every shape must be closed by a separator, so nothing may be left after the last one.
        assertEquals(0, current.size());
        return shapes;
    }

    static void assertPoint(float x, float y, PointF point) {
        // The 0.01 tolerance covers float rounding, for example 7.071 for 10 times the cosine of
        // 45 degrees on the arc.
        assertEquals(x, point.x, 0.01f);
        assertEquals(y, point.y, 0.01f);
    }

    @Test
    public void processDecodesStrokesAndEachShapeType() {
        ShapeRecognition recognition = recognitionAnswering(
                shape(1, 10, 0, 20, 0, 30, 0, 40, 0),
                shape(2, 100, 0, 100, 0, 10),
                shape(5, 3, 0, 0, 0, 10, 0, 10, 10),
                // centre (50,50), height 5, width 20, axis (1.0f, 0.0f)
                shape(6, 50, 0, 50, 0, 5, 20, 0, 0x3F80, 0, 0),
                // centre (0,0) from (10,0) to (0,10), radius 10, forward
                shape(7, 0, 0, 0, 0, 10, 0, 0, 0, 0, 0, 10, 0, 10, 1),
                // centre (0,0) from (20,0) to (0,10), width 20, height 10, no turn, counter-clockwise
                shape(8, 0, 0, 0, 0, 20, 0, 0, 0, 0, 0, 10, 0, 20, 10, 0, 0x3F80, 0, 0, 1),
                shape(9, 1, 0, 0, 0, 0, 10, 10, 10, 10, 0),
                // shaft (0,50)-(100,50), heads to (90,40) and (90,60)
                shape(11, 0, 0, 50, 0, 100, 0, 50, 0, 90, 0, 40, 0, 90, 0, 60, 0));
        // Three points give two arrays; the last x, 3.9, is expected back as 3, so stroke
        // coordinates lose their fraction.
        recognition.addStroke(new float[]{1, 2, 3.9f}, new float[]{4, 5, 6});

        List<List<PointF[]>> shapes = byShape(recognition.process());

        // Names follow the primitive order: the stroke's polyline, then type codes 1, 2, 5, 6, 7,
        // 8, 9 and 11 in turn.
        assertEquals(Arrays.asList("polyline", "line", "circle", "polygon", "ellipse", "circlearc",
                "ellipsearc", "bezier", "arrow"), recognition.getShapeTypeList());
        List<PointF[]> polyline = shapes.get(0);
        assertEquals(2, polyline.size());
        assertPoint(1, 4, polyline.get(0)[1]);
        assertPoint(3, 6, polyline.get(1)[2]);
        PointF[] line = shapes.get(1).get(0);
        assertPoint(10, 20, line[0]);
        assertPoint(30, 40, line[2]);
        // The expected points, (110,100) at index 0 and (100,110) at index 16, lie a quarter turn
        // apart on a radius-10 circle about (100,100), so a full turn takes 64 steps.
        PointF[] circle = shapes.get(2).get(0);
        assertPoint(110, 100, circle[0]);
        assertPoint(100, 110, circle[16]);
        // The polygon comes back as three edge arrays; the last runs from (10,10) back to (0,0),
        // closing the outline.
        List<PointF[]> polygon = shapes.get(3);
        assertEquals(3, polygon.size());
        assertPoint(10, 10, polygon.get(2)[0]);
        assertPoint(0, 0, polygon.get(2)[2]);
        // Index 0 lies 5 from the centre along the axis and index 16 lies 20 across it.
        PointF[] ellipse = shapes.get(4).get(0);
        assertPoint(55, 50, ellipse[0]);
        assertPoint(50, 70, ellipse[16]);
        // From (10,0) to (0,10) over indices 0 to 64, index 32 at (7.071, 7.071) is the 45-degree
        // point, so the arc is sampled evenly by angle.
        PointF[] circleArc = shapes.get(5).get(0);
        assertPoint(7.071f, 7.071f, circleArc[32]);
        assertPoint(0, 10, circleArc[64]);
        PointF[] ellipseArc = shapes.get(6).get(0);
        assertPoint(20, 0, ellipseArc[0]);
        // (14, 7) matches the 45-degree point (14.14, 7.07) with fractions dropped, so these
        // points are expected in whole numbers, unlike the circle arc's.
        assertPoint(14, 7, ellipseArc[32]);
        PointF[] bezier = shapes.get(7).get(0);
        // 33 samples: index 16 is halfway along the curve and index 32 is the end point.
        assertEquals(33, bezier.length);
        assertPoint(5, 7.5f, bezier[16]);
        assertPoint(10, 0, bezier[32]);
        // The arrow gives three arrays: the shaft, then one for each head, each ending at its tip.
        List<PointF[]> arrow = shapes.get(8);
        assertPoint(0, 50, arrow.get(0)[0]);
        assertPoint(100, 50, arrow.get(0)[2]);
        assertPoint(90, 40, arrow.get(1)[2]);
        assertPoint(90, 60, arrow.get(2)[2]);
    }

    @Test
    public void aGroupReadsEachMemberAfterTheOneBefore() {
        // a polyline (0,0)-(10,0)-(10,10), then a line (50,60)-(70,80)
        ShapeRecognition recognition = recognitionAnswering(
                shape(10, 2, 0, 13, 0, 3, 0, 0, 0, 10, 0, 10, 10, 1, 0, 50, 0, 60, 0, 70, 0, 80, 0));
        // The stroke still yields its own polyline first, so the group is shape 1.
        recognition.addStroke(new float[]{1, 2}, new float[]{4, 5});

        List<List<PointF[]>> shapes = byShape(recognition.process());

        assertEquals(Arrays.asList("polyline", "group"), recognition.getShapeTypeList());
        List<PointF[]> group = shapes.get(1);
        // The group's members flatten into one shape: the polyline's two segments, then the line,
        // three arrays in all.
        assertEquals(3, group.size());
        assertPoint(10, 0, group.get(0)[2]);
        assertPoint(10, 10, group.get(1)[2]);
        // The line's points come out right only if its values are read from where the polyline's
        // end.
        assertPoint(50, 60, group.get(2)[0]);
        assertPoint(70, 80, group.get(2)[2]);
    }
}
