/*
 * Draws preview images for pen settings: a named pen's icon over a short sample stroke drawn by
 * that pen, or a stroked circle of a given radius. Drawables and the pen list come from another
 * installed package, through penResources and SpenPenManager, and the list is cached in
 * penInfoList on first use. The icon and circle bitmaps are each allocated once and cleared and
 * redrawn on every call, so drawables returned for one kind share pixels with the next one made.
 */
package app.pen.effect;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.pen.SpenPen;
import com.samsung.android.sdk.pen.pen.SpenPenInfo;
import com.samsung.android.sdk.pen.pen.SpenPenManager;

import java.util.List;

public class PenIconRenderer {
    public List<SpenPenInfo> penInfoList;
    public Bitmap iconBitmap = null;
    public Bitmap circleBitmap = null;
    public Context context;
    public Bitmap spareBitmap = null;
    public Paint bitmapPaint;
    public Resources penResources = null;
    /**
     * Three points along y = 150 at x 0, 50 and 100, used with samplePressures 1.0, 0.8 and 0.6 as
     * the down, move and up events of the sample stroke.
     */
    public PointF[] samplePoints;
    public float[] samplePressures;
    public Paint strokePaint;
    public SpenPenManager penManager;

    public PenIconRenderer(Context context) {
        this.context = context;
        try {
            this.penResources = context.getPackageManager().getResourcesForApplication("com.samsung.android.sdk.spen30");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.penManager = new SpenPenManager(context);
        this.samplePoints = new PointF[3];
        this.samplePressures = new float[3];
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setAntiAlias(true);
        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(4.0f);
        // -16777216 is 0xFF000000, opaque black, so circles are drawn as black outlines.
        this.strokePaint.setColor(-16777216);
        this.strokePaint.setAlpha(255);
        this.strokePaint.setAntiAlias(true);
        this.samplePoints[0] = new PointF(0.0f, 150.0f);
        this.samplePoints[1] = new PointF(50.0f, 150.0f);
        this.samplePoints[2] = new PointF(100.0f, 150.0f);
        this.samplePressures[0] = 1.0f;
        this.samplePressures[1] = 0.8f;
        this.samplePressures[2] = 0.6f;
    }

    public Drawable createPenIcon(String penName, int penColor, float penSizeRatio) {
        SpenPen pen;
        BitmapDrawable iconBitmapDrawable;
        // The list is fetched lazily; if the manager returns null nothing is cached and the next
        // call asks again.
        if (this.penInfoList == null) {
            this.penInfoList = this.penManager.getPenInfoList();
            if (this.penInfoList == null) {
                return null;
            }
        }
        for (int i = 0; i < this.penInfoList.size(); i++) {
            SpenPenInfo penInfo = this.penInfoList.get(i);
            // Pens match by exact class name; when none matches, the loop ends and null is
            // returned.
            if (penName.compareTo(penInfo.className) == 0) {
                iconBitmapDrawable = (BitmapDrawable) loadDrawable(penInfo.iconImageUri);
                if (this.iconBitmap == null) {
                    // 100 by 300 pixels: the stroke runs along y = 150 and the icon is later
                    // scaled into the top 250 rows.
                    this.iconBitmap = Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888);
                }
                Rect rect = new Rect();
                Canvas iconCanvas = new Canvas(this.iconBitmap);
                // Clears the shared bitmap so pixels from an earlier icon do not show through.
                iconCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                try {
                    pen = this.penManager.createPen(penInfo);
                    // The MagicPen class draws no stroke; a preview image is stretched from y =
                    // 150 down by penSizeRatio pixels using the alpha byte of penColor, so
                    // 0x80FF0000 gives alpha 128.
                    if (penInfo.className.compareTo("com.samsung.android.sdk.pen.pen.preload.MagicPen") == 0) {
                        BitmapDrawable penIconBitmap = (BitmapDrawable) loadDrawable("snote_popup_pensetting_preview_alpha");
                        rect.set(0, 150, 100, (int) (150.0f + penSizeRatio));
                        this.bitmapPaint.setAlpha((penColor >> 24) & 255);
                        if (penIconBitmap != null) {
                            iconCanvas.drawBitmap(penIconBitmap.getBitmap(), null, rect, this.bitmapPaint);
                        }
                        // Restores full opacity because bitmapPaint is used again for the icon
                        // overlay below.
                        this.bitmapPaint.setAlpha(255);
                        pen.setBitmap(this.iconBitmap);
                    } else {
                        pen.setColor(penColor);
                        if (penInfo.className.compareTo("com.samsung.android.sdk.pen.pen.preload.InkPen") == 0) {
                            // InkPen and ChineseBrush sizes are scaled by 1.5 and 1.2; with ratio
                            // 10 an InkPen gets size 3 × 15 = 45, and the scaled ratio is also
                            // passed as the event size.
                            penSizeRatio = (float) (((double) penSizeRatio) * 1.5d);
                        } else if (penInfo.className.compareTo("com.samsung.android.sdk.pen.pen.preload.ChineseBrush") == 0) {
                            penSizeRatio = (float) (((double) penSizeRatio) * 1.2d);
                        }
                        pen.setSize(3.0f * penSizeRatio);
                        pen.setBitmap(this.iconBitmap);
                        RectF penRect = new RectF();
                        long now = System.currentTimeMillis();
                        // Feeds down (action 0), move (2) and up (1) events at 0, 5 and 10 ms
                        // through the sample points so the pen renders its stroke into iconBitmap,
                        // recycling each event after drawing.
                        MotionEvent motionEvent = MotionEvent.obtain(now, now, 0, this.samplePoints[0].x, this.samplePoints[0].y, this.samplePressures[0], penSizeRatio, 0, 0.0f, 0.0f, 0, 0);
                        pen.draw(motionEvent, penRect);
                        motionEvent.recycle();
                        motionEvent = MotionEvent.obtain(now, 5 + now, 2, this.samplePoints[1].x, this.samplePoints[1].y, this.samplePressures[1], penSizeRatio, 0, 0.0f, 0.0f, 0, 0);
                        pen.draw(motionEvent, penRect);
                        motionEvent.recycle();
                        motionEvent = MotionEvent.obtain(now, now + 10, 1, this.samplePoints[2].x, this.samplePoints[2].y, this.samplePressures[2], penSizeRatio, 0, 0.0f, 0.0f, 0, 0);
                        pen.draw(motionEvent, penRect);
                        motionEvent.recycle();
                    }
                    // Once drawing ends, the pen is detached from the shared bitmap and handed
                    // back to the manager for destruction.
                    pen.setBitmap(null);
                    this.penManager.destroyPen(pen);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e2) {
                    e2.printStackTrace();
                } catch (IllegalAccessException e3) {
                    e3.printStackTrace();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                // The icon fills the top 250 rows, overlapping the stroke area around y = 150.
                rect.set(0, 0, 100, 250);
                if (iconBitmapDrawable != null) {
                    iconCanvas.drawBitmap(iconBitmapDrawable.getBitmap(), null, rect, this.bitmapPaint);
                }
                // Wraps the shared bitmap, so the next call repaints the drawable returned here.
                return new BitmapDrawable(this.penResources, this.iconBitmap);
            }
        }
        return null;
    }

    /**
     * Draws a circle with a 4-pixel stroke centred at 102,102 in a 204-pixel square; radius 100
     * puts the stroke's outer edge exactly at the bitmap border.
     */
    public Drawable createCircleDrawable(float radius) {
        if (this.circleBitmap == null) {
            this.circleBitmap = Bitmap.createBitmap(204, 204, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(this.circleBitmap);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawCircle(102.0f, 102.0f, radius, this.strokePaint);
        return new BitmapDrawable(this.penResources, this.circleBitmap);
    }

    /**
     * Same drawing with an int radius into the same circleBitmap, so drawables from both circle
     * methods share pixels.
     */
    public Drawable createIntCircleDrawable(int radius) {
        if (this.circleBitmap == null) {
            this.circleBitmap = Bitmap.createBitmap(204, 204, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(this.circleBitmap);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawCircle(102.0f, 102.0f, radius, this.strokePaint);
        return new BitmapDrawable(this.penResources, this.circleBitmap);
    }

    /**
     * getIdentifier gives 0 when the other package has no drawable of that name, and null is
     * returned then.
     */
    public Drawable loadDrawable(String name) {
        int id = this.penResources.getIdentifier(name, "drawable", "com.samsung.android.sdk.spen30");
        if (id == 0) {
            return null;
        }
        return this.penResources.getDrawable(id);
    }
}
