// Stand-in: the pen SDK's stroke frame (a shape drawn around strokes to crop them) as its
// recognition listener reaches it: the strokes and the recognised shape, page and screen
// geometry, the frame's path, rect and bitmaps; errors are kept in the order they are told.
package app.pen.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;

import java.util.ArrayList;
import java.util.List;

public class StrokeFrameEditor {
    public final View screen;
    public final SpenObjectContainer strokeContainer;
    public final SpenObjectContainer shapeContainer = new SpenObjectContainer();
    public int frameType;
    public int pageWidth;
    public int pageHeight;
    public PointF startPoint = new PointF();
    public PointF panPoint = new PointF();
    public float zoomRatio = 1;
    public Path framePath;
    public final RectF frameRect = new RectF();
    public Bitmap pageBitmap;
    public Bitmap frameBitmap;
    public Path screenFramePath;
    public RectF screenFrameRect;
    public boolean started;
    public final List<Integer> errors = new ArrayList<>();

    public StrokeFrameEditor(View screen, SpenObjectContainer strokeContainer, int frameType, int pageWidth, int pageHeight) {
        this.screen = screen;
        this.strokeContainer = strokeContainer;
        this.frameType = frameType;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }

    // The outline through every point of the container's objects, or null when it has none.
    public Path toPath(SpenObjectContainer container) {
        Path path = null;
        for (SpenObjectBase object : container.getObjectList()) {
            for (PointF p : object.points) {
                if (path == null) {
                    path = new Path();
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
        }
        return path;
    }

    // Page to screen: (page - pan) * zoom + start.
    public RectF toScreenRect(RectF rect) {
        return new RectF((rect.left - panPoint.x) * zoomRatio + startPoint.x,
                (rect.top - panPoint.y) * zoomRatio + startPoint.y,
                (rect.right - panPoint.x) * zoomRatio + startPoint.x,
                (rect.bottom - panPoint.y) * zoomRatio + startPoint.y);
    }

    public void notifyError(int code) {
        errors.add(code);
    }

    public void setFramePath(Path path) {
        screenFramePath = path;
    }

    // Draws the container's objects, mapped from the page rect src onto the screen rect dst.
    public boolean drawContainer(Bitmap bitmap, SpenObjectContainer container, RectF src, RectF dst) {
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
        canvas.concat(matrix);
        for (SpenObjectBase object : container.getObjectList()) {
            object.draw(canvas);
        }
        return true;
    }

    public void applyFrameRect(RectF rect) {
        screenFrameRect = rect;
    }

    public boolean startFrame() {
        started = true;
        return true;
    }
}
