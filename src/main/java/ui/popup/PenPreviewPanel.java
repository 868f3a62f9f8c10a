/*
 * onDraw reads only penColor and penSize; the other fields are held for callers and are not drawn.
 */
package ui.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows the current pen as a sample stroke across the panel, in the pen's colour and size.
 */
public class PenPreviewPanel extends View {
    public PenInfoLoader penInfoLoader;
    public ArrayList<PenEntry> penEntries;
    public String penName;
    public float penSize;
    /**
     * Starts at 0, which is fully transparent, so nothing shows until a colour is set.
     */
    public int penColor;
    public String advancedSetting;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PenPreviewPanel(Context context) {
        super(context);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(penColor);
        paint.setStrokeWidth(penSize);
        float y = getHeight() / 2.0F;
        // Example: width 400 draws from 100 to 300 at half the height; the round caps add half the
        // stroke width at each end.
        canvas.drawLine(getWidth() / 4.0F, y, getWidth() * 3 / 4.0F, y, paint);
    }
}
