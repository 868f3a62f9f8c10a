/*
 * Turns pen strokes into recognized geometric shapes and returns each shape as lists of sampled
 * points. After init builds the native engine, addStroke queues each stroke's two parallel float
 * arrays. process packs every queued stroke into one int scene, hands it to the engine and reads
 * back typed primitives. Each non-null primitive gets a type name in shapeTypeList and is appended
 * to the static CurveCodec.shapes list, which is then decoded from its short payloads and drawn
 * into results, with a separator after each shape. dispose releases the engine, and process
 * refills the results and shapeTypeList fields in place.
 */
package com.samsung.android.sdk.pen.recognition.preload;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;

import app.stroke.CurveCodec;
import app.stroke.StrokeGroup;
import app.overlay.model.ShortPack;
import app.overlay.model.Arrow;
import app.overlay.model.BezierCurve;
import app.overlay.model.CircleArc;
import app.overlay.model.Ellipse;
import app.overlay.model.EllipseArc;
import app.overlay.model.LinePoints;
import app.overlay.model.Polygon;
import app.overlay.model.Polyline;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class ShapeRecognition {
    /**
     * Holds one name per non-null primitive of the latest call, in engine order. It is replaced
     * only when the engine returns a non-empty array, so it stays null until such a call.
     */
    public ArrayList<String> shapeTypeList;
    /**
     * Created by init. addStroke and process dereference it without a null check, so init has to
     * run before either of them.
     */
    public StrokeGroup engine;
    /**
     * A single list shared by every call: process clears and refills it in place, so a reference
     * obtained earlier sees the newest output.
     */
    public final ArrayList<PointF[]> results;

    public ShapeRecognition() {
        this.shapeTypeList = null;
        this.results = new ArrayList<>();
    }

    /**
     * Always returns true. The sample and control queues are placed on the engine here because
     * addStroke and process read them directly from it.
     */
    public boolean init(Context context) {
        this.engine = null;
        this.engine = new StrokeGroup();
        this.engine.samples = new LinkedList<>();
        this.engine.controls = new LinkedList<>();
        this.engine.VISH_InitSmartShapeEngine(10485760);
        return true;
    }

    /**
     * Does nothing when init was never called, and the engine reference is left set after release.
     */
    public void dispose() {
        StrokeGroup strokeGroup = this.engine;
        if (strokeGroup != null) {
            strokeGroup.VISH_ReleaseSmartShapeEngine();
        }
    }

    /**
     * process reads the two arrays pairwise: for each index j, samples[j] and controls[j] become
     * one int pair, so controls must be at least as long as samples.
     */
    public void addStroke(float[] samples, float[] controls) {
        StrokeGroup strokeGroup = this.engine;
        strokeGroup.samples.add(samples);
        strokeGroup.controls.add(controls);
    }

    public ArrayList<PointF[]> process() {
        this.engine.VISH_ClearScene();
        StrokeGroup strokeGroup = this.engine;
        // Each stroke needs its own points plus one terminator pair, so a stroke of 3 samples adds
        // 4 to pointCount and 8 ints to the scene.
        int strokeCount = strokeGroup.samples.size();
        int pointCount = 0;
        for (int i = 0; i < strokeCount; i++) {
            pointCount += strokeGroup.samples.get(i).length + 1;
        }
        // Interleaved coordinate pairs, each stroke terminated by the pair (65535, 0)
        int[] scene = new int[pointCount * 2];
        int index = 0;
        for (int i = 0; i < strokeCount; i++) {
            int strokeLength = strokeGroup.samples.get(i).length;
            for (int j = 0; j < strokeLength; j++) {
                // The int cast truncates toward zero, so a sample of 12.9 is sent as 12.
                scene[index++] = (int) strokeGroup.samples.get(i)[j];
                scene[index++] = (int) strokeGroup.controls.get(i)[j];
            }
            scene[index++] = 65535;
            scene[index++] = 0;
        }
        // The queues are emptied before the engine call, so strokes added afterwards start a new
        // scene even when recognition yields nothing.
        strokeGroup.samples.clear();
        strokeGroup.controls.clear();
        strokeGroup.VISH_UpdateScene(scene);
        ShortPack[] primitives = strokeGroup.VISH_GetGraphPrimitiveArray();
        if (primitives == null) {
            primitives = null;
        }
        // When the engine returns no array, results is returned as the previous call left it,
        // because the clear below is never reached.
        if (primitives == null) {
            return this.results;
        }
        CurveCodec curveCodec = new CurveCodec();
        int length = primitives.length;
        // An empty array leaves the previous shapeTypeList in place, while results is still
        // cleared on the next line.
        if (length > 0) {
            this.shapeTypeList = new ArrayList<>();
        }
        this.results.clear();
        String typeName = "";
        // Null entries are skipped and get neither a name nor a place in CurveCodec.shapes. Each
        // non-null entry gets exactly one name, and is appended to CurveCodec.shapes only when
        // that list exists.
        for (int i = 0; i < length; i++) {
            ShortPack primitive = primitives[i];
            if (primitive != null) {
                short type = primitive.value;
                if (type == 1) {
                    typeName = "line";
                    this.shapeTypeList.add(typeName);
                    ArrayList<ShortPack> shapes = CurveCodec.shapes;
                    if (shapes != null) {
                        shapes.add(primitive);
                    }
                } else if (type == 2) {
                    typeName = "circle";
                    this.shapeTypeList.add(typeName);
                    ArrayList<ShortPack> shapes = CurveCodec.shapes;
                    if (shapes != null) {
                        shapes.add(primitive);
                    }
                } else if (type == 5) {
                    typeName = "polygon";
                    this.shapeTypeList.add(typeName);
                    ArrayList<ShortPack> shapes = CurveCodec.shapes;
                    if (shapes != null) {
                        shapes.add(primitive);
                    }
                } else if (type == 6) {
                    typeName = "ellipse";
                    this.shapeTypeList.add(typeName);
                    ArrayList<ShortPack> shapes = CurveCodec.shapes;
                    if (shapes != null) {
                        shapes.add(primitive);
                    }
                } else if (type == 7) {
                    typeName = "circlearc";
                    this.shapeTypeList.add(typeName);
                    ArrayList<ShortPack> shapes = CurveCodec.shapes;
                    if (shapes != null) {
                        shapes.add(primitive);
                    }
                } else if (type == 8) {
                    typeName = "ellipsearc";
                    this.shapeTypeList.add(typeName);
                    ArrayList<ShortPack> shapes = CurveCodec.shapes;
                    if (shapes != null) {
                        shapes.add(primitive);
                    }
                } else if (type == 9) {
                    typeName = "bezier";
                    this.shapeTypeList.add(typeName);
                    ArrayList<ShortPack> shapes = CurveCodec.shapes;
                    if (shapes != null) {
                        shapes.add(primitive);
                    }
                } else if (type == 10) {
                    typeName = "group";
                    this.shapeTypeList.add(typeName);
                    ArrayList<ShortPack> shapes = CurveCodec.shapes;
                    if (shapes != null) {
                        shapes.add(primitive);
                    }
                } else if (type == 11) {
                    typeName = "arrow";
                    this.shapeTypeList.add(typeName);
                    ArrayList<ShortPack> shapes = CurveCodec.shapes;
                    if (shapes != null) {
                        shapes.add(primitive);
                    }
                } else if (type == 12) {
                    typeName = "table";
                    this.shapeTypeList.add(typeName);
                    ArrayList<ShortPack> shapes = CurveCodec.shapes;
                    if (shapes != null) {
                        shapes.add(primitive);
                    }
                } else if (type == 13) {
                    typeName = "polyline";
                    this.shapeTypeList.add(typeName);
                    ArrayList<ShortPack> shapes = CurveCodec.shapes;
                    if (shapes != null) {
                        shapes.add(primitive);
                    }
                } else {
                    typeName = "";
                    this.shapeTypeList.add(typeName);
                    ArrayList<ShortPack> shapes = CurveCodec.shapes;
                    if (shapes != null) {
                        shapes.add(primitive);
                    }
                }
            }
        }
        ArrayList<PointF[]> output = this.results;
        // Collects the standalone arrows (code 11) in iteration order. Only groups that come later
        // in the list can therefore be checked against them.
        ArrayList arrows = new ArrayList();
        // The decoding pass walks the shared static CurveCodec.shapes list rather than the
        // primitives array, and reuses one CurveCodec for every shape.
        Iterator it = CurveCodec.shapes.iterator();
        while (it.hasNext()) {
            ShortPack shape = (ShortPack) it.next();
            short shapeType = shape.value;
            short[] data = shape.values;
            if (shapeType == 1) {
                LinePoints linePoints = new LinePoints();
                curveCodec.readLine(linePoints, data, 0);
                curveCodec.addLine(output, linePoints);
            } else if (shapeType == 2) {
                Point point = new Point();
                short xFirst = data[0];
                // A circle payload holds x split over data[0] and data[1], y over data[2] and
                // data[3], and the radius in data[4]. The same radius is passed for both axes of
                // sampleArc.
                point.x = curveCodec.readInt(new short[]{xFirst, data[1]});
                point.y = curveCodec.readInt(new short[]{data[2], data[3]});
                short radius = data[4];
                PointF pointF = new PointF(point);
                float radiusValue = radius;
                curveCodec.sampleArc(output, pointF, radiusValue, radiusValue, 0.0f, false, null, null, 1);
            } else if (shapeType == 5) {
                Polygon polygon = new Polygon();
                curveCodec.readPolygon(polygon, data, 0);
                curveCodec.addClosedPolyline(output, polygon);
            } else if (shapeType == 6) {
                Ellipse ellipse = new Ellipse();
                curveCodec.readEllipse(ellipse, data, 0);
                curveCodec.addEllipse(output, ellipse);
            } else if (shapeType == 7) {
                CircleArc circleArc = new CircleArc();
                curveCodec.readArcCurve(circleArc, data, 0);
                curveCodec.addArcCurve(output, circleArc);
            } else if (shapeType == 8) {
                EllipseArc ellipseArc = new EllipseArc();
                curveCodec.readEllipseArc(ellipseArc, data, 0);
                curveCodec.addEllipseArc(output, ellipseArc);
            } else if (shapeType == 9) {
                BezierCurve bezierCurve = new BezierCurve();
                curveCodec.readSegments(bezierCurve, data, 0);
                curveCodec.sampleCurves(output, bezierCurve);
            } else if (shapeType == 10) {
                // A group holds typed members; lines are collected and drawn after all members are read
                int memberCount = data[0];
                ArrayList groupLines = new ArrayList();
                // The group header takes two shorts, and each member begins with a two-short type
                // header before its payload, so the fixed advances below cover payloads only. For
                // example, a first member that is a line has its type at data[2] and its payload
                // at data[4] through data[11], so the next member's type sits at data[12]. A
                // member code not handled here advances only past its header.
                int offset = 2;
                for (int member = 0; member < memberCount; member++) {
                    short memberType = data[offset];
                    offset += 2;
                    if (memberType == 1) {
                        LinePoints groupLine = new LinePoints();
                        curveCodec.readLine(groupLine, data, offset);
                        groupLines.add(groupLine);
                        // A line payload is 8 shorts, the same span readLine uses at offset 0 for
                        // a standalone line.
                        offset += 8;
                    } else if (memberType == 2) {
                        Point center = new Point();
                        short xFirst = data[offset];
                        short xSecond = data[offset + 1];
                        center.x = curveCodec.readInt(new short[]{xFirst, xSecond});
                        center.y = curveCodec.readInt(new short[]{data[offset + 2], data[offset + 3]});
                        short radius = data[offset + 4];
                        PointF centerF = new PointF(center);
                        float radiusValue = radius;
                        curveCodec.sampleArc(output, centerF, radiusValue, radiusValue, 0.0f, false, null, null, 1);
                        // Matches the standalone circle layout: two shorts for x, two for y, then
                        // the radius, plus one further short skipped.
                        offset += 6;
                    } else if (memberType == 5) {
                        Polygon groupPolygon = new Polygon();
                        curveCodec.readPolygon(groupPolygon, data, offset);
                        curveCodec.addClosedPolyline(output, groupPolygon);
                        // The payload is 2 shorts per point plus a 2-short header. Three points
                        // advance the offset by 8.
                        offset += (groupPolygon.points.size() * 2) + 2;
                    } else if (memberType == 6) {
                        Ellipse groupEllipse = new Ellipse();
                        curveCodec.readEllipse(groupEllipse, data, offset);
                        curveCodec.addEllipse(output, groupEllipse);
                        offset += 10;
                    } else if (memberType == 7) {
                        CircleArc groupCircleArc = new CircleArc();
                        curveCodec.readArcCurve(groupCircleArc, data, offset);
                        curveCodec.addArcCurve(output, groupCircleArc);
                        offset += 14;
                    } else if (memberType == 8) {
                        EllipseArc groupEllipseArc = new EllipseArc();
                        curveCodec.readEllipseArc(groupEllipseArc, data, offset);
                        curveCodec.addEllipseArc(output, groupEllipseArc);
                        offset += 20;
                    } else if (memberType == 9) {
                        BezierCurve groupBezierCurve = new BezierCurve();
                        curveCodec.readSegments(groupBezierCurve, data, offset);
                        curveCodec.sampleCurves(output, groupBezierCurve);
                        // Each segment takes 8 shorts after a 2-short header, so two segments
                        // advance the offset by 18.
                        offset += (groupBezierCurve.segments.size() * 8) + 2;
                    } else if (memberType == 11) {
                        Arrow groupArrow = new Arrow();
                        curveCodec.readArrow(groupArrow, data, offset);
                        curveCodec.addArrow(output, groupArrow);
                        // Arrows inside a group are drawn but not added to arrows, so they never
                        // take part in the shaft test below.
                        offset += 16;
                    } else if (memberType == 13) {
                        Polyline groupPolyline = new Polyline();
                        curveCodec.readPolyline(groupPolyline, data, offset);
                        curveCodec.addOpenPolyline(output, groupPolyline);
                        offset += (groupPolyline.points.size() * 2) + 2;
                    }
                }
                // The shaft test runs only when a standalone arrow was decoded earlier and the
                // group holds exactly five lines. In every other case all collected lines are
                // drawn in order.
                if (arrows.size() <= 0 || groupLines.size() != 5) {
                    for (int j = 0; j < groupLines.size(); j++) {
                        curveCodec.addLine(output, (LinePoints) groupLines.get(j));
                    }
                } else {
                    // When the first line coincides with an arrow shaft, only lines 1 and 2 are drawn
                    boolean matched = false;
                    for (int j = 0; j < arrows.size(); j++) {
                        Point lineStart = ((LinePoints) groupLines.get(0)).start;
                        Point lineEnd = ((LinePoints) groupLines.get(0)).end;
                        Point arrowTail = ((Arrow) arrows.get(j)).tail;
                        Point arrowTip = ((Arrow) arrows.get(j)).tip;
                        // Endpoints may match in either direction: a line running from tip to tail
                        // counts the same as one from tail to tip.
                        if ((lineStart.equals(arrowTail) && lineEnd.equals(arrowTip)) || (lineStart.equals(arrowTip) && lineEnd.equals(arrowTail))) {
                            matched = true;
                        }
                    }
                    if (matched) {
                        curveCodec.addLine(output, (LinePoints) groupLines.get(1));
                        curveCodec.addLine(output, (LinePoints) groupLines.get(2));
                    } else {
                        for (int j = 0; j < groupLines.size(); j++) {
                            curveCodec.addLine(output, (LinePoints) groupLines.get(j));
                        }
                    }
                }
            } else if (shapeType != 11) {
                if (shapeType == 12) {
                    // The two line counts sit at indexes derived from data[1]; if data[1] is 8,
                    // they are read from data[11] and data[12].
                    short firstLineCount = data[data[1] + 2 + 1];
                    short secondLineCount = data[data[1] + 2 + 2];
                    for (int j = 0; j < firstLineCount; j++) {
                        // Lines are read four shorts each, starting at data[2]: from-x, from-y,
                        // to-x, to-y. Each one is emitted as a three-point array of start,
                        // midpoint and end.
                        Point from = new Point(data[(j * 4) + 2 + 0], data[(j * 4) + 2 + 1]);
                        Point to = new Point(data[(j * 4) + 2 + 2], data[(j * 4) + 2 + 3]);
                        // The midpoint is computed with int division before the PointF is built,
                        // so a line from (10,20) to (15,30) gets the midpoint (12,25).
                        output.add(new PointF[]{new PointF(from.x, from.y), new PointF((from.x + to.x) / 2, (from.y + to.y) / 2), new PointF(to.x, to.y)});
                    }
                    for (int j = 0; j < secondLineCount; j++) {
                        // The second set starts right after the first, so with two lines in the
                        // first set its first line is read from data[10].
                        Point from = new Point(data[(j * 4) + (firstLineCount * 4) + 2 + 0], data[(j * 4) + (firstLineCount * 4) + 2 + 1]);
                        Point to = new Point(data[(j * 4) + (firstLineCount * 4) + 2 + 2], data[(j * 4) + (firstLineCount * 4) + 2 + 3]);
                        output.add(new PointF[]{new PointF(from.x, from.y), new PointF((from.x + to.x) / 2, (from.y + to.y) / 2), new PointF(to.x, to.y)});
                    }
                } else if (shapeType == 13) {
                    Polyline polyline = new Polyline();
                    // The polyline payload starts at offset 0 here, whereas inside a group it
                    // follows the member header.
                    curveCodec.readPolyline(polyline, data, 0);
                    curveCodec.addOpenPolyline(output, polyline);
                }
            } else {
                Arrow arrow = new Arrow();
                curveCodec.readArrow(arrow, data, 0);
                curveCodec.addArrow(output, arrow);
                // Recorded so that groups later in the list can compare their first line against
                // this arrow's tail and tip.
                arrows.add(arrow);
            }
            // A one-element array holding null follows every shape, including groups and codes
            // that draw nothing. It marks where one shape's point arrays end.
            output.add(new PointF[1]);
        }
        return this.results;
    }

    /**
     * Returns the same list that process fills, not a copy.
     */
    public ArrayList<PointF[]> getResult() {
        return this.results;
    }

    /**
     * Returns null until a process call gets back at least one primitive.
     */
    public ArrayList<String> getShapeTypeList() {
        return this.shapeTypeList;
    }
}
