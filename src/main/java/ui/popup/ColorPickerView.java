/*
 * colorAt maps a point to an HSV colour at full saturation: x picks the hue and y the brightness,
 * matching the two gradients onDraw lays over each other. Every touch action, whether down, move
 * or up, is reported, so dragging streams colours to the listener.
 */
package ui.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * The gradation: hue across, full colour at the top down to black at the bottom. A touch reports
 * the colour under it to the listener.
 */
public class ColorPickerView extends View {
    public interface OnColorChangedListener {
        void onColorChanged(int color, int x, int y);
    }

    public String resourceMode;
    public float density;
    public OnColorChangedListener colorListener;
    public final Paint paint = new Paint();

    public ColorPickerView(Context context, String resourceMode, float density) {
        super(context);
        this.resourceMode = resourceMode;
        this.density = density;
    }

    public int colorAt(float x, float y) {
        // Example: x at half the width gives hue 180, which is cyan; the hue is clamped to 0
        // through 359.
        float hue = Math.max(0, Math.min(359, 360 * x / getWidth()));
        // Example: y at a quarter of the height gives value 0.75; the bottom edge gives black.
        float value = Math.max(0, Math.min(1, 1 - y / getHeight()));
        return Color.HSVToColor(new float[]{hue, 1, value});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colorListener != null && getWidth() > 0 && getHeight() > 0) {
            colorListener.onColorChanged(colorAt(event.getX(), event.getY()), (int) event.getX(), (int) event.getY());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] hues = new int[7];
        for (int i = 0; i < 7; i++) {
            // The stops are 0, 60, and so on up to 300, then 0 again, so the strip ends on red as
            // it began.
            hues[i] = Color.HSVToColor(new float[]{i * 60 % 360, 1, 1});
        }
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        // The second pass darkens from nothing at the top to black at the bottom, over the hue
        // strip.
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
