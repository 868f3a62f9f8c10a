package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.util.SpenFont;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import ui.popup.ButtonStyler;
import ui.popup.ColorPaletteView;
import ui.popup.ColorPopup;
import ui.popup.PenAdvancedController;
import ui.popup.PenAttributeHolder;
import ui.popup.PenEntry;
import ui.popup.PenInfoLoader;
import ui.popup.SpenResourceHelper;
import ui.popup.SpenStringResolver;

public class SpenSettingPenLayout2 extends LinearLayout {

    public static final String pageNumBg = new StringBuilder(String.valueOf(SpenSettingPenLayout2.imagePathPrefix))
            .append("snote_page_num_bg").toString();
    public static final String pageNumBgPress = new StringBuilder(String.valueOf(SpenSettingPenLayout2.imagePathPrefix))
            .append("snote_page_num_bg_press").toString();
    public static final String backImagePressKey;

    public View firstSectionView;
    public View secondSectionView;
    public View thirdSectionView;
    public View advancedPanel;
    public View anchorView;
    public ColorPopup colorPopup;
    public int eraserToolAction;
    public View penOptionsView;
    public int penToolAction;
    public PenAttributeHolder penInfoHolder;
    public Timer heightTimer;
    public PenAdvancedController penAdvancedController;
    public Timer longPressTimer;
    public int scrollStep;
    public Drawable previewDrawable;
    public HorizontalScrollView presetScrollView;
    public RelativeLayout magicPenLayout;
    public GridView presetGridView;
    public ViewGroup rootLayout;
    public TextView emptyPresetText;
    public SeekBar alphaSeekBar;
    public SeekBar sizeSeekBar;
    public GradientDrawable firstBackground;
    public GradientDrawable secondBackground;
    public GradientDrawable thirdBackground;
    public SpenSettingViewInterface settingView = null;
    public int alpha = 255;
    public int canvasSize = 1080;
    public ArrayList<View> penButtons;
    public int currentPenIndex;
    public final Handler mHandler;
    public int animationAmount;
    public ColorPaletteView colorPaletteView;
    public int magicPanelY;
    public int normalPanelY;
    public boolean isMagicPenSelected;
    public boolean compactMode;
    public boolean isDragLocked;
    public final Handler handler;
    public final Handler postHandler;
    public boolean increasingSize;
    public boolean decreasingSize;
    public boolean increasingOpacity;
    public boolean decreasingOpacity;
    public final View.OnClickListener penClickListener;
    public final View.OnClickListener presetClickListener;
    public final View.OnClickListener expandClickListener;
    public SpenResourceHelper resourceHelper;
    public SpenStringResolver stringResolver;
    public ButtonStyler buttonStyler;
    public Context context;
    public PenInfoLoader penInfoLoader;
    public int penCount;
    public ArrayList<PenEntry> penEntries;
    public SpenSettingPenInfo currentPenInfo;

    // =========================================================================
    // Visibility override
    // =========================================================================

    @Override
    public void setVisibility(int visibility) {
        // Initialize button styling on first show
        if (visibility == 0 && !buttonStyler.initialized) {
            buttonStyler.initialize();
        }
        // Dismiss the color popup if it is showing
        ColorPopup cp = colorPopup;
        if (cp == null || cp.popupView == null) {
            return;
        }
        if (cp.popupView.isShown()) {
            cp.dismiss();
            if (settingView != null) {
                // After the popup is dismissed, the stored pen and eraser actions are written back
                // for tool types 1 and 2.
                settingView.setToolTypeAction(2, eraserToolAction);
                settingView.setToolTypeAction(1, penToolAction);
            }
        }
        isDragLocked = false;
        super.setVisibility(visibility);
    }

    /**
     * Selects the pen button at the given index and switches the layout
     * between the magic pen panel and the regular pen options.
     */
    public final void selectPenType(int penType) {
        for (int index = 0; index < penCount; index++) {
            // This test does not depend on the loop index, so every iteration repeats the same
            // branch. The panel switch is already settled after the first pass.
            if (penType == penInfoLoader.getPenIndex("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                magicPenLayout.setVisibility(0);
                penOptionsView.setVisibility(8);
                // The regular panel position is saved only on the switch from a regular pen to the
                // magic pen, so repeated magic pen iterations do not overwrite it.
                if (!isMagicPenSelected) {
                    normalPanelY = (int) anchorView.getY();
                }
                restorePanelHeight(magicPanelY);
                isMagicPenSelected = true;
                previewDrawable.setAlpha(alpha);
            } else {
                magicPenLayout.setVisibility(8);
                if (isMagicPenSelected) {
                    magicPanelY = (int) anchorView.getY();
                }
                compactMode = false;
                previewDrawable.setAlpha(255);
                penOptionsView.setVisibility(0);
                int normalY = normalPanelY;
                // 99999 marks a position that has not been stored yet
                if (normalY == 99999) {
                    adjustPanelHeight(resourceHelper.dpToPx(428.0F));
                    normalPanelY = (int) anchorView.getY();
                } else if (isMagicPenSelected) {
                    adjustPanelHeight(normalY);
                }
                isMagicPenSelected = false;
            }
            // Only the requested pen button is selected and clicked; every other button is
            // deselected.
            if (penType == index) {
                penButtons.get(index).setSelected(true);
                penButtons.get(index).performClick();
            } else {
                penButtons.get(index).setSelected(false);
            }
        }
    }

    /**
     * Scrolls the preset scroll view step by step from start to end.
     */
    public final void animateScroll(int period, final float start, final float end) {
        // Any earlier scroll timer is cancelled and the step counter restarted, so a new call
        // always begins from the start value.
        if (longPressTimer != null) {
            longPressTimer.cancel();
        }
        // The step is 2 dp per tick, converted to pixels. The last tick clamps to the end and
        // stops the timer. For example, 0 to 10 px with a 3 px step scrolls to 3, 6, 9, then 10.
        final float step = resourceHelper.dpToPx(2.0F);
        longPressTimer = new Timer();
        scrollStep = 0;
        longPressTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The scroll offset changes on the handler's thread, not the timer thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollStep++;
                        if (start > end) {
                            float x = start - scrollStep * step;
                            if (x > end) {
                                presetScrollView.scrollTo((int) x, 0);
                            } else {
                                presetScrollView.scrollTo((int) end, 0);
                                if (longPressTimer != null) {
                                    longPressTimer.cancel();
                                    longPressTimer = null;
                                }
                            }
                        } else {
                            float x = start + scrollStep * step;
                            if (x < end) {
                                presetScrollView.scrollTo((int) x, 0);
                            } else {
                                presetScrollView.scrollTo((int) end, 0);
                                if (longPressTimer != null) {
                                    longPressTimer.cancel();
                                    longPressTimer = null;
                                }
                            }
                        }
                    }
                });
            }
        }, 10L, period);
    }

    /**
     * Recomputes the panel height from the advanced panel and compact state.
     */
    public final void adjustHeight() {
        int height;
        if (advancedPanel.getVisibility() != 0) {
            height = 366;
        } else if (compactMode) {
            height = 267;
            firstBackground.setColor(0);
            secondBackground.setColor(0);
        } else {
            height = 428;
        }
        // The animation target is the section height plus 41 + 200 dp. For example, the full 428
        // dp panel animates to 669 dp.
        startHeightAnimation(4, getHeight(), resourceHelper.dpToPx(height + 41 + 200));
        adjustPanelHeight(resourceHelper.dpToPx(height));
    }

    /**
     * Animates the layout height from one value to another in steps of 5 pixels.
     */
    public final void startHeightAnimation(int period, final int from, final int to) {
        // A running height animation is cancelled first so two timers never resize the layout at
        // once.
        if (heightTimer != null) {
            heightTimer.cancel();
            heightTimer = null;
        }
        heightTimer = new Timer();
        animationAmount = 0;
        heightTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own thread, so each step is posted to the handler before
                // the layout is changed.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each tick moves the height by 5 px. The step that passes the target is
                        // reset to the target in the same tick. For example, 100 to 112 goes 105,
                        // 110, then 115, which is corrected to 112 before the timer stops.
                        animationAmount += 5;
                        // When from equals to, this takes the growing branch and stops on the
                        // first tick at the target.
                        if (from > to) {
                            int height = from - animationAmount;
                            setLayoutHeight(height);
                            if (height <= to) {
                                setLayoutHeight(to);
                                if (heightTimer != null) {
                                    heightTimer.cancel();
                                    heightTimer = null;
                                }
                            }
                        } else {
                            int height = from + animationAmount;
                            setLayoutHeight(height);
                            if (height >= to) {
                                setLayoutHeight(to);
                                if (heightTimer != null) {
                                    heightTimer.cancel();
                                    heightTimer = null;
                                }
                            }
                        }
                    }
                });
            }
        }, 10L, period);
    }

    /**
     * Shows the preset grid when it has entries, otherwise the empty message.
     */
    public final void updateEmptyState() {
        GridView grid = presetGridView;
        // The grid is null until the preset list has been created, and then nothing changes.
        if (grid == null) {
            return;
        }
        // An empty grid hides itself (8) and shows the no-preset text (0) in its place.
        if (grid.getCount() <= 0) {
            presetGridView.setVisibility(8);
            emptyPresetText.setVisibility(0);
        } else {
            presetGridView.setVisibility(0);
            emptyPresetText.setVisibility(8);
        }
    }

    // =========================================================================
    // UI construction
    // =========================================================================

    /**
     * Creates the preset list panel (GridView + empty state text).
     *
     * @return LinearLayout containing the preset GridView and empty message
     */
    public final LinearLayout createPresetList() {
        LinearLayout container = new LinearLayout(context);
        container.setPadding(
                resourceHelper.dpToPx(18.0F),
                resourceHelper.dpToPx(42.0F),
                resourceHelper.dpToPx(15.0F),
                resourceHelper.dpToPx(5.0F));

        // GridView for presets (4 columns)
        presetGridView = new GridView(context);
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(-1, -1);
        presetGridView.setLayoutParams(gridParams);
        presetGridView.setBackgroundColor(0);
        presetGridView.setCacheColorHint(0);
        presetGridView.setVerticalScrollBarEnabled(true);
        presetGridView.setHorizontalScrollBarEnabled(false);
        presetGridView.setVerticalSpacing(resourceHelper.dpToPx(0.0F));
        presetGridView.setHorizontalSpacing(resourceHelper.dpToPx(0.0F));
        presetGridView.setFocusable(false);
        // The presets are laid out in four columns with no spacing between cells.
        presetGridView.setNumColumns(4);
        // Empty state text (shown when no presets)
        emptyPresetText = new TextView(context);
        // 283dp width, match_parent height, with 8dp left margin
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(resourceHelper.dpToPx(283.0F), -1);
        textParams.setMargins(resourceHelper.dpToPx(8.0F), 0, 0, 0);
        emptyPresetText.setLayoutParams(textParams);
        emptyPresetText.setTypeface(Typeface.SANS_SERIF);
        emptyPresetText.setTextColor(Color.rgb(0x8b, 0x8b, 0x8b));
        emptyPresetText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resourceHelper.dpToPx(12.0F));
        emptyPresetText.setGravity(17); // CENTER
        emptyPresetText.setText(stringResolver.getStringResource("string_no_preset"));
        emptyPresetText.setFocusable(false);
        // The empty message starts hidden; updating the empty state decides which view is shown.
        emptyPresetText.setVisibility(8); // GONE initially
        emptyPresetText.setContentDescription(stringResolver.getStringResource("string_no_preset"));
        emptyPresetText.setPadding(0, resourceHelper.dpToPx(100.0F), 0, 0);

        // Add both views to container
        container.addView(presetGridView);
        container.addView(emptyPresetText);
        return container;
    }

    /**
     * Creates the preset tab header with underline.
     */
    public final View createPresetTab() {
        LinearLayout tab = new LinearLayout(context);
        tab.setLayoutParams(new LinearLayout.LayoutParams(
                resourceHelper.dpToPx(329.0F), resourceHelper.dpToPx(42.0F)));
        tab.setOrientation(1); // VERTICAL

        // Text label
        TextView label = new TextView(context);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
        label.setLayoutParams(labelParams);
        // The weight is set after the params are attached; this works because the label holds the
        // same params object.
        labelParams.weight = 1.0f;
        buttonStyler.applyStyle(label, pageNumBg, pageNumBgPress, pageNumBgPress);
        label.setSingleLine();
        label.setGravity(17); // CENTER
        label.setText(stringResolver.getStringResource("string_preset"));
        label.setShadowLayer(resourceHelper.dpToPx(0.5F),
                resourceHelper.dpToPx(1.0F),
                resourceHelper.dpToPx(1.0F), -1); // WHITE shadow
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, resourceHelper.dpToPx(19.0F));
        label.setTypeface(SpenFont.getTypeFace("Roboto-Regular"));

        // Underline
        View underline = new View(context);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, resourceHelper.dpToPx(2.0F));
        lineParams.leftMargin = resourceHelper.dpToPx(12.0F);
        lineParams.rightMargin = resourceHelper.dpToPx(15.0F);
        underline.setLayoutParams(lineParams);
        buttonStyler.applyBackground(underline, "vienna_subtitle_line");

        // The content description joins the two strings with no separator.
        tab.setContentDescription(new StringBuilder(String.valueOf(stringResolver.getStringResource("string_preset_tab")))
                .append(stringResolver.getStringResource("string_not_selected")).toString());

        // Color state list for text: black -> blue -> blue
        int[][] states = {
            {-16842919, -16842913},  // !pressed && !selected
            {16842919},              // pressed
            {16842913}               // selected
        };
        int[] colors = {Color.rgb(0, 0, 0), Color.rgb(0x1c, 0x7e, 0xc4), Color.rgb(0x1c, 0x7e, 0xc4)};
        label.setTextColor(new ColorStateList(states, colors));
        label.setClickable(false);
        label.setFocusable(true);
        label.setPadding(0, 0, 0, 0);

        tab.addView(label);
        tab.addView(underline);
        // The tab is disabled and the label is not clickable, so the header only displays; the
        // label stays focusable.
        tab.setEnabled(false);
        return tab;
    }

    /**
     * Maps a pen type constant to its step value.
     */
    public final int getStepForType(int penMode) {
        // Pen modes other than 2, 3 and 6 get the default step of 20.
        switch (penMode) {
            case 2: return 12;
            case 3: return 16;
            case 6: return 100;
            default: return 20;
        }
    }

    // =========================================================================
    // Inner classes / interfaces
    // =========================================================================

    public interface ActionListener {
        void onMoved();
        void onResized();
    }

    public interface PopupListener {
        void onPopup(boolean isShowing);
    }

    public interface PresetListener {
        void onAdded(SpenSettingPenInfo penInfo);
        void onDeleted(int penIndex);
        void onSelected(int penIndex);
    }

    /**
     * Repeats the size or opacity adjustment every 20 ms while one of the adjust flags is set.
     */
    public class RepeatAdjuster implements Runnable {
        @Override
        public void run() {
            // Only one adjustment happens per run, checked in this order: size up, size down,
            // opacity up, opacity down.
            if (increasingSize) {
                sizeSeekBar.incrementProgressBy(1);
                float minSize = penEntries.get(currentPenIndex).advancedController.getMinSettingValue();
                if (settingView != null) {
                    // The canvas size is the shorter canvas side. It falls back to 1080 when there
                    // is no setting view or the reported side is 0, so the size formula never
                    // scales by zero.
                    if (settingView.getCanvasWidth() < settingView.getCanvasHeight()) {
                        canvasSize = settingView.getCanvasWidth();
                    } else {
                        canvasSize = settingView.getCanvasHeight();
                    }
                    if (canvasSize == 0) {
                        canvasSize = 1080;
                    }
                } else {
                    canvasSize = 1080;
                }
                // The size is scaled by the shorter canvas side over 360. For example, canvas
                // 1080, progress 20 and minimum 1.0 give 1080 * (2.0 + 1.0) / 360 = 9.0, so each
                // seek bar step adds 0.1 * canvas / 360.
                currentPenInfo.size = canvasSize * (sizeSeekBar.getProgress() / 10.0F + minSize) / 360.0F;
                penEntries.get(currentPenIndex).advancedController.setSize(currentPenInfo.size);
                // Each run reposts a fresh adjuster 20 ms later, so the repeat continues only
                // while a flag stays set. Clearing all four flags ends the chain at the next run.
                postHandler.postDelayed(new RepeatAdjuster(), 20L);
            } else if (decreasingSize) {
                sizeSeekBar.incrementProgressBy(-1);
                float minSize = penEntries.get(currentPenIndex).advancedController.getMinSettingValue();
                if (settingView != null) {
                    if (settingView.getCanvasWidth() < settingView.getCanvasHeight()) {
                        canvasSize = settingView.getCanvasWidth();
                    } else {
                        canvasSize = settingView.getCanvasHeight();
                    }
                    if (canvasSize == 0) {
                        canvasSize = 1080;
                    }
                } else {
                    canvasSize = 1080;
                }
                currentPenInfo.size = canvasSize * (sizeSeekBar.getProgress() / 10.0F + minSize) / 360.0F;
                penEntries.get(currentPenIndex).advancedController.setSize(currentPenInfo.size);
                postHandler.postDelayed(new RepeatAdjuster(), 20L);
            } else if (increasingOpacity) {
                alphaSeekBar.incrementProgressBy(1);
                postHandler.postDelayed(new RepeatAdjuster(), 20L);
            } else if (decreasingOpacity) {
                alphaSeekBar.incrementProgressBy(-1);
                postHandler.postDelayed(new RepeatAdjuster(), 20L);
            }
        }
    }
}
