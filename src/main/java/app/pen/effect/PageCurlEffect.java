/*
 * Runs a twelve-frame page-change animation driven by Handler messages with what 0. d, a and e set
 * the page geometry, view size and fill paint. b builds a shadow strip and captures the current
 * page into layerA, and g captures the next page into layerB and starts the frames. Each message
 * slides curLayer left, scales and clips nextLayer, recomputes seven fill rects and calls
 * listener.onUpdate. c paints the fill rects, then the next page, then the current page with the
 * shadow at its right edge. The thirteenth message stops the run, calls onFinish and releases both
 * bitmaps.
 */
package app.pen.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.sdk.pen.engine.SpenPageEffectHandler;

/**
 * Default page effect handler. The current page slides out while the next page grows behind it.
 */
public class PageCurlEffect extends Handler implements SpenPageEffectHandler {

    public Listener listener = null;
    public int viewWidth, viewHeight;
    public PageLayer layerA = null;
    public PageLayer layerB = null;
    /**
     * Which of layerA and layerB slides and which sits behind is chosen in g from direction.
     */
    public PageLayer curLayer, nextLayer;
    public int startX, startY;
    public int pageWidth, pageHeight;
    /**
     * Frames drawn so far; handleMessage ends the run when its value before incrementing reaches
     * 12.
     */
    public int frameIndex;
    public int direction;
    public boolean running;
    /**
     * Regions not covered by either page; c fills each non-empty one with paint.
     */
    public Rect[] dirtyRects = null;
    public Bitmap shadowBitmap = null;
    public Paint paint;

    /**
     * A constructor of PageCurlEffect class.
     */
    public PageCurlEffect(Listener listener) {
        layerA = new PageLayer();
        layerB = new PageLayer();
        // Seven rects, one for each index that handleMessage sets.
        dirtyRects = new Rect[7];

        for (int i = 0; i < dirtyRects.length; i++) {
            dirtyRects[i] = new Rect();
        }

        this.listener = listener;
        running = false;
    }

    @Override
    public void close() {
        // What 0 is the only message this class sends, so this stops any pending frame.
        removeMessages(0);
        running = false;

        if (layerA != null) {
            layerA.release();
            layerA.srcRect = null;
            layerA.dstRect = null;
            layerA = null;
        }

        if (layerB != null) {
            layerB.release();
            layerB.srcRect = null;
            layerB.dstRect = null;
            layerB = null;
        }

        if (shadowBitmap != null) {
            if (shadowBitmap.isRecycled() == false) {
                shadowBitmap.recycle();
                shadowBitmap = null;
            }
        }

        dirtyRects = null;
        listener = null;
    }

    @Override
    public void d(int startX, int startY, int pageWidth, int pageHeight) {
        // Both captures size their bitmaps from these values, so d must run before b and g.
        this.startX = startX;
        this.startY = startY;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }

    @Override
    public void a(int width, int height) {
        // An unchanged size returns at once. A new size is stored and clears running.
        if (width == viewWidth && height == viewHeight) {
            return;
        }

        viewWidth = width;
        viewHeight = height;

        if (running) {
            running = false;
        }
    }

    @Override
    public void e(Paint paint) {
        this.paint = paint;
    }

    @Override
    public boolean b() {
        boolean result = true;

        try {
            // The shadow strip is one tenth of the page width. A 1000-wide page gives a 100 by
            // pageHeight strip. Below 10 the width is 0, createBitmap fails, and b returns false.
            shadowBitmap = Bitmap.createBitmap(pageWidth / 10, pageHeight, Bitmap.Config.ARGB_8888);
        } catch (Exception | OutOfMemoryError error) {
            shadowBitmap = null;
            result = false;
        }

        if (result == false) {
            return false;
        }

        // Horizontal gradient from half-transparent black on the left to fully transparent on the
        // right, clamped at the ends.
        LinearGradient shadow = new LinearGradient(0, 0, pageWidth / 10f,
                0, Color.argb(125, 0, 0, 0), Color.argb(0, 255, 255, 255), Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(shadow);
        Canvas canvas = new Canvas(shadowBitmap);
        canvas.drawRect(new Rect(0, 0, pageWidth / 10, pageHeight), paint);
        // The current page is drawn by the listener into layerA before any animation starts.
        return layerA.capture();
    }

    @Override
    public boolean g(int direction) {
        // layerB's rects stay empty until the first frame, so c skips the next page until then.
        boolean result = layerB.capture();

        if (!result) {
            return false;
        }

        layerA.srcRect.set(0, 0, pageWidth, pageHeight);
        layerA.dstRect.set(startX, startY, startX + pageWidth, startY + pageHeight);

        // For a nonzero direction the captured page A slides out. For zero, layerB moves in from
        // the left over A, which shrinks behind it.
        if (direction != 0) {
            curLayer = layerA;
            nextLayer = layerB;
        } else {
            curLayer = layerB;
            nextLayer = layerA;
        }

        frameIndex = 0;
        this.direction = direction;
        running = true;
        // A delay of 0 queues the first frame on this handler's looper.
        sendEmptyMessageDelayed(0, 0);
        return true;
    }

    @Override
    public void c(Canvas canvas) {
        for (Rect rect : dirtyRects)
            if (!rect.isEmpty()) {
                canvas.drawRect(rect, paint);
            }

        if (!nextLayer.srcRect.isEmpty()) {
            canvas.drawBitmap(nextLayer.bitmap, nextLayer.srcRect, nextLayer.dstRect, null);
        }

        if (!layerA.srcRect.isEmpty()) {
            canvas.drawBitmap(curLayer.bitmap, curLayer.srcRect, curLayer.dstRect, null);
            // The shadow sits just right of the sliding page, at the page's top.
            canvas.drawBitmap(shadowBitmap, curLayer.dstRect.right, startY, null);
        }
    }

    @Override
    public boolean f() {
        return running;
    }

    @Override
    public void handleMessage(Message msg) {
        // Post-increment: fastFrameIdx is the old value, so frames 0 to 11 are drawn and the
        // message that sees 12 ends the run.
        int fastFrameIdx = frameIndex++;

        if (fastFrameIdx == 12) {
            removeMessages(0);
            running = false;

            if (listener != null) {
                listener.onFinish();
            }

            if (layerA != null) {
                layerA.release();
            }

            if (layerB != null) {
                layerB.release();
            }
            return;
        }

        /* Get movement offset of current page */
        float offset;

        if (direction == 0) {
            // frameIndex is already incremented here, so index runs from 12 down to 1. Direction 0
            // therefore starts a full page width to the left and ends one twelfth off.
            int index = (12 - frameIndex) + 1;
            offset = -(pageWidth / 12f * index);
        } else {
            // Example: pageWidth 1200, startX 0, frameIndex 3 gives offset -300. The source starts
            // at x 300 and the destination spans 0 to 900.
            offset = -(pageWidth / 12f * frameIndex);
        }

        offset += startX;

        // A positive offset happens only when startX exceeds the slide so far. The whole page is
        // then drawn, shifted right.
        if (offset > 0) {
            /* Current page is located on outside of view */
            curLayer.srcRect.set(0, 0, pageWidth, pageHeight);
            curLayer.dstRect.set((int) offset, startY, (int) (offset + pageWidth),
                    startY + pageHeight);
        } else {
            /* Current page is located on the inside of view */
            curLayer.srcRect.set((int) -offset, 0, pageWidth, pageHeight);
            curLayer.dstRect.set(0, startY, (int) (offset + pageWidth), startY + pageHeight);
        }

        float scale;

        if (direction == 0) {
            // Direction 0 shrinks the page behind from about 0.998 to 0.98 over frames 1 to 12.
            // The other direction grows it from 0.98 to about 0.998.
            scale = 1.0f - frameIndex * 0.0016666651f;
        } else {
            scale = 0.98f + (frameIndex - 1) * 0.0016666651f;
        }

        float scaledWidth = pageWidth * scale;
        float scaledHeight = pageHeight * scale;

        // Centres the scaled page. With pageWidth 1000 and scale 0.98, scaledWidth is 980 and
        // nextLeft is startX + 10.
        float nextLeft = (pageWidth - scaledWidth) / 2 + startX;
        float nextTop = (pageHeight - scaledHeight) / 2 + startY;
        // The page behind starts no further left than the sliding page's right edge, so it shows
        // only where that page no longer covers.
        float left = Math.max(nextLeft, curLayer.dstRect.right);

        // The hidden screen width is divided by scale to turn it back into source pixels.
        int offX = (int) ((left - nextLeft) / scale);

        nextLayer.srcRect.set(offX, 0, pageWidth, pageHeight);
        nextLayer.dstRect.set((int) left, (int) nextTop, (int) (scaledWidth + nextLeft),
                (int) (scaledHeight + nextTop));

        // Above and below the page behind, right of the sliding page; a rect whose left is not
        // below its right is empty and c skips it.
        dirtyRects[0].set(curLayer.dstRect.right, 0, viewWidth, nextLayer.dstRect.top);
        dirtyRects[1].set(curLayer.dstRect.right, nextLayer.dstRect.bottom, viewWidth, viewHeight);
        // Gap between the sliding page's right edge and the page behind.
        dirtyRects[2]
                .set(curLayer.dstRect.right, nextLayer.dstRect.top, nextLayer.dstRect.left, nextLayer.dstRect.bottom);
        dirtyRects[3].set(
                Math.max(curLayer.dstRect.right, nextLayer.dstRect.right),
                nextLayer.dstRect.top, viewWidth, nextLayer.dstRect.bottom);
        // Rects 4 to 6 cover the areas above, left of and below the sliding page.
        dirtyRects[4].set(0, 0, curLayer.dstRect.right, curLayer.dstRect.top);
        dirtyRects[5].set(0, curLayer.dstRect.top, curLayer.dstRect.left, curLayer.dstRect.bottom);
        dirtyRects[6].set(0, curLayer.dstRect.bottom, curLayer.dstRect.right, viewHeight);

        listener.onUpdate();
        sendEmptyMessageDelayed(0, 0);
    }

    /**
     * A captured page bitmap with the source and destination rects c draws it through.
     */
    public class PageLayer {

        public Rect srcRect = new Rect();
        public Rect dstRect = new Rect();
        public Bitmap bitmap = null;

        public PageLayer() {
        }

        /**
         * Emptying both rects makes c skip the layer's bitmap.
         */
        public void release() {
            if (bitmap != null) {
                bitmap.recycle();
            }
            srcRect.setEmpty();
            dstRect.setEmpty();
            bitmap = null;
        }

        /**
         * Creates a page-sized bitmap that the listener draws into. On failure it returns false
         * and leaves bitmap null.
         */
        public boolean capture() {
            try {
                bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                bitmap = null;
                return false;
            } catch (OutOfMemoryError e) {
                bitmap = null;
                return false;
            }

            Canvas canvas = new Canvas(bitmap);
            listener.onUpdateCanvasLayer2(canvas);
            return true;
        }
    }
}
