/*
 * Unpacks shape records stored as arrays of 16-bit words into overlay model objects, then turns
 * each model into sampled PointF arrays appended to a caller-supplied list. Most coordinates are
 * 32-bit values split over two shorts, low word first, and rebuilt by readInt or readFloat; Bézier
 * and polyline records instead hold one short per coordinate after a count word and a skipped
 * word. Each add or sample method appends whole arrays: three points per straight piece, 65 or 129
 * per arc, 33 per Bézier segment. The read methods fill a model in place and the add methods only
 * read it.
 */
package app.stroke;

import android.graphics.Point;
import android.graphics.PointF;

import app.overlay.model.Arrow;
import app.overlay.model.BezierCurve;
import app.overlay.model.BezierSegment;
import app.overlay.model.CircleArc;
import app.overlay.model.Ellipse;
import app.overlay.model.EllipseArc;
import app.overlay.model.LinePoints;
import app.overlay.model.Polygon;
import app.overlay.model.Polyline;
import app.overlay.model.ShortPack;

import java.util.ArrayList;

public class CurveCodec {

    /**
     * Static, so each constructor call replaces the list seen by every instance and drops whatever
     * it held.
     */
    public static ArrayList<ShortPack> shapes;
    public CurveCodec() {
        shapes = new ArrayList<ShortPack>();
    }

    /**
     * Reads 16 words from offset as four int pairs in the order tail, tip, barb1, barb2, so data
     * needs at least offset + 16 elements.
     */
    public final void readArrow(Arrow points, short[] data, int offset) {
        int idx = offset;
        Point a = new Point();
        Point b = new Point();
        Point c = new Point();
        Point d = new Point();
        a.x = readInt(new short[] {data[idx++], data[idx++]});
        a.y = readInt(new short[] {data[idx++], data[idx++]});
        b.x = readInt(new short[] {data[idx++], data[idx++]});
        b.y = readInt(new short[] {data[idx++], data[idx++]});
        d.x = readInt(new short[] {data[idx++], data[idx++]});
        d.y = readInt(new short[] {data[idx++], data[idx++]});
        c.x = readInt(new short[] {data[idx++], data[idx++]});
        c.y = readInt(new short[] {data[idx++], data[idx++]});
        points.tail = a;
        points.tip = b;
        points.barb1 = d;
        points.barb2 = c;
    }

    /**
     * Layout is a count word, one skipped word, then eight signed shorts per segment (start,
     * control1, control2, end), so two segments span 18 words; a count of zero or below leaves an
     * empty list.
     */
    public final void readSegments(BezierCurve list, short[] data, int offset) {
        int pos = offset;
        ArrayList p = new ArrayList();
        short numQuads = data[pos++];
        pos++;

        for (int i=0;i<numQuads; i++) {
            BezierSegment q = new BezierSegment();
            Point a = new Point();
            Point b = new Point();
            Point c = new Point();
            Point d = new Point();

            a.x = data[pos++];
            a.y = data[pos++];
            b.x = data[pos++];
            b.y = data[pos++];
            c.x = data[pos++];
            c.y = data[pos++];
            d.x = data[pos++];
            d.y = data[pos++];

            q.start = a;
            q.control1 = b;
            q.control2 = c;
            q.end = d;
            p.add(q);
        }
        list.segments = p;
    }

    /**
     * Reads 14 words: center, start and end as int pairs (12 words), then radius and largeArc as
     * single words.
     */
    public final void readArcCurve(CircleArc points, short[] data, int offset) {
        int idx = offset;
        short flag = data[1];
        Point a = new Point();
        Point b = new Point();
        Point c = new Point();
        a.x = readInt(new short[] {data[idx++], data[idx++]});
        a.y = readInt(new short[] {data[idx++], data[idx++]});
        points.center = a;
        b.x = readInt(new short[] {data[idx++], data[idx++]});
        b.y = readInt(new short[] {data[idx++], data[idx++]});
        points.start = b;
        c.x = readInt(new short[] {data[idx++], data[idx++]});
        c.y = readInt(new short[] {data[idx++], data[idx++]});
        points.end = c;
        points.radius = data[idx++];
        points.largeArc = data[idx++];
    }

    /**
     * Reads 10 words: center as an int pair, minor then major axis as single words, then axisX and
     * axisY as two-word float bit patterns giving the axis direction.
     */
    public final void readEllipse(Ellipse points, short[] data, int offset) {
        int idx = offset;
        Point a = new Point();
        a.x = readInt(new short[] {data[idx++], data[idx++]});
        a.y = readInt(new short[] {data[idx++], data[idx++]});
        points.center = a;
        points.minorAxis = data[idx++];
        points.majorAxis = data[idx++];
        points.axisX = readFloat(new short[] {data[idx++], data[idx++]});
        points.axisY = readFloat(new short[] {data[idx++], data[idx++]});
    }

    /**
     * Reads 19 words: center, start, end (12), major then minor axis, the reverse of readEllipse's
     * order, axisX and axisY floats (4), and one direction word.
     */
    public final void readEllipseArc(EllipseArc points, short[] data, int offset) {
        int idx = offset;
        Point a = new Point();
        Point b = new Point();
        Point c = new Point();
        a.x = readInt(new short[] {data[idx++], data[idx++]});
        a.y = readInt(new short[] {data[idx++], data[idx++]});
        points.center = a;
        b.x = readInt(new short[] {data[idx++], data[idx++]});
        b.y = readInt(new short[] {data[idx++], data[idx++]});
        points.start = b;
        c.x = readInt(new short[] {data[idx++], data[idx++]});
        c.y = readInt(new short[] {data[idx++], data[idx++]});
        points.end = c;
        points.majorAxis = data[idx++];
        points.minorAxis = data[idx++];
        points.axisX = readFloat(new short[] {data[idx++], data[idx++]});
        points.axisY = readFloat(new short[] {data[idx++], data[idx++]});
        points.direction = data[idx++];
    }

    /**
     * Reads 8 words as two int pairs, start then end.
     */
    public final void readLine(LinePoints points, short[] data, int offset) {
        int idx = offset;
        Point a = new Point();
        Point b = new Point();
        a.x = readInt(new short[]{data[idx++], data[idx++]});
        a.y = readInt(new short[]{data[idx++], data[idx++]});
        b.x = readInt(new short[]{data[idx++], data[idx++]});
        b.y = readInt(new short[]{data[idx++], data[idx++]});
        points.start = a;
        points.end = b;
    }

    /**
     * Point i sits at idx + 2i after the count and skipped word, so a count of 3 at offset 0 reads
     * data[2] through data[7].
     */
    public final void readPolyline(Polyline points, short[] data, int offset) {
        int idx = offset;
        ArrayList p = new ArrayList();
        short len = data[idx++];
        idx++;
        for (int i=0;i<len;i++) {
            Point pt = new Point();
            pt.x = data[idx + 0 + i * 2];
            pt.y = data[idx + 1 + i * 2];
            p.add(pt);
        }
        points.points = p;
    }

    /**
     * Uses the same layout as readPolyline; only the target model type differs.
     */
    public final void readPolygon(Polygon points, short[] data, int offset) {
        int idx = offset;
        ArrayList p = new ArrayList();
        short len = data[idx++];
        idx++;
        for (int i=0;i<len;i++) {
            Point pt = new Point();
            pt.x = data[idx + 0 + i * 2];
            pt.y = data[idx + 1 + i * 2];
            p.add(pt);
        }
        points.points = p;
    }

    /**
     * Mode 1 rotates by the angle whose cosine and sine are cos1 and sin1, then adds origin (local
     * to world); any other mode subtracts origin and rotates back. With cos 0, sin 1, origin
     * (10,0): (1,0) maps to (10,1) and mode -1 maps (10,1) back to (1,0).
     */
    public final PointF transformPoint(PointF point, Point origin, float cos1, float sin1, int mode) {
        PointF moved = new PointF();
        if (mode == 1) {
            moved.x = point.x * cos1 - point.y * sin1 + origin.x;
            moved.y = point.y * cos1 + point.x * sin1 + origin.y;
        } else {
            moved.x = (point.x - origin.x) * cos1 + (point.y - origin.y) * sin1;
            moved.y = (point.y - origin.y) * cos1 + (point.x - origin.x) * -sin1;
        }
        return moved;
    }

    /**
     * Returns the angle of vector (x, y) in [0, 2π), and the zero vector gives 0. For negative x,
     * adding π to atan places quadrants two and three correctly: (-1, -1) gives π/4 + π = 5π/4,
     * while (1, -1) gives -π/4 + 2π = 7π/4.
     */
    public final float angleOf(float x, float y) {
        float angle;
        // Handling x == 0 apart avoids dividing by zero in y / x: positive y gives π/2, negative y
        // gives 3π/2.
        if (x == 0) {
            if (y == 0) {
                angle = 0.0f;
            } else if (y > 0) {
                angle = 1.5707964f;
            } else {
                angle = 4.712389f;
            }
        } else if (x > 0) {
            if (y == 0) {
                angle = 0.0f;
            } else if (y > 0) {
                angle = (float) Math.atan(y / x);
            } else {
                angle = (float) Math.atan(y / x) + 6.2831855f;
            }
        } else { // x < 0
            if (y == 0) {
                angle = 3.1415927f;
            } else {
                angle = (float) Math.atan(y / x) + 3.1415927f;
            }
        }
        return angle;
    }

    public final PointF cubicPoint(float t, PointF p1, PointF p2, PointF p3, PointF p4) {
        return new PointF(cubicValue(t, p1.x, p2.x, p3.x, p4.x), cubicValue(t, p1.y, p2.y, p3.y, p4.y));
    }

    /**
     * Bernstein form of a cubic Bézier coordinate: t = 0 yields l1, t = 1 yields l4, and t = 0.5
     * yields (l1 + 3·l2 + 3·l3 + l4) / 8.
     */
    public final float cubicValue(float t, float l1, float l2, float l3, float l4) {
        return (float) (Math.pow(1 - t, 3) * l1 + 3 * t * Math.pow(1 - t, 2) * l2 + 3 * Math.pow(t, 2) * (1 - t) * l3 + Math.pow(t, 3) * l4);
    }

    // note, only use first two elements of array.
    public final float readFloat(short[] array) {
        // The low word is masked so its sign does not spread into the high half; the high word's
        // shift keeps its sign bit, e.g. {0, 0x3F80} gives bits 0x3F800000, which is 1.0f.
        int full = 0;
        full |= array[0] & 0xFFFF;
        full |= array[1] << 16;
        return Float.intBitsToFloat(full);
    }
    // note, only use first two elements of array.
    public final int readInt(short[] array) {
        // Same bit assembly as readFloat: {-1, 0} gives 65535, whereas without the mask the sign
        // extension would make it -1.
        int full = 0;
        full |= array[0] & 0xFFFF;
        full |= array[1] << 16;
        return full;
    }

    /**
     * Dividing by the axes maps the point onto a unit circle, so atan2 gives the parametric angle,
     * which is then wrapped into [0, 2π); a zero axis yields an infinite or NaN ratio.
     */
    public final float ellipseAngle(PointF b, float majorAxis, float minorAxis) {
        float angle = (float) Math.atan2(b.y/minorAxis, b.x/majorAxis);
        if (angle < 0) angle = (float) (angle + 2 * Math.PI);
        return angle;
    }

    /**
     * With direction false the whole ellipse is sampled from angle 0 over 2π and a, b and largeArc
     * are ignored, which lets addEllipse pass nulls. With direction true the start and end come
     * from angleOf relative to the center: largeArc > 0 sweeps positively, otherwise negatively,
     * e.g. start π/2 and end 0 give 3π/2 or -π/2.
     */
    public final void sampleArc(ArrayList<PointF[]> samples, PointF center, float majorAxis, float minorAxis, float angle, boolean direction, PointF a, PointF b, int largeArc) {
        PointF c = center;
        float startAngle = 0;
        float sweepAngle = 2 * (float)Math.PI;
        if (direction) {
            startAngle = angleOf(a.x - c.x, a.y - c.y);
            float endAngle = angleOf(b.x - c.x, b.y - c.y);
            if (largeArc > 0) {
                if (startAngle > endAngle) sweepAngle = 2 * (float)Math.PI - (startAngle - endAngle);
                else sweepAngle = endAngle - startAngle;
            } else {
                if (startAngle > endAngle) sweepAngle = (endAngle - startAngle);
                else sweepAngle = endAngle - startAngle - 2 * (float)Math.PI;
            }
        }
        float x =  c.x;
        float y =  c.y;

        // Arc size picks the sample count: a full circle of radius 300 gives 2π·600 ≈ 3770 > 3000,
        // so 128 steps, while radius 200 gives about 2513, so 64; the array holds one extra point
        // so both ends are included.
        int rank = Math.abs(sweepAngle) * (majorAxis + minorAxis) > 3000 ? 128 : 64;
        float delta = sweepAngle / rank;
        PointF[] array = new PointF[rank + 1];

        int pos = 0;
        for (int j = 0; j < rank + 1; j++) {
            // Before rotation by angle, the cosine term is scaled by minorAxis and the sine term
            // by majorAxis; for circles both are equal.
            float x1 = (float) (x + (minorAxis * Math.cos(startAngle + j * delta)) * Math.cos(angle) - (majorAxis * Math.sin(startAngle + j * delta)) * Math.sin(angle));
            float y1 = (float) (y + (minorAxis * Math.cos(startAngle + j * delta)) * Math.sin(angle) + (majorAxis * Math.sin(startAngle + j * delta)) * Math.cos(angle));

            array[pos++] = new PointF(x1, y1);
        }
        samples.add(array);
    }

    /**
     * This adds three straight segments: the shaft tail–tip, then tip–barb1 and tip–barb2.
     * Reusing temp works because addLine copies the coordinates at once.
     */
    public final void addArrow(ArrayList<PointF[]> samples, Arrow points) {
        LinePoints temp = new LinePoints();
        temp.start = points.tail;
        temp.end = points.tip;
        addLine(samples, temp);
        temp.start = points.tip;
        temp.end = points.barb1;
        addLine(samples, temp);
        temp.start = points.tip;
        temp.end = points.barb2;
        addLine(samples, temp);
    }

    /**
     * Every segment is sampled at t = k/32 for k = 0..32, and all segments share one array of n·33
     * points, so a shared joint appears twice; an empty segment list still appends a zero-length
     * array.
     */
    public final void sampleCurves(ArrayList<PointF[]> samples, BezierCurve paraStrokeList){
        int n = paraStrokeList.segments.size();
        int rank = 33;
        PointF[] array = new PointF[n * rank];

        int pos = 0;
        for (int j = 0; j < n; j++) {
            BezierSegment quadStroke = paraStrokeList.segments.get(j);
            PointF eyeStart = new PointF(quadStroke.start);
            PointF eye1 = new PointF(quadStroke.control1);
            PointF eye2 =new PointF(quadStroke.control2);
            PointF eyeEnd = new PointF(quadStroke.end);

            for (int k = 0; k < rank; k++) {
                float pForCubicBezier = (float)k / (rank - 1);
                if(pos >= array.length) break;

                // The last sample of each segment uses t = 1 exactly, so it lands on the segment's
                // end point.
                if(k == rank - 1){
                    array[pos++] = cubicPoint(1, eyeStart, eye1, eye2, eyeEnd);
                }else {
                    array[pos++] = cubicPoint(pForCubicBezier, eyeStart, eye1, eye2, eyeEnd);
                }
            }
        }

        samples.add(array);
    }

    /**
     * A circle arc is passed as an ellipse with both axes equal to the radius and no rotation,
     * with direction true so start, end and largeArc set the sweep.
     */
    public final void addArcCurve(ArrayList<PointF[]> samples, CircleArc points) {
        PointF b = new PointF(points.center);
        float majorAxis = points.radius;
        float minorAxis = majorAxis;
        float angle = 0.0f;
        boolean direction = true;
        PointF arc1 = new PointF(points.start);
        PointF arc2 = new PointF(points.end);
        int largeArc = points.largeArc;
        sampleArc(samples,b, majorAxis, minorAxis, angle, direction, arc1, arc2, largeArc);
    }

    /**
     * The full ellipse is drawn, rotated by the angle of the (axisX, axisY) vector; largeArc has
     * no effect because direction is false.
     */
    public final void addEllipse(ArrayList<PointF[]> samples, Ellipse points) {
        PointF b = new PointF(points.center);
        float majorAxis = points.majorAxis;
        float minorAxis = points.minorAxis;
        float angle = angleOf(points.axisX, points.axisY);
        boolean direction = false;
        PointF arc1 = null;
        PointF arc2 = null;
        int largeArc = 1;
        sampleArc(samples, b, majorAxis, minorAxis, angle, direction, arc1, arc2, largeArc);
    }

    /**
     * Start and end are moved into the ellipse's own frame with the inverse transform, treating
     * axisX and axisY as cosine and sine, and their parametric angles are taken there. Direction 1
     * forces a positive sweep by adding 2π to a smaller end angle, other values a negative one:
     * start 3π/2, end π/2, direction 1 gives end 5π/2 and sweep π.
     */
    public final void addEllipseArc(ArrayList<PointF[]> samples, EllipseArc points) {
        Point temp = points.start;
        PointF arc1 = new PointF();
        arc1.x = (float)temp.x;
        arc1.y = (float)temp.y;
        PointF startPoint = transformPoint(arc1, points.center, points.axisX, points.axisY, -1);
        temp = points.end;
        PointF arc2 = new PointF();
        arc2.x = (float)temp.x;
        arc2.y = (float)temp.y;
        PointF endPoint = transformPoint(arc2, points.center, points.axisX, points.axisY, -1);
        PointF tempointtransform = new PointF();
        float startAngle = ellipseAngle(startPoint, points.majorAxis, points.minorAxis);
        float endAngle = ellipseAngle(endPoint, points.majorAxis, points.minorAxis);
        if (points.direction == 1) { // if CCW
            if (startAngle > endAngle) endAngle = (float)(endAngle + 2 * Math.PI);
        } else {
            if (startAngle < endAngle) endAngle = (float)(endAngle - 2 * Math.PI);
        }
        float sweepAngle = endAngle - startAngle;
        int rank = Math.abs(sweepAngle) * (points.minorAxis + points.majorAxis) > 3000 ? 128 : 64;
        float delta = (float)sweepAngle / (float)rank;
        PointF[] array = new PointF[rank + 1];
        int pos = 0;
        for (int j = 0; j < rank + 1; j++) {
            // Local coordinates are truncated toward zero to whole units before being rotated and
            // shifted back to world space.
            tempointtransform.x = (int) (points.majorAxis * Math.cos(startAngle + j * delta));
            tempointtransform.y = (int) (points.minorAxis * Math.sin(startAngle + j * delta));
            PointF real = transformPoint(tempointtransform, points.center, points.axisX, points.axisY, 1);
            // tempointtransform is reused on every step, so each stored sample is a fresh PointF.
            array[pos++] = new PointF(real.x, real.y);
        }
        samples.add(array);
    }

    /**
     * The midpoint uses integer division on int coordinates, so (0,0) to (3,1) gives the midpoint
     * (1,0).
     */
    public final void addLine(ArrayList<PointF[]> samples, LinePoints points) {
        PointF[] array = new PointF[3];
        int pos = 0;
        Point arc1 = points.start;
        Point arc2 = points.end;
        array[pos++] = new PointF(arc1.x, arc1.y);
        array[pos++] = new PointF((arc1.x + arc2.x) / 2, (arc1.y + arc2.y) / 2);
        array[pos++] = new PointF(arc2.x, arc2.y);
        samples.add(array);
    }

    /**
     * One three-point array is added per edge, including the closing edge from the last point back
     * to the first; a single point yields one array from itself to itself and an empty list yields
     * none.
     */
    public final void addClosedPolyline(ArrayList<PointF[]> sampleList, Polygon polyline) {
        if(polyline.points == null) return;
        int N = polyline.points.size();

        for (int j = 0; j < N; j++) {
            Point corner = polyline.points.get(j);
            Point cornerNext = null;
            if(j < N - 1)
                cornerNext = polyline.points.get(j + 1);
            else
                cornerNext = polyline.points.get(0);

            PointF[] v = {new PointF(corner.x, corner.y),
                    new PointF((corner.x + cornerNext.x) / 2, (corner.y + cornerNext.y) / 2),
                    new PointF(cornerNext.x, cornerNext.y)};
            sampleList.add(v);
        }
    }

    /**
     * Only the N - 1 edges between consecutive points are added, with no closing edge, so fewer
     * than two points add nothing.
     */
    public final void addOpenPolyline(ArrayList<PointF[]> sampleList, Polyline polyline) {
        if(polyline.points == null) return;
        int N = polyline.points.size();
        for (int j = 0; j < N - 1; j++) {
            Point corner = polyline.points.get(j);
            Point cornerNext = polyline.points.get(j + 1);
            PointF[] v = {new PointF(corner.x, corner.y),
                    new PointF((corner.x + cornerNext.x) / 2, (corner.y + cornerNext.y) / 2),
                    new PointF(cornerNext.x, cornerNext.y)};
            sampleList.add(v);
        }
    }
}
