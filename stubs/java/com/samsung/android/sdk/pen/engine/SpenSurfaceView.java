// Stand-in: the pen SDK's drawing view. It shows its page; a touch does what its tool type's action
// says (2 draws a stroke with the pen settings, 3 erases the strokes it meets, 5 picks the page colour
// under it); a replay plays the page's record back, one stroke a step, on the main thread.
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;
import java.util.List;

public class SpenSurfaceView extends View implements SpenSettingViewInterface {
    public static final int ACTION_COLOR_PICKER = 5;

    public SpenPageDoc pageDoc;
    public SpenSettingPenInfo penSettingInfo = new SpenSettingPenInfo();
    public SpenSettingEraserInfo eraserSettingInfo = new SpenSettingEraserInfo();
    private final SparseIntArray toolTypeActions = new SparseIntArray();
    private SpenColorPickerListener colorPickerListener;
    private SpenReplayListener replayListener;
    private SpenDrawListener preDrawListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SpenObjectBase stroke;
    private int replayState;
    private int replayed;
    private List<SpenObjectBase> replayObjects = new ArrayList<>();

    private final Runnable replayStep = new Runnable() {
        @Override
        public void run() {
            if (replayed < replayObjects.size()) {
                replayed++;
                if (replayListener != null) {
                    replayListener.onProgressChanged(replayed, replayObjects.size());
                }
                invalidate();
                handler.post(this);
            } else {
                replayState = 0;
                invalidate();
                if (replayListener != null) {
                    replayListener.onCompleted();
                }
            }
        }
    };

    public SpenSurfaceView(Context context) {
        super(context);
    }

    public void setPageDoc(SpenPageDoc pageDoc, boolean update) {
        this.pageDoc = pageDoc;
        if (update) {
            invalidate();
        }
    }

    public SpenSettingPenInfo getPenSettingInfo() {
        return penSettingInfo;
    }

    public void setPenSettingInfo(SpenSettingPenInfo info) {
        penSettingInfo = info;
    }

    public int getCanvasWidth() {
        return getWidth();
    }

    public int getCanvasHeight() {
        return getHeight();
    }

    public void setEraserSettingInfo(SpenSettingEraserInfo info) {
        eraserSettingInfo = info;
    }

    public int getToolTypeAction(int toolType) {
        return toolTypeActions.get(toolType);
    }

    public void setToolTypeAction(int toolType, int action) {
        toolTypeActions.put(toolType, action);
    }

    public void setColorPickerListener(SpenColorPickerListener listener) {
        colorPickerListener = listener;
    }

    public void setReplayListener(SpenReplayListener listener) {
        replayListener = listener;
    }

    public void setPreDrawListener(SpenDrawListener listener) {
        preDrawListener = listener;
    }

    /**
     * The includeBlank argument is ignored in this stub, which always draws the whole page at page
     * size; the SDK's capture takes the argument into account.
     */
    public Bitmap captureCurrentView(boolean includeBlank) {
        Bitmap bitmap = Bitmap.createBitmap(pageDoc.width, pageDoc.height, Bitmap.Config.ARGB_8888);
        pageDoc.draw(new Canvas(bitmap), pageDoc.objects);
        return bitmap;
    }

    public void startReplay() {
        replayObjects = new ArrayList<>(pageDoc.recorded);
        replayed = 0;
        replayState = 1;
        handler.post(replayStep);
    }

    public void stopReplay() {
        handler.removeCallbacks(replayStep);
        replayState = 0;
        invalidate();
    }

    public int getReplayState() {
        return replayState;
    }

    public void update() {
        invalidate();
    }

    /**
     * The history infos are ignored here and the whole view is just redrawn; the SDK uses them to
     * update the view for the undone change.
     */
    public void updateUndo(SpenPageDoc.HistoryUpdateInfo[] infos) {
        invalidate();
    }

    public void updateRedo(SpenPageDoc.HistoryUpdateInfo[] infos) {
        invalidate();
    }

    public void close() {
        stopReplay();
        pageDoc = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageDoc == null) {
            return;
        }
        if (preDrawListener != null) {
            // The ratio and offsets are fixed at 1 and 0 in this stub, which neither zooms nor
            // pans; the SDK passes the view's current zoom and position.
            preDrawListener.onDraw(canvas, 0, 0, 1, 0, 0, new RectF(0, 0, getWidth(), getHeight()));
        }
        pageDoc.draw(canvas, replayState == 1 ? replayObjects.subList(0, replayed) : pageDoc.objects);
        if (stroke != null) {
            stroke.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageDoc == null || replayState == 1) {
            return false;
        }
        int action = getToolTypeAction(event.getToolType(0));
        int touch = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();
        if (action == 2) {
            if (touch == MotionEvent.ACTION_DOWN) {
                stroke = new SpenObjectBase(penSettingInfo.color, penSettingInfo.size);
            }
            if (stroke != null) {
                stroke.points.add(new PointF(x, y));
                if (touch == MotionEvent.ACTION_UP) {
                    pageDoc.appendObject(stroke);
                    stroke = null;
                }
            }
        } else if (action == 3) {
            for (SpenObjectBase object : new ArrayList<>(pageDoc.objects)) {
                if (object.touches(x, y, eraserSettingInfo.size / 2)) {
                    pageDoc.removeObject(object);
                }
            }
        } else if (action == ACTION_COLOR_PICKER) {
            if (touch == MotionEvent.ACTION_UP && colorPickerListener != null) {
                Bitmap page = captureCurrentView(true);
                int color = page.getPixel((int) x, (int) y);
                page.recycle();
                colorPickerListener.onChanged(color, (int) x, (int) y);
            }
        } else {
            return false;
        }
        invalidate();
        return true;
    }
}
