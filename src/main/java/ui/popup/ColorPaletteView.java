/*
 * The 14 entries of colors back the cells in row-major order, so index = row * 7 + column.
 * showPage copies a page's twelve colours over entries 0 to 11 and leaves the custom entry 12
 * alone, and onDraw paints from the array. A touch and setColor both move selectedIndex, but only
 * a touch goes through selectColor and reaches the listener.
 */
package ui.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The colour palette: two rows of seven cells. Cells 0 to 11 hold the colours of the page shown
 * (pages 2 and 3), cell 12 the custom colour and cell 13 opens the colour popup. A touched cell is
 * selected and reported to the listener with its colour and index.
 */
public class ColorPaletteView extends View {
    public interface OnColorChangeListener {
        void onColorSelected(int color, int colorIndex);
    }

    /**
     * Row 0 is page 2 and row 1 is page 3, hence page - 2 as the index.
     */
    public static final int[][] PAGE_COLORS = {
            {Color.BLACK, Color.DKGRAY, Color.GRAY, Color.WHITE, Color.RED, Color.rgb(255, 128, 0),
                    Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.rgb(128, 0, 255), Color.MAGENTA},
            {Color.rgb(128, 0, 0), Color.rgb(128, 64, 0), Color.rgb(128, 128, 0), Color.rgb(0, 128, 0),
                    Color.rgb(0, 128, 128), Color.rgb(0, 0, 128), Color.rgb(64, 0, 128), Color.rgb(128, 0, 64),
                    Color.rgb(255, 192, 203), Color.rgb(255, 224, 160), Color.rgb(192, 255, 192), Color.rgb(192, 224, 255)}};

    public String resourceMode;
    public float density;
    /**
     * Entry 13 is never written, so it stays 0; its cell is drawn light grey instead.
     */
    public int[] colors = new int[14];
    public int currentPage = 2;
    public int selectedIndex = -1;
    public OnColorChangeListener onColorChangeListener;
    public final Paint paint = new Paint();

    public ColorPaletteView(Context context, String resourceMode, float density) {
        super(context);
        this.resourceMode = resourceMode;
        this.density = density;
        // The custom colour starts white, and showPage does not overwrite it.
        colors[12] = Color.WHITE;
        showPage(2);
    }

    public final void showPage(int page) {
        currentPage = page;
        System.arraycopy(PAGE_COLORS[page - 2], 0, colors, 0, 12);
        invalidate();
    }

    /**
     * Steps from the page passed in, not from currentPage; at page 2 nothing happens.
     */
    public void showPreviousPage(int page) {
        if (page > 2) {
            showPage(page - 1);
        }
    }

    /**
     * At page 3 nothing happens, so stepping stays within pages 2 and 3.
     */
    public void showNextPage(int page) {
        if (page < 3) {
            showPage(page + 1);
        }
    }

    public void selectColor(int colorIndex) {
        selectedIndex = colorIndex;
        invalidate();
        if (onColorChangeListener != null) {
            // For cell 13 the colour passed is entry 13, which is 0.
            onColorChangeListener.onColorSelected(colors[colorIndex], colorIndex);
        }
    }

    public void setColor(int color) {
        updateSelection(color);
    }

    /**
     * Selects the cell of the page or the custom cell holding this colour, alpha left aside, or no
     * cell.
     */
    public void updateSelection(int color) {
        selectedIndex = -1;
        // Cell 13 is never matched, and the first match wins: on page 2, white selects cell 3
        // rather than the custom cell 12, and 0x80FF0000 selects red at cell 4.
        for (int i = 0; i <= 12; i++) {
            if ((colors[i] & 0xffffff) == (color & 0xffffff)) {
                selectedIndex = i;
                break;
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            // The min keeps a touch on the right or bottom edge in range. Example: x = 0.9 * width
            // gives 6.3, so column 6; y = 0.7 * height gives row 1; the index is 13.
            int column = Math.min(6, (int) (event.getX() * 7 / getWidth()));
            int row = Math.min(1, (int) (event.getY() * 2 / getHeight()));
            selectColor(row * 7 + column);
        }
        // Returning true claims the gesture from its down event, which is needed for the up event
        // to arrive here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7.0F;
        float cellHeight = getHeight() / 2.0F;
        for (int i = 0; i < 14; i++) {
            float left = (i % 7) * cellWidth;
            float top = (i / 7) * cellHeight;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(i == 13 ? Color.LTGRAY : colors[i]);
            // The 2 px inset leaves a gap between cells; the selection frame sits 1 px inside the
            // cell, over that gap.
            canvas.drawRect(left + 2, top + 2, left + cellWidth - 2, top + cellHeight - 2, paint);
            if (i == selectedIndex) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLUE);
                canvas.drawRect(left + 1, top + 1, left + cellWidth - 1, top + cellHeight - 1, paint);
            }
        }
    }
}
