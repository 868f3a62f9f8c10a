package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;

import support.helper.layout.params.LayoutRuleHelper;
import ui.popup.SpenResourceHelper;
import ui.popup.SpenStringResolver;
import ui.popup.ColorPickerView;
import ui.popup.ColorPopup;
import ui.popup.ButtonStyler;
import ui.popup.PenEntry;
import ui.popup.PenInfoLoader;

import java.util.ArrayList;

public class SpenSettingPenLayout2 extends LinearLayout {

    public static float density = 1.0f;

    public static final String dividerResourceName = SpenSettingPenLayout2.resourcePrefix + "snote_popup_divider";
    public static final String popupBackgroundResName = SpenSettingPenLayout2.resourcePrefix + "vienna_popup_bg";
    public static final String extraResourceName;
    public static final String seekThumbNormalResName;
    public static final String seekThumbPressedResName;
    public static final String seekThumbFocusedResName;
    public static final String secondTrackImage;

    public static boolean isPopupDisabled;
    public Rect boundsRect;
    public Context context;
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    public RelativeLayout rootLayout;
    public SpenResourceHelper dimensionHelper;
    public PopupListener popupListener = null;
    public SpenSettingViewInterface settingView = null;
    public boolean firstLaunch;
    public GradientDrawable centerBackground;
    public Drawable backgroundDrawable;
    public int alpha = 255;
    public Handler deferredHandler;
    public ColorPopup colorPopup;
    public int gestureState;
    public boolean isPenSettingActive;
    public int contentHeight;
    public int canvasSize = 1080;
    public int lastToolSetting;
    public int lowerBoundSentinel;
    public View advancedPanel;
    public LinearLayout bottomBar;
    public RelativeLayout contentLayout;
    public RelativeLayout footerLayout;
    public View headerLayout;
    public View headerView;
    public View spacerView;
    public View footerView;
    public View bodyView;
    public ArrayList<ImageButton> chinaBrushButtons;
    public SeekBar alphaSeekBar;
    public ArrayList<View> menuItemViews;
    public RelativeLayout magicPenContainer;
    public View bottomPanel;
    public View rightButtonView;
    public View leftButtonView;
    public View firstButton;
    public View advancedToggleView;
    public View pageContainer;
    public TextView secondLabel;
    public int advancedIndex;
    public int penToolAction;
    public int eraserToolAction;
    public boolean isExpandedState;
    public View chinaBrushLayout;
    public TextView alphaLabel;
    public ColorPickerView colorPickerView;
    public ButtonStyler buttonStyler;
    public SpenStringResolver stringResolver;
    public ArrayList<PenEntry> penEntries;
    public boolean hasPendingChange;
    public PenInfoLoader penInfoLoader;
    public SpenSettingPenInfo currentPenInfo;
    public Switch advancedSwitch;

    public final View.OnClickListener closeClickListener;
    public final View.OnClickListener closeClickListener2;
    public final View.OnClickListener addClickListener;
    public final View.OnTouchListener touchConsumer;
    public final View.OnHoverListener hoverConsumer;
    public final View.OnClickListener optionClickListener;

    public final void initPopupLayout() {
        this.colorPopup = new ColorPopup(this.context, this.rootLayout, density, 0, 0);
        if (this.colorPopup == null) {
            return;
        }

        this.firstButton = this.colorPopup.firstButton;
        this.firstButton.setOnClickListener(this.addClickListener);
        this.leftButtonView = this.colorPopup.leftButton;
        this.rightButtonView = this.colorPopup.rightButton;
        this.rightButtonView.setOnClickListener(this.closeClickListener2);
    }

    public final SeekBar createSeekBar() {
        SeekBar seekBar = new SeekBar(this.context);
        // -2 is WRAP_CONTENT, so the height follows the thumb and track.
        RelativeLayout.LayoutParams seekBarLayoutParams = new RelativeLayout.LayoutParams(dimensionHelper.dpToPx(190.0f), -2);
        seekBarLayoutParams.alignWithParent = true;
        LayoutRuleHelper.applyCenterRules(seekBarLayoutParams, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_VERTICAL, seekBar, seekBarLayoutParams);
        seekBar.setPadding(dimensionHelper.dpToPx(10.0f), 0, dimensionHelper.dpToPx(10.0f), 0);
        int thumbWidth = 22;
        int thumbHeight = 22;
        String normalState = seekThumbNormalResName;
        String pressedState = seekThumbPressedResName;
        String focusedState = seekThumbFocusedResName;
        Drawable thumb = dimensionHelper.createScaledSelectorDrawable(normalState, pressedState, focusedState, thumbWidth, thumbHeight);
        seekBar.setThumb(thumb);

        // Created once and reused. Every seek bar built here wraps this same GradientDrawable
        // instance in its own ClipDrawable.
        if (centerBackground == null) {
            centerBackground = new GradientDrawable();
            centerBackground.setColor(Color.TRANSPARENT);
            centerBackground.setCornerRadius(dimensionHelper.dpToPx(4.5f));
        }

        // Gravity 3 is Gravity.LEFT and orientation 1 is ClipDrawable.HORIZONTAL. The transparent
        // shape is revealed from the left edge, in proportion to the drawable's level.
        ClipDrawable progressDrawable = new ClipDrawable(centerBackground, 3, 1);
        String w = secondTrackImage;
        int width = 190;
        int height = 9;
        Drawable backgroundDrawable = dimensionHelper.getScaledDrawable(w, width, height);

        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        InsetDrawable insetDrawable = new InsetDrawable(backgroundDrawable, left, top, right, bottom);
        // Layer order matters: the inset track image is drawn first and the clipped progress layer
        // is drawn over it.
        seekBar.setProgressDrawable(new LayerDrawable(new Drawable[]{insetDrawable, progressDrawable}));
        return seekBar;
    }

    public final ViewGroup createBackgroundLayout() {
        RelativeLayout backgroundLayout = new RelativeLayout(this.context);
        // -1 is MATCH_PARENT for both dimensions.
        backgroundLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

        ImageView backgroundImage = new ImageView(this.context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.alignWithParent = true;
        // 9 and 10 are the values of RelativeLayout.ALIGN_PARENT_LEFT and ALIGN_PARENT_TOP.
        LayoutRuleHelper.applyEdgeRules(params, 9, 10, backgroundImage, params);

        buttonStyler.applyBackground(backgroundImage, popupBackgroundResName);

        backgroundLayout.setOnTouchListener(this.touchConsumer);
        backgroundLayout.setOnHoverListener(this.hoverConsumer);
        backgroundLayout.addView(backgroundImage);
        return backgroundLayout;
    }

    /**
     * Keeps the layout inside boundsRect with room for at least 250x163dp. A margin that would
     * push the view past the right or bottom edge is pulled back to the bounds size minus the
     * minimum, never below 0. For example, with bounds 1080px wide and a 750px minimum, leftMargin
     * becomes 330.
     */
    public final void adjustPosition() {
        int[] location = new int[2];
        int minWidth = this.dimensionHelper.dpToPx(250.0F);
        int minHeight = this.dimensionHelper.dpToPx(163.0F);
        this.getLocationOnScreen(location);
        MarginLayoutParams layoutParams = (MarginLayoutParams) this.getLayoutParams();
        if (location[0] < this.boundsRect.left) {
            layoutParams.leftMargin = 0;
        }

        if (location[1] < this.boundsRect.top) {
            layoutParams.topMargin = 0;
        }

        int availableWidth;
        if (this.boundsRect.right - location[0] < minWidth) {
            availableWidth = this.boundsRect.width() - minWidth;
            if (availableWidth < 0) {
                availableWidth = 0;
            }

            layoutParams.leftMargin = availableWidth;
        }

        if (this.boundsRect.bottom - location[1] < minHeight) {
            // The same variable holds the vertical room here.
            availableWidth = this.boundsRect.height() - minHeight;
            if (availableWidth < 0) {
                availableWidth = 0;
            }

            layoutParams.topMargin = availableWidth;
        }

        this.setLayoutParams(layoutParams);
    }

    public void updateForPen(String penTag) {
        if (this.penInfoLoader == null || this.penEntries == null) {
            return;
        }

        int penIndex = this.penInfoLoader.indexOf(penTag);
        if (penIndex == -1) {
            return;
        }

        // The lazy load is keyed by currentPenInfo.name, not by penTag. If the entry for penTag is
        // still empty afterwards, nothing on screen changes.
        if (this.penEntries.get(penIndex).loadedPen == null) {
            this.penInfoLoader.loadPen(this.context, this.currentPenInfo.name);
            if (this.penEntries.get(penIndex).loadedPen == null) {
                return;
            }
        }

        String advancedSetting;

        // Package detection for special pen types
        boolean isBeautifyOrBrush = this.isBeautifyPenPackage(this.currentPenInfo.name) ||
                this.isChineseBrushPackage(this.currentPenInfo.name);

        // The beautify/brush branch runs only while pen settings are active and the Beautify pen
        // is known to the loader.
        if (isBeautifyOrBrush && this.isPenSettingActive && this.isBeautifySupported()) {
            boolean isBeautify = this.isBeautifyPenPackage(this.currentPenInfo.name);

            // Update switch state if needed
            if (this.advancedSwitch.isChecked() != isBeautify) {
                this.advancedSwitch.setChecked(isBeautify);
            }

            this.updateLeftPanel(true);

            // Side panels are updated only while the brush layout is hidden.
            if (this.chinaBrushLayout.getVisibility() != View.VISIBLE) {
                if (isBeautify) {
                    this.updateRightPanel(true);
                }
                this.updateCenterPanel(isBeautify);
            }

            if (isBeautify) {
                advancedSetting = this.currentPenInfo.advancedSetting;
                this.advancedIndex = getAdvancedIndex(advancedSetting);

                // Only the button at advancedIndex is selected. All others are cleared.
                for (int i = 0; i < this.chinaBrushButtons.size(); ++i) {
                    ImageButton button = this.chinaBrushButtons.get(i);
                    button.setSelected(this.advancedIndex == i);
                }

                this.setProgressFromString(advancedSetting);
            }

            // 0 is View.VISIBLE.
            if (this.advancedPanel.getVisibility() == 0) {
                this.advancedPanel.setVisibility(View.GONE);
            }

            int panelHeight;
            int marginTop;
            if (isBeautify) {
                // contentHeight counts as a real height only when it is neither -2 (WRAP_CONTENT)
                // nor 0. A stored height whose room above the divider is under 366dp is kept as
                // is, and the panel is not resized to 504dp.
                if (this.contentHeight - this.dimensionHelper.dpToPx(1.0F / density) < this.dimensionHelper.dpToPx(366.0F) &&
                        this.contentHeight != -2 && this.contentHeight != 0) {
                    // Keep the current content height
                    this.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, this.contentHeight));
                    RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                            -1, this.dimensionHelper.dpToPx(1.0F / density));
                    // The divider sits at the bottom of the content: its top margin is
                    // contentHeight minus the divider thickness.
                    dividerParams.setMargins(0, this.contentHeight - this.dimensionHelper.dpToPx(1.0F / density), 0, 0);
                    this.bottomPanel.setLayoutParams(dividerParams);
                    this.adjustPanelHeight(this.dimensionHelper.dpToPx(504.0F));
                    return;
                }

                panelHeight = this.dimensionHelper.dpToPx(504.0F);
                marginTop = panelHeight - this.dimensionHelper.dpToPx(1.0F / density);

                // If the root is shorter than the 504dp panel, the panel shrinks to the root
                // height minus 41dp. The divider is kept on its bottom edge.
                if (this.rootLayout.getHeight() > 0 && this.rootLayout.getHeight() < panelHeight) {
                    panelHeight = this.rootLayout.getHeight() - this.dimensionHelper.dpToPx(41.0F);
                    marginTop = panelHeight - this.dimensionHelper.dpToPx(1.0F / density);
                }

                this.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, panelHeight));
                // The page area is the panel height less 130dp.
                this.pageContainer.setLayoutParams(new RelativeLayout.LayoutParams(-1, panelHeight - this.dimensionHelper.dpToPx(130.0F)));
                RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                        -1, this.dimensionHelper.dpToPx(1.0F / density));
                dividerParams.setMargins(0, marginTop, 0, 0);
                this.bottomPanel.setLayoutParams(dividerParams);
                // Only this path stores the new height, so the 366dp check above sees it on the
                // next call.
                this.contentHeight = panelHeight;
                this.adjustPanelHeight(this.dimensionHelper.dpToPx(504.0F));
            } else {
                if (this.contentHeight - this.dimensionHelper.dpToPx(1.0F / density) < this.dimensionHelper.dpToPx(366.0F) &&
                        this.contentHeight != -2 && this.contentHeight != 0) {
                    return;
                }

                // 428dp plus one divider thickness, with the divider placed on the last row of
                // that height.
                panelHeight = this.dimensionHelper.dpToPx(428.0F + 1.0F / density);
                marginTop = panelHeight - this.dimensionHelper.dpToPx(1.0F / density);
                this.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                if (this.rootLayout.getHeight() > 0 && this.rootLayout.getHeight() < panelHeight) {
                    panelHeight = this.rootLayout.getHeight() - this.dimensionHelper.dpToPx(41.0F);
                    marginTop = panelHeight - this.dimensionHelper.dpToPx(1.0F / density);
                }

                this.pageContainer.setLayoutParams(new RelativeLayout.LayoutParams(-1, panelHeight));
                RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                        -1, this.dimensionHelper.dpToPx(1.0F / density));
                dividerParams.setMargins(0, marginTop, 0, 0);
                this.bottomPanel.setLayoutParams(dividerParams);
                this.adjustPanelHeight(this.dimensionHelper.dpToPx(428.0F));
            }
        } else {
            PenEntry penItem = this.penEntries.get(penIndex);

            // When attribute 1 of the loaded pen is set, the advanced panel is shown. Otherwise it
            // is hidden.
            if (penItem.loadedPen.getPenAttribute(1)) {
                if (this.advancedPanel.getVisibility() == View.VISIBLE) {
                    if (this.advancedToggleView.getVisibility() == View.VISIBLE) {
                        this.updateLeftPanel(false);
                        this.updateRightPanel(false);
                        this.updateCenterPanel(false);
                    }
                    this.adjustPanelHeight(this.contentHeight);
                } else {
                    this.advancedPanel.setVisibility(View.VISIBLE);

                    if (this.advancedToggleView.getVisibility() == View.VISIBLE) {
                        this.updateLeftPanel(false);
                        this.updateRightPanel(false);
                        this.updateCenterPanel(false);
                    }

                    // A contentHeight of 0 or less means no height has been recorded yet, so the
                    // 428dp default is used.
                    if (this.contentHeight <= 0) {
                        this.adjustPanelHeight(this.dimensionHelper.dpToPx(428.0F));
                    } else if (this.contentHeight >= this.dimensionHelper.dpToPx(366.0F)) {
                        // gestureState holds the last height seen in onSizeChanged. The expected
                        // height is contentHeight plus the divider, 41dp and 62dp. Only a taller
                        // view grows the panel, and it grows by 62dp.
                        int expectedHeight = this.dimensionHelper.dpToPx(1.0F / density + 41.0F + 62.0F) + this.contentHeight;
                        if (this.gestureState > expectedHeight) {
                            this.adjustPanelHeight(this.dimensionHelper.dpToPx(62.0F) + this.contentHeight);
                        } else if (this.lastToolSetting == 8) {
                            this.adjustPanelHeight(1000);
                        }
                    }
                }
            } else if (this.advancedPanel.getVisibility() != View.GONE || this.advancedToggleView.getVisibility() != View.GONE) {
                this.advancedPanel.setVisibility(View.GONE);
                this.updateLeftPanel(false);
                this.updateRightPanel(false);
                this.updateCenterPanel(false);
                // With no recorded height, the panel falls back to 366dp.
                if (this.contentHeight <= 0) {
                    this.adjustPanelHeight(this.dimensionHelper.dpToPx(366.0F));
                } else {
                    this.adjustPanelHeight(this.contentHeight);
                }
            } else {
                this.updateLeftPanel(false);
                this.updateRightPanel(false);
                this.updateCenterPanel(false);
                this.adjustPanelHeight(this.contentHeight);
            }
        }
    }

    // Shrinks the text size from 20 until the text fits into maxWidth
    public final void fitTextSize(TextView textView, int maxWidth) {
        float fontSize = 20.0f;

        do {
            // measure(0, 0) uses UNSPECIFIED specs, so the measured width is the text's natural
            // width at the current size.
            textView.measure(0, 0);
            if (textView.getMeasuredWidth() <= maxWidth) {
                break;
            }
            fontSize -= 1.0f;
            textView.setTextSize(0, this.dimensionHelper.dpToPx(fontSize));
        } while (true);

        // Applies the final size again. This is needed when the text already fit at 20, since no
        // size was set inside the loop.
        textView.setTextSize(0, this.dimensionHelper.dpToPx(fontSize));
    }

    /**
     * Returns 0 unless the array has exactly 10 entries.
     */
    public final int getSettingValue(int[] parsedArray, int index) {
        if (parsedArray == null || parsedArray.length != 10) {
            return 0;
        }
        return parsedArray[index];
    }

    /**
     * A setting string must be exactly 10 integers separated by ';'. Anything else returns 0.
     * String.split drops trailing empty strings, so "1;2;;;;;;;;" gives 2 parts and returns 0. A
     * non-numeric part makes Integer.parseInt throw NumberFormatException.
     */
    public final int parseSettingValue(String settingString, int index) {
        String[] parts = settingString.split(";");

        boolean isValid = !settingString.isEmpty() && parts.length == 10;

        if (!isValid) {
            return 0;
        }

        String valueAtIndex = parts[index];
        return Integer.parseInt(valueAtIndex);
    }

    // Maps the first advanced-setting value to the index of its brush button
    public final int getAdvancedIndex(String settingString) {
        // For example, "5;0;0;0;0;0;0;0;0;0" selects button 2. Values not listed, including 0,
        // land on button 0, the same as 11.
        int value = parseSettingValue(settingString, 0);

        if (value == 1) {
            return 4;
        } else if (value == 3) {
            return 5;
        } else if (value == 5) {
            return 2;
        } else if (value == 6) {
            return 3;
        } else if (value == 11) {
            return 0;
        } else if (value == 12) {
            return 1;
        }

        return 0;
    }

    /**
     * The root layout's rectangle in screen coordinates. For example, a 1080x1800 root at (0, 72)
     * gives (0, 72, 1080, 1872).
     */
    public final Rect getContentRect() {
        int[] rootLocation = new int[2];
        Rect contentRect;
        (contentRect = new Rect()).left = 0;
        contentRect.top = 0;
        contentRect.right = 0;
        contentRect.bottom = 0;
        this.rootLayout.getLocationOnScreen(rootLocation);
        contentRect.left = 0 + rootLocation[0];
        contentRect.top = 0 + rootLocation[1];
        contentRect.right = rootLocation[0] + this.rootLayout.getWidth();
        contentRect.bottom = rootLocation[1] + this.rootLayout.getHeight();
        return contentRect;
    }

    public final boolean isBeautifySupported() {
        // Support is decided only by whether the loader lists the Beautify pen class.
        return this.penInfoLoader.indexOf("com.samsung.android.sdk.pen.pen.preload.Beautify") > -1;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // A NullPointerException from fields not yet set up is dropped. Any step after the throw,
        // including the super call, is skipped.
        try {
            this.orientation = newConfig.orientation;

            // Orientation is stored even on first launch. Bounds and margins are refreshed only
            // after first launch, and margins only while the view is not GONE.
            if (this.firstLaunch) {
            } else {
                this.boundsRect.set(this.getContentRect());
                if (this.getVisibility() != View.GONE) {
                    this.updateLayoutMargins();
                }
            }

            super.onConfigurationChanged(newConfig);

            if (this.colorPopup != null) {
                this.colorPopup.setCanvasSize(this.settingView.getCanvasWidth(), this.settingView.getCanvasHeight());
            }
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        try {
            // Stored here and read by updateForPen when choosing the panel height.
            this.gestureState = newHeight;
            if (!this.hasPendingChange) {
                this.dimensionHelper.dpToPx(1.0F / density + 41.0F);
            }

            int minLayoutWidthPx = this.dimensionHelper.dpToPx(250.0F);
            int minLayoutHeightPx = this.dimensionHelper.dpToPx(163.0F);
            // Below 250x163dp, the bounds are refreshed and the position is clamped again.
            if (newWidth < minLayoutWidthPx || newHeight < minLayoutHeightPx) {
                this.boundsRect.set(this.getContentRect());
                this.adjustPosition();
            }

            (new Handler()).post(new Runnable() {
                @Override
                public void run() {
                    SpenSettingPenLayout2.this.requestLayout();
                }
            });
            super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) { return super.onTouchEvent(event); }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        try {
            if (!isPopupDisabled) {
                for (int i = 0; i < this.menuItemViews.size(); ++i) {
                    // Applies only to the selected menu item whose id is 1005.
                    if (this.menuItemViews.get(i).isSelected() &&
                            this.menuItemViews.get(i).getId() == 1005) {
                        this.showAdvancedPanel(this.lowerBoundSentinel);
                        this.magicPenContainer.setVisibility(View.VISIBLE);
                        // A progress of 0 still shows "1%", placed at a fixed 45dp/5dp offset.
                        if (this.alphaSeekBar.getProgress() == 0) {
                            this.alphaLabel.setText("1%");
                            this.alphaLabel.setX(dimensionHelper.dpToPx(45.0F));
                            this.alphaLabel.setY(dimensionHelper.dpToPx(5.0F));
                        }

                        // The background alpha is applied 200ms later, not immediately.
                        this.deferredHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                backgroundDrawable.setAlpha(alpha);
                            }
                        }, 200L);
                    }
                }
            }
        } catch (NullPointerException e) {
        }

        // When this view itself becomes visible, it is moved back inside the root layout's
        // on-screen rectangle if any part of it falls outside.
        if (changedView == this && visibility == View.VISIBLE) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            boundsRect.set(getContentRect());
            Rect location2 = boundsRect;
            Rect location1 = new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
            if (!location2.contains(location1)) {
                adjustPosition();
            }
        }

        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        try {
            // These early returns also skip super.onWindowVisibilityChanged.
            if (this.colorPopup == null) {
                return;
            }

            if (this.colorPopup.popupView == null) {
                return;
            }

            // Only while the color popup is on screen, the popup is refreshed and the stored
            // actions are reapplied: tool type 2 gets eraserToolAction, then tool type 1 gets
            // penToolAction.
            if (this.colorPopup.popupView.isShown()) {
                this.colorPopup.refreshPopup();

                if (this.settingView != null) {
                    this.settingView.setToolTypeAction(2, this.eraserToolAction);
                    this.settingView.setToolTypeAction(1, this.penToolAction);
                }
            }
        } catch (NullPointerException e) {
        }

        super.onWindowVisibilityChanged(visibility);
    }
}
