/*
 * Turns a recognition result into a stroke frame on the editor. frameType picks which container's
 * path becomes the frame and which becomes the ink. Both bounds must lie inside the page and be at
 * least 10 wide and high. The code then creates the page and frame bitmaps, maps the frame path to
 * the screen, draws the framing container and starts the frame. Each failure stops with a
 * notifyError code: 16 outside the page, 4 frame too small, 8 ink too small or no result, 32
 * bitmap, drawing or start failure.
 */
package app.pen.effect;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.recognition.SpenRecognitionBase;

import java.util.List;

public class RecognitionResultListener implements SpenRecognitionBase.ResultListener {

    public final StrokeFrameEditor editor;

    public RecognitionResultListener(StrokeFrameEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onResult(List<SpenObjectBase> input, List<SpenObjectBase> output) {
        // Only the first element of output is used, and it must be a container. A null list reports
        // 8.
        if (output != null) {
            SpenObjectContainer container = (SpenObjectContainer) output.get(0);
            List<SpenObjectBase> objectList = container.getObjectList();

            for (SpenObjectBase object : objectList) {
                // Recognised objects join editor.shapeContainer before the paths are built from
                // it.
                editor.shapeContainer.appendObject(object);
            }

            Path spenResultPath = new Path();
            RectF rect1 = new RectF();
            RectF rect2;
            Path inkResultPath;

            // With type 0 the user's strokes form the frame and the recognised shapes are the ink.
            // Any other type swaps them.
            if (editor.frameType == 0) {
                editor.framePath = editor.toPath(editor.strokeContainer);
                inkResultPath = editor.toPath(editor.shapeContainer);
            } else {
                editor.framePath = editor.toPath(editor.shapeContainer);
                inkResultPath = editor.toPath(editor.strokeContainer);
            }

            if (editor.framePath != null && inkResultPath != null) {
                editor.framePath.computeBounds(editor.frameRect, false);
                inkResultPath.computeBounds(rect1, false);
                rect2 = new RectF(0, 0, editor.pageWidth, editor.pageHeight);
                rect2 = editor.toScreenRect(rect2);

                // Map the page bounds from screen back to page coordinates
                RectF pageRect = new RectF();
                // Example: screen left 100, startPoint.x 40, zoomRatio 2 and panPoint.x 10 give
                // page left 40.
                pageRect.left = (rect2.left - editor.startPoint.x) / editor.zoomRatio + editor.panPoint.x;
                pageRect.right = (rect2.right - editor.startPoint.x) / editor.zoomRatio + editor.panPoint.x;
                pageRect.top = (rect2.top - editor.startPoint.y) / editor.zoomRatio + editor.panPoint.y;
                pageRect.bottom = (rect2.bottom - editor.startPoint.y) / editor.zoomRatio + editor.panPoint.y;
                rect2 = pageRect;

                // Being outside the page is checked before size, and the frame's size before the
                // ink's. An 8 by 50 frame inside the page reports 4.
                if (!rect2.contains(rect1) || !rect2.contains(editor.frameRect)) {
                    String tempMsg = "StrokeFrame Rect is outside of Page." +
                            " StrokeFrameType = " + editor.frameType + " Rect 2 = " + rect1;
                    editor.notifyError(16);
                } else if (editor.frameRect.width() < 10 || editor.frameRect.height() < 10) {
                    String tempMsg = "StrokeFrame Rect is too small." +
                            " StrokeFrameType = " + editor.frameType + " Rect 1 = " + editor.frameRect;
                    editor.notifyError(4);
                } else if (rect1.width() < 10 || rect1.height() < 10) {
                    String tempMsg = "StrokeFrame Rect is too small." +
                            " StrokeFrameType = " + editor.frameType + " Rect 2 = " + rect1;
                    editor.notifyError(8);
                } else {
                    editor.pageBitmap = Bitmap.createBitmap(editor.pageWidth, editor.pageHeight,
                            Bitmap.Config.ARGB_8888);

                    if (editor.pageBitmap == null) {
                        editor.notifyError(32);
                        return;
                    } else {
                        // The frame bitmap matches the screen size, because the frame is drawn in
                        // screen coordinates.
                        editor.frameBitmap = Bitmap.createBitmap(editor.screen.getWidth(), editor.screen.getHeight(),
                                Bitmap.Config.ARGB_8888);

                        if (editor.frameBitmap == null) {
                            editor.notifyError(32);
                            return;
                        } else {
                            Path tempPath = new Path();
                            RectF strokeFrameRect = editor.toScreenRect(editor.frameRect);

                            Matrix temp = new Matrix();
                            // FILL scales x and y separately. A 100 by 50 frame mapped to a 200 by
                            // 100 screen rect scales both by 2.
                            temp.setRectToRect(editor.frameRect, strokeFrameRect, Matrix.ScaleToFit.FILL);
                            editor.framePath.transform(temp, tempPath);

                            editor.setFramePath(tempPath);

                            // Draws the same container that produced the frame path.
                            if (editor.frameType == 0) {
                                if (!editor.drawContainer(editor.frameBitmap, editor.strokeContainer,
                                        editor.frameRect, strokeFrameRect)) {
                                    editor.notifyError(32);
                                    return;
                                }
                            } else {
                                if (!editor.drawContainer(editor.frameBitmap, editor.shapeContainer,
                                        editor.frameRect, strokeFrameRect)) {
                                    editor.notifyError(32);
                                    return;
                                }
                            }

                            editor.applyFrameRect(strokeFrameRect);

                            if (!editor.startFrame()) {
                                editor.notifyError(32);
                            }
                        }
                    }
                }
            } else {
                editor.notifyError(8);
            }
        } else {
            editor.notifyError(8);
        }
    }
}
