/*
 * Tests the second pen settings panel inside the drawing activity, with native graphics so colours
 * and bitmaps are real. Before each test the SDK package is installed, the activity is built, and
 * the panel is opened from the pen button with the main looper idled; after each test the panel is
 * closed. touch builds a one-finger event at given coordinates and dispatches it, and pen reads
 * the surface view's pen info, where every panel change is expected to land. The tests cover pen
 * type choice, size and opacity controls, the colour palette and popup, presets, and advanced
 * brush settings.
 */
package com.samsung.android.sdk.pen.settingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.SpenSdkPackage;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.velbemex.obvotix.SpenDrawing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ui.popup.PenPresetItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpenSettingPenLayout2Test {
    /**
     * Prefix of the pen class names; the tests add InkPen, Brush, ChineseBrush or Beautify.
     */
    static final String PEN = "com.samsung.android.sdk.pen.pen.preload.";

    SpenDrawing drawing;
    SpenSettingPenLayout2 panel;

    @Before
    public void openPanelFromPenButton() {
        // Installing before the activity is built lets the panel find its images and strings in
        // the package.
        SpenSdkPackage.install();
        drawing = Robolectric.buildActivity(SpenDrawing.class).setup().get();
        panel = drawing.penLayout;
        drawing.penButton.performClick();
        idle();
    }

    @After
    public void close() {
        panel.close();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent.PointerProperties finger = new MotionEvent.PointerProperties();
        finger.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        at.x = x;
        at.y = y;
        // A single pointer with finger tool type; the event time is now and the down time 0.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1,
                new MotionEvent.PointerProperties[]{finger}, new MotionEvent.PointerCoords[]{at}, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once dispatched.
        event.recycle();
    }

    SpenSettingPenInfo pen() {
        return drawing.surfaceView.penSettingInfo;
    }

    @Test
    public void penButton_opensAndClosesPanel_showingCurrentPen() {
        // On opening, the first menu item is selected and the preview shows a white ink pen at the
        // surface's pen size.
        assertTrue(panel.isShown());
        assertTrue(panel.menuItemViews.get(0).isSelected());
        assertEquals(Color.WHITE, panel.penPreview.penColor);
        assertEquals(pen().size, panel.penPreview.penSize, 0f);
        assertEquals(PEN + "InkPen", panel.penPreview.penName);

        // A second click on the pen button closes the panel.
        drawing.penButton.performClick();
        assertFalse(panel.isShown());
    }

    @Test
    public void penTypeRow_touchedBrushBecomesThePen() {
        // The fourth pen button's foot lies between 147 and 203 dp along the row.
        View touchArea = panel.brushRowHolder.getChildAt(panel.brushRowHolder.getChildCount() - 1);
        // Coordinates go through the panel's own dpToPx, so the touch lands at 170 by 89 dp at any
        // density; the row's last child takes it.
        touch(touchArea, MotionEvent.ACTION_UP, panel.dimensionHelper.dpToPx(170), panel.dimensionHelper.dpToPx(89));

        // An ACTION_UP alone is enough: the brush becomes the pen, the fourth menu item is
        // selected and the first cleared.
        assertEquals(PEN + "Brush", pen().name);
        assertTrue(panel.menuItemViews.get(3).isSelected());
        assertFalse(panel.menuItemViews.get(0).isSelected());
        // A brush's colour takes an alpha: its opacity row shows.
        assertEquals(View.VISIBLE, panel.alphaRow.getVisibility());
        assertEquals(View.VISIBLE, panel.penPreview.getVisibility());
    }

    @Test
    public void sizeAndOpacity_slidersButtonsAndHoldToRepeat_changeThePen() {
        // canvas is the shorter side of the surface; pen sizes are compared as a fraction of it
        // over 360.
        int canvas = Math.min(drawing.surfaceView.getWidth(), drawing.surfaceView.getHeight());
        panel.sizeSeekBar.setProgress(60);
        // Progress counts tenths above the ink pen's smallest setting, 0.5.
        assertEquals("65", panel.sizeLabel.getText().toString());
        // Worked: progress 60 is 6.0 above 0.5, giving 6.5, so the label shows 65 and the pen size
        // is 6.5 times canvas over 360.
        assertEquals((6 + 0.5f) * canvas / 360, pen().size, 0.001f);

        // Each click moves progress by one: 60 to 61, then two decreases to 59.
        panel.sizeIncreaseButton.performClick();
        assertEquals(61, panel.sizeSeekBar.getProgress());
        panel.sizeDecreaseButton.performClick();
        panel.sizeDecreaseButton.performClick();
        assertEquals(59, panel.sizeSeekBar.getProgress());

        // Holding repeats the increase; after 100 ms of idling the ACTION_UP stops it, so another
        // 100 ms leaves progress unchanged.
        panel.sizeIncreaseButton.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(panel.sizeIncreaseButton, MotionEvent.ACTION_UP, 1, 1);
        int held = panel.sizeSeekBar.getProgress();
        assertTrue(held > 61);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(held, panel.sizeSeekBar.getProgress());
        // The held value goes through the same formula: held over ten, plus 0.5, times canvas over
        // 360.
        assertEquals((held / 10f + 0.5f) * canvas / 360, pen().size, 0.001f);

        panel.menuItemViews.get(4).performClick();
        // Worked: progress 49 is expected as alpha 126, and one decrease as 124.
        panel.alphaSeekBar.setProgress(49);
        assertEquals(126, Color.alpha(pen().color));
        panel.alphaDecreaseButton.performClick();
        assertEquals(124, Color.alpha(pen().color));

        // A pen that failed to load takes no size from the buttons, tapped or held.
        panel.penEntries.get(panel.currentPenIndex).pen = null;
        // Progress is read after the pen is cleared, so tap, tap and hold are all checked against
        // it.
        int progress = panel.sizeSeekBar.getProgress();
        panel.sizeIncreaseButton.performClick();
        panel.sizeDecreaseButton.performClick();
        panel.sizeIncreaseButton.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(panel.sizeIncreaseButton, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(progress, panel.sizeSeekBar.getProgress());
    }

    @Test
    public void colourPalette_pagesAndColourPopup_setThePenColour() {
        // The gradation: hue across, darker downwards.
        panel.colorPickerView.layout(0, 0, 360, 100);
        // Worked: on a 360 by 100 picker, x 120 is hue 120 and y 50, halfway down, is value 0.5 at
        // full saturation.
        touch(panel.colorPickerView, MotionEvent.ACTION_DOWN, 120, 50);
        assertEquals(Color.HSVToColor(new float[]{120, 1, 0.5f}), pen().color);

        panel.colorSwatchView.layout(0, 0, 140, 40);
        // Row 1, column 5 of the first page: red.
        touch(panel.colorSwatchView, MotionEvent.ACTION_UP, 90, 10);
        assertEquals(Color.RED, pen().color);

        // Next moves the palette to page 3, where next is disabled; back returns to page 2.
        panel.nextButton.performClick();
        assertEquals(3, panel.paletteView.currentPage);
        assertFalse(panel.nextButton.isEnabled());
        touch(panel.colorSwatchView, MotionEvent.ACTION_UP, 5, 10);
        assertEquals(Color.rgb(128, 0, 0), pen().color);
        panel.backButton.performClick();
        assertEquals(2, panel.paletteView.currentPage);

        // The last cell opens the colour popup; the canvas then picks the colour under a touch.
        touch(panel.colorSwatchView, MotionEvent.ACTION_UP, 135, 35);
        assertEquals(View.VISIBLE, panel.colorPopup.getVisibilityState());
        // While the popup is open, the surface's action for tool type 1 is 5; after done it is 2
        // again.
        assertEquals(5, drawing.surfaceView.getToolTypeAction(1));
        // A known background colour lets the touch on the surface read it back as the pen colour.
        drawing.pageDoc.setBackgroundColor(Color.rgb(10, 200, 30));
        touch(drawing.surfaceView, MotionEvent.ACTION_UP, 60, 60);
        panel.colorPopup.doneButton.performClick();

        assertEquals(Color.rgb(10, 200, 30), pen().color);
        // The picked colour also fills swatch cell 12, which becomes selected.
        assertEquals(Color.rgb(10, 200, 30), panel.colorSwatchView.colors[12]);
        assertEquals(12, panel.colorSwatchView.selectedIndex);
        assertEquals(View.GONE, panel.colorPopup.getVisibilityState());
        assertEquals(2, drawing.surfaceView.getToolTypeAction(1));
    }

    @Test
    public void presets_addSelectDelete_limitAndRepeatMessages() {
        // Adding the unchanged ink pen twice ends in the repeat message; only after a change of
        // pen and size does an add go through, making two presets.
        panel.addPresetButton.performClick();
        assertEquals("Preset already exists.", clickAddAndGetToast());
        panel.menuItemViews.get(4).performClick();
        panel.sizeSeekBar.setProgress(100);
        panel.addPresetButton.performClick();
        assertEquals(2, panel.presetGridView.getCount());
        assertEquals(View.VISIBLE, panel.presetGridView.getVisibility());

        // Clicking preset 0 restores its pen name, its colour and the menu selection.
        panel.presetListAdapter.getView(0, null, panel.presetGridView).performClick();
        assertEquals(PEN + "InkPen", pen().name);
        assertEquals(Color.WHITE, pen().color);
        assertTrue(panel.menuItemViews.get(0).isSelected());

        ViewGroup second = (ViewGroup) panel.presetListAdapter.getView(1, null, panel.presetGridView);
        // Child 2 of a preset row deletes it; penPresets is static, so its contents outlast the
        // test instance.
        second.getChildAt(2).performClick();
        assertEquals(1, SpenSettingPenLayout2.penPresets.size());
        assertEquals(PEN + "InkPen", SpenSettingPenLayout2.penPresets.get(0).info.name);

        // Filling the list to 36 with blank items reaches the limit: the add is refused and the
        // size stays 36.
        while (SpenSettingPenLayout2.penPresets.size() < 36) {
            SpenSettingPenLayout2.penPresets.add(new PenPresetItem());
        }
        assertEquals("Up to 36 presets can be added.", clickAddAndGetToast());
        assertEquals(36, SpenSettingPenLayout2.penPresets.size());
    }

    String clickAddAndGetToast() {
        panel.addPresetButton.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void advancedSettings_chineseBrushAndBeautify() {
        // The advanced button is hidden for the ink pen and shows once the Chinese brush is set
        // and its menu item clicked.
        assertEquals(View.GONE, panel.advancedSettingButton.getVisibility());
        SpenSettingPenInfo brush = new SpenSettingPenInfo();
        brush.name = PEN + "ChineseBrush";
        // Fewer than ten values are not parsed.
        brush.advancedSetting = "5;2";
        panel.setInfo(brush);
        panel.menuItemViews.get(2).performClick();
        assertEquals(View.VISIBLE, panel.advancedSettingButton.getVisibility());

        // The brush's own advanced view opens beside the panel; what it reports reaches the pen.
        ViewGroup parent = (ViewGroup) panel.getParent();
        int children = parent.getChildCount();
        panel.advancedSettingButton.performClick();
        // The brush's advanced view is added to the panel's parent, one child more.
        assertEquals(children + 1, parent.getChildCount());
        // What the view reports is stored unchanged as the pen's advanced setting.
        panel.penChangeListener.onChanged("12;2;5;1;1;18;70;13;0;1;");
        assertEquals("12;2;5;1;1;18;70;13;0;1;", pen().advancedSetting);

        // Turning the switch on changes the pen to Beautify.
        panel.advancedSwitch.setChecked(true);
        assertEquals(PEN + "Beautify", pen().name);
        panel.chinaBrushButtons.get(2).performClick();
        assertTrue(panel.chinaBrushButtons.get(2).isSelected());
        assertEquals("Cursive 2", panel.cursiveLabel.getText().toString());
        // Choosing the third cursive button sets the label and replaces the setting string stored
        // earlier.
        assertEquals("5;2;2;2;1;18;70;5;0;1;", pen().advancedSetting);
    }
}
