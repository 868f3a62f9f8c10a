/*
 * Animates a page change as a slide in two phases, using Handler messages. b captures the current
 * screen from the listener into bitmap, and g starts phase one with message 2. Phase one moves the
 * image width/8 per step until it has fully left the view. The image is then redrawn from the
 * listener, and offset is flipped so the new image starts on the opposite side. Phase two, message
 * 1, moves it back using the percentages in speeds, counting step down from 19. At step 0 the run
 * ends, onFinish is called and the bitmap is recycled, so b must run again before the next g.
 */
package app.pen.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.sdk.pen.engine.SpenPageEffectHandler;

/**
 * A Class to apply a simple slide effect.
 */
public class SlideEffect extends Handler implements SpenPageEffectHandler {

    public int width;
    public int height;

    // Current screen image
    public Bitmap bitmap = null;

    public int direction = 0; // 0:right, 1:left

    public boolean running = false;

    public Paint paint = null;
    /**
     * SRC mode copies the bitmap's pixels, alpha included, over whatever lies beneath.
     */
    public Paint bitmapPaint = null;

    public Listener listener = null;

    /**
     * Percent of the width moved per phase-two step, indexed by step.
     */
    public float[] speeds = null;
    public int step = 0;

    /**
     * Horizontal shift of the image; the strip it leaves uncovered is filled with paint.
     */
    public float offset = 0;

    // For Close
    @Override
    public void close() {
        // Pending slide steps are removed first, so none runs on the fields released below.
        removeMessages(1);
        removeMessages(2);
        running = false;

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        speeds = null;
        bitmapPaint = null;
        listener = null;
        paint = null;
    }

    // For Start
    @Override
    public boolean g(int direction) {
        // Without a capture from b the slide cannot start.
        if (bitmap == null) {
            return false;
        }

        this.step = 0;
        this.offset = 0;
        this.direction = direction;
        running = true;
        sendEmptyMessageDelayed(2, 0);

        return true;
    }

    // For View Size
    @Override
    public void a(int width, int height) {
        // The view size sets both the capture size and the slide distance.
        this.width = width;
        this.height = height;
    }

    // Set paint
    @Override
    public void e(Paint paint) {
        this.paint = paint;
    }

    // For Shot Screen
    @Override
    public boolean b() {
        boolean result = false;

        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception | OutOfMemoryError err) {
            return result;
        }
        Canvas canvas = new Canvas(bitmap);
        listener.onUpdateCanvasLayer(canvas);
        return true;
    }

    // For Draw
    @Override
    public void c(Canvas canvas) {

        canvas.drawBitmap(bitmap, offset, 0, bitmapPaint);

        // A negative offset shifts the image left and uncovers a strip on the right; otherwise the
        // strip is on the left.
        if (offset < 0) {
            canvas.drawRect(width + offset, 0, width, height, paint);
        } else {
            canvas.drawRect(0, 0, offset, height, paint);
        }
    }

    // For Position
    @Override
    public void d(int x, int y, int width, int height) {
    }

    // For Run
    @Override
    public boolean f() {
        return running;
    }

    // For Run
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            // Example: width 800 moves 100 per step, so eight steps reach the edge. A width of 0
            // ends phase one on its first step.
            float distance = width / (float) 8;

            if (direction == 0) {

                offset += distance;
            } else if (direction == 1) {
                offset -= distance;
            }

            listener.onUpdate();

            if (Math.abs(offset) >= width) {
                // Animation is finished. Start normal slide animatiom.
                step = 19;

                // Repaints the snapshot with the listener's current content, which is the image
                // that slides back in.
                Canvas canvas = new Canvas(bitmap);
                listener.onUpdateCanvasLayer(canvas);

                // Places the new image a full width on the opposite side, for example from 800 to
                // -800.
                offset = -offset;
                sendEmptyMessageDelayed(1, 0);
            } else {
                step++;
                sendEmptyMessageDelayed(2, 0);
            }

        } else if (msg.what == 1) {
            float speedWidth = 0;

            // Guards step values past the table by reusing its last entry.
            if (step >= speeds.length) {
                speedWidth = width * speeds[speeds.length - 1] * 0.01f;
            } else {
                speedWidth = width * speeds[step] * 0.01f;
            }

            if (direction == 0) {
                offset += speedWidth;
            } else if (direction == 1) {
                offset -= speedWidth;
            }

            // Step 0 still applies the first entry, then snaps offset to 0 so the image ends
            // exactly in place.
            if (step == 0) {

                offset = 0;
                running = false;
                listener.onFinish();

                running = false;
                bitmap.recycle();
                bitmap = null;
            } else {
                listener.onUpdate();
                step--;
                sendEmptyMessageDelayed(1, 0);
            }
        }
    }

    /**
     * A constructor.
     *
     * @param listener
     */
    public SlideEffect(Listener listener) {
        // The twenty percentages add up to about 100, so phase two moves the image back about one
        // full width. The first five steps, 19 down to 15, move 12.5 each.
        speeds = new float[] {
                0.15f, 0.202164f, 0.27246857f, 0.36722222f, 0.4949274f,
                0.6670434f, 0.89901435f, 1.2116556f, 1.633021f, 2.2009203f,
                2.9663124f, 3.9978771f, 5.388179f, 7.261972f, 9.7873955f,
                12.5f, 12.5f, 12.5f, 12.5f, 12.5f
            };

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        this.listener = listener;
    }
}
