package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

import ui.popup.ButtonStyler;
import ui.popup.ColorPaletteView;
import ui.popup.ColorPickerView;
import ui.popup.ColorPopup;
import ui.popup.PenAdvancedController;
import ui.popup.PenInfoLoader;
import ui.popup.PenPresetItem;
import ui.popup.PenPreviewPanel;
import app.pen.setting.ui.widget.popup.SettingViewHelper;
import ui.popup.SpenResourceHelper;
import ui.popup.SpenStringResolver;
import common.util.math.helper.MathHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class SpenSettingPenLayout2 extends LinearLayout {
    public static float density = 1.0F;
    public static List<PenPresetItem> penPresets;
    public static boolean isColorPickerOpen;
    // Drawable resource names, prefixed with the resource prefix
    public static final String DIVIDER_RESOURCE = new StringBuilder(String.valueOf(SpenSettingPenLayout2.resourcePrefix))
            .append("snote_popup_divider").toString();
    public static final String LINE_RESOURCE = new StringBuilder(String.valueOf(SpenSettingPenLayout2.resourcePrefix))
            .append("snote_popup_line").toString();
    public static final String POPUP_BG_RESOURCE = new StringBuilder(String.valueOf(SpenSettingPenLayout2.resourcePrefix))
            .append("vienna_popup_bg02").toString();
    public static final String PAGE_NUM_PRESSED_RESOURCE = new StringBuilder(String.valueOf(SpenSettingPenLayout2.resourcePrefix))
            .append("snote_page_num_bg_press").toString();
    public static final String POPUP_RESOURCE;
    public View sizeIncreaseButton;
    public boolean isAdvancedShown;
    public View sizeDecreaseButton;
    public View alphaIncreaseButton;
    public View alphaDecreaseButton;
    public View palettePreviousButton;
    public View paletteNextButton;
    public RelativeLayout penTabContainer;
    public ColorPaletteView colorSwatchView;
    public ColorPickerView colorPickerView;
    public List<SpenSettingPenInfo> penInfoList;
    public View advancedPanel;
    public View bottomPanel;
    public SpenPenPresetListAdapter presetListAdapter;
    public View closeButton;
    public View closeHoverButton;
    public ColorPopup colorPopup;
    public View brushRow;
    public int spenToolAction;
    public int fingerToolAction;
    public View brushSettingPanel;
    public TextView cursiveLabel;
    public TextView sustenanceLabel;
    public TextView dummyLabel;
    public SettingViewHelper viewHelper;
    public TextView modulationLabel;
    public Timer seekTimer;
    public Switch advancedSwitch;
    public ArrayList<ImageButton> chinaBrushButtons;
    public SeekBar cursiveSeekBar;
    public SeekBar sustenanceSeekBar;
    public SeekBar dummySeekBar;
    public PenAdvancedController scrollView;
    public SeekBar modulationSeekBar;
    public View cursiveIncreaseButton;
    public TextView sizeLabel;
    public View sustenanceIncreaseButton;
    public TextView alphaLabel;
    public View dummyIncreaseButton;
    public View modulationIncreaseButton;
    public Timer updateTimer;
    public View headerView;
    public View cursiveDecreaseButton;
    public int savedOffset;
    public RelativeLayout mainLayout;
    public View sustenanceDecreaseButton;
    public RelativeLayout contentLayout;
    public View dummyDecreaseButton;
    public Drawable backgroundDrawable;
    public LinearLayout bottomBar;
    public View modulationDecreaseButton;
    public PenPreviewPanel penPreview;
    public Button applyButton;
    public HorizontalScrollView presetScrollView;
    public RelativeLayout magicPenContainer;
    public GridView presetGridView;
    public ViewGroup brushPageHolder;
    public ViewGroup brushSection;
    public SeekBar alphaSeekBar;
    public SeekBar sizeSeekBar;
    public GradientDrawable solidColorDrawable;
    public GradientDrawable alphaColorDrawable;
    public View addPresetButton;
    public GradientDrawable advancedColorDrawable;
    public View advancedSettingButton;
    public int displayMode = 1;
    public SpenSettingViewInterface settingView = null;
    public PopupListener popupListener = null;
    public int alpha = 255;
    public int canvasSize = 1080;
    public boolean hasPendingChange;
    public ArrayList<View> menuItemViews;
    public int currentPenIndex;
    public PresetListener presetListener;
    public int lastToolSetting;
    public int panelHeight;
    public int gestureState;
    public int advancedHeight;
    public int selectedPresetIndex;
    public boolean firstLaunch;
    public final Handler handler;
    public int layoutMode;
    public ColorPaletteView modeSwitcher;
    public int frameHeight;
    public int lowerBoundSentinel;
    public boolean isExpandedState;
    public boolean isMagicPenSelected;
    public boolean isDragLocked;
    public RelativeLayout overlayLayout;
    public final Handler uiHandler;
    public final Handler postHandler;
    public boolean increasingSize;
    public boolean decreasingSize;
    public boolean increasingOpacity;
    public boolean decreasingOpacity;
    public final SpenPenInterface.ChangeListener penChangeListener;
    public int advancedIndex;
    public boolean isPenSettingActive;
    public final SpenPenPresetListAdapter.OnClickPresetItemListener presetItemListener;
    public boolean hasPositionedPicker;
    public final ColorPaletteView.OnColorSelectedListener colorChangeListener;
    public final ColorPickerView.OnColorChangedListener paletteColorListener;
    public Handler deferredHandler;
    public final SeekBar.OnSeekBarChangeListener alphaSeekListener;
    public final SeekBar.OnSeekBarChangeListener sizeSeekListener;
    public final View.OnLongClickListener sizeIncreaseLongClick;
    public final View.OnTouchListener presetTouchListener;
    public final View.OnHoverListener hoverListener;
    public final View.OnTouchListener sizeIncreaseTouch;
    public final View.OnLongClickListener sizeDecreaseLongClick;
    public final View.OnTouchListener sizeDecreaseTouch;
    public final View.OnLongClickListener alphaIncreaseLongClick;
    public final View.OnTouchListener alphaIncreaseTouch;
    public final View.OnLongClickListener alphaDecreaseLongClick;
    public final View.OnTouchListener alphaDecreaseTouch;
    public final View.OnClickListener sizeIncreaseClick;
    public final View.OnClickListener sizeDecreaseClick;
    public final View.OnClickListener alphaIncreaseClick;
    public final View.OnClickListener alphaDecreaseClick;
    public final View.OnClickListener palettePreviousClick;
    public final View.OnClickListener paletteNextClick;
    public final View.OnClickListener presetClick;
    public final View.OnClickListener colorPopupCloseClick;
    public final View.OnClickListener popupToggleClick;
    public final View.OnClickListener colorPopupDoneClick;
    public final View.OnTouchListener touchConsumer;
    public final View.OnHoverListener hoverConsumer;
    public final View.OnClickListener advancedToggleClick;
    public final View.OnClickListener addPresetClick;
    public View.OnTouchListener presetAreaTouch;
    public final CompoundButton.OnCheckedChangeListener advancedSwitchListener;
    public final View.OnClickListener modeButtonClick;
    public final SeekBar.OnSeekBarChangeListener cursiveSeekListener;
    public final SeekBar.OnSeekBarChangeListener sustenanceSeekListener;
    public final SeekBar.OnSeekBarChangeListener dummySeekListener;
    public final SeekBar.OnSeekBarChangeListener modulationSeekListener;
    public final View.OnClickListener cursiveIncreaseClick;
    public final View.OnClickListener cursiveDecreaseClick;
    public final View.OnClickListener sustenanceIncreaseClick;
    public final View.OnClickListener sustenanceDecreaseClick;
    public final View.OnClickListener dummyIncreaseClick;
    public final View.OnClickListener dummyDecreaseClick;
    public final View.OnClickListener modulationIncreaseClick;
    public final View.OnClickListener modulationDecreaseClick;
    public final View.OnClickListener applyClick;
    public SpenResourceHelper dimensionHelper;

    public SpenSettingPenLayout2(Context baseContext, String directoryPath, RelativeLayout parentLayout, float scale) {
        super(baseContext);
        int buttonIndex = 0;
        this.hasPendingChange = false;
        this.menuItemViews = new ArrayList<>();
        this.currentPenIndex = 0;
        this.presetListener = null;
        this.lastToolSetting = 0;
        this.panelHeight = -2;
        this.gestureState = 0;
        this.advancedHeight = 0;
        this.selectedPresetIndex = -1;
        this.firstLaunch = true;
        this.handler = new Handler();
        this.layoutMode = 0;
        this.modeSwitcher = null;
        this.frameHeight = 99999;
        this.lowerBoundSentinel = 99999;
        this.isExpandedState = false;
        this.isMagicPenSelected = false;
        this.isDragLocked = false;
        this.overlayLayout = null;
        this.uiHandler = new Handler();
        this.postHandler = new Handler();
        this.increasingSize = false;
        this.decreasingSize = false;
        this.increasingOpacity = false;
        this.decreasingOpacity = false;
        this.penChangeListener = new SpenPenInterface.ChangeListener() {
            @Override
            public void onChanged(String s) {
                if (settingView != null) {
                    SpenSettingPenInfo penSettingInfo = settingView.getPenSettingInfo();
                    if (penSettingInfo != null) {
                        penSettingInfo.advancedSetting = s;
                        settingView.setPenSettingInfo(penSettingInfo);
                    }
                    penPreview.invalidate();
                }
            }
        };
        this.advancedIndex = 0;
        this.isPenSettingActive = false;
        this.presetItemListener = new SpenPenPresetListAdapter.OnClickPresetItemListener() {
            @Override
            public void deletePresetItem(int i) {
                if (penPresets.size() > 0) {
                    if (penPresets.get(i) != null) {
                        penPresets.get(i).release();
                        penPresets.remove(i);
                    }
                    if (selectedPresetIndex == i) {
                        presetListAdapter.selectedIndex = -1;
                    } else if (selectedPresetIndex > i) {
                        selectedPresetIndex--;
                        presetListAdapter.selectedIndex = selectedPresetIndex;
                    } else {
                        presetListAdapter.selectedIndex = selectedPresetIndex;
                    }
                    presetListAdapter.notifyDataSetChanged();
                    updateEmptyState();
                    if (presetListener != null) {
                        presetListener.onDeleted(i);
                    }
                }
            }

            @Override
            public void selectPresetItem(int index) {
                for (int j = 0; j < menuItemViews.size(); j++) {
                    if (menuItemViews.get(j) != null) {
                        menuItemViews.get(j).setSelected(false);
                        if (penEntries.get(j).className.equals(penPresets.get(index).info.name)) {
                            int tabIndex = isBeautifyPenPackage(penPresets.get(index).info.name)
                                    ? penInfoLoader.indexOf("com.samsung.android.sdk.pen.pen.preload.ChineseBrush")
                                    : j;
                            presetListAdapter.selectedIndex = index;
                            selectedPresetIndex = index;
                            presetListAdapter.notifyDataSetChanged();
                            updateEmptyState();
                            if (penPresets.get(index).info.name
                                    .equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                                isMagicPenSelected = true;
                                magicPenContainer.setVisibility(VISIBLE);
                            } else {
                                magicPenContainer.setVisibility(GONE);
                                isMagicPenSelected = false;
                                brushSettingPanel.setVisibility(VISIBLE);
                            }
                            menuItemViews.get(tabIndex).setSelected(true);
                        }
                    }
                }
                if (settingView != null) {
                    SpenSettingPenInfo penSettingInfo = settingView.getPenSettingInfo();
                    if (penSettingInfo != null) {
                        penSettingInfo.name = penPresets.get(index).info.name;
                        currentPenInfo.name = penSettingInfo.name;
                        penSettingInfo.size = penPresets.get(index).info.size;
                        currentPenInfo.size = penSettingInfo.size;
                        penSettingInfo.color = penPresets.get(index).info.color;
                        currentPenInfo.color = penSettingInfo.color;
                        penSettingInfo.advancedSetting = penPresets.get(index).info.advancedSetting;
                        currentPenInfo.advancedSetting = penSettingInfo.advancedSetting;
                        settingView.setPenSettingInfo(penSettingInfo);
                        applyPenSettingInfo(currentPenInfo);
                        penPreview.penName = currentPenInfo.name;
                        penPreview.penSize = currentPenInfo.size;
                        penPreview.penColor = currentPenInfo.color;
                        penPreview.advancedSetting = currentPenInfo.advancedSetting;
                        penPreview.invalidate();
                    }
                }
                if (presetListener != null) {
                    presetListener.onSelected(index);
                }
                adjustHeight();
            }

            @Override
            public void setScrollPresetGridToIndex(int i) {
                presetGridView.smoothScrollToPosition(i);
            }
        };
        this.hasPositionedPicker = false;
        this.colorChangeListener = new ColorPaletteView.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color, int colorIndex) {
                if (isPickerPending && colorIndex == 12) {
                    colorPickerView.setVisibility(VISIBLE);
                    LinearLayout.LayoutParams buttonBarLayoutParams = new LinearLayout.LayoutParams(-1,
                            dimensionHelper.dpToPx(163.0F));
                    brushSettingPanel.setLayoutParams(buttonBarLayoutParams);
                    isPickerPending = false;
                    collapseOffset = 0;
                    adjustPanelHeight(dimensionHelper.dpToPx(428.0F));
                }
                int index = penInfoLoader.indexOf(currentPenInfo.name);
                if (index != -1 && currentPenIndex == index) {
                    if (penEntries.get(index).pen == null) {
                        return;
                    }
                    if (colorIndex != 13) {
                        solidColorDrawable.setColor(color);
                        solidColorDrawable.setAlpha(255);
                        advancedColorDrawable.setColor(color);
                        cursiveSeekBar.invalidate();
                        dummySeekBar.invalidate();
                        sustenanceSeekBar.invalidate();
                        modulationSeekBar.invalidate();
                        if (settingView != null) {
                            SpenSettingPenInfo penSettingInfo = settingView.getPenSettingInfo();
                            if (penSettingInfo != null) {
                                if (penEntries.get(currentPenIndex).pen.getPenAttribute(1)) {
                                    penSettingInfo.color = color & 0xffffff | alpha << 24 & 0xff000000;
                                } else {
                                    penSettingInfo.color = color;
                                }
                                currentPenInfo.color = penSettingInfo.color;
                                settingView.setPenSettingInfo(penSettingInfo);
                                penPreview.penColor = penSettingInfo.color;
                                penPreview.invalidate();
                                alphaColorDrawable.setColor(penSettingInfo.color);
                                penEntries.get(currentPenIndex).pen.setColor(penSettingInfo.color);
                                colorPopup.setColor(penSettingInfo.color);
                            }
                        }
                    }
                    if (colorIndex == 13) {
                        if (settingView != null) {
                            spenToolAction = settingView.getToolTypeAction(2);
                            fingerToolAction = settingView.getToolTypeAction(1);
                            settingView.setToolTypeAction(2, 5);
                            settingView.setToolTypeAction(1, 5);
                        }
                        colorSwatchView.selectedIndex = 12;
                        isColorPickerOpen = true;
                        if (!SpenSettingTextLayout2.isColorPickerOpen) {
                            colorPopup.show();
                            if (!hasPositionedPicker) {
                                colorPopup.setPosition(rootLayout.getWidth() / 2, rootLayout.getHeight() / 2);
                                hasPositionedPicker = true;
                            }
                        }
                    }
                }
            }
        };
        this.paletteColorListener = new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color, int x, int y) {
                int index = penInfoLoader.indexOf(currentPenInfo.name);
                if (index == -1) {
                    return;
                }
                if (penEntries.get(index).pen == null) {
                    return;
                }
                solidColorDrawable.setColor(color);
                solidColorDrawable.setAlpha(255);
                advancedColorDrawable.setColor(color);
                cursiveSeekBar.invalidate();
                dummySeekBar.invalidate();
                sustenanceSeekBar.invalidate();
                modulationSeekBar.invalidate();
                if (settingView != null) {
                    SpenSettingPenInfo penSettingInfo = settingView.getPenSettingInfo();
                    if (penSettingInfo != null) {
                        if (penEntries.get(index).pen.getPenAttribute(1)) {
                            penSettingInfo.color = color & 0xffffff | alpha << 24 & 0xff000000;
                        } else {
                            penSettingInfo.color = color;
                        }
                        currentPenInfo.color = penSettingInfo.color;
                        settingView.setPenSettingInfo(penSettingInfo);
                        alphaColorDrawable.setColor(penSettingInfo.color);
                        penPreview.penColor = penSettingInfo.color;
                        penPreview.invalidate();
                        colorSwatchView.setColor(penSettingInfo.color);
                        penEntries.get(index).pen.setColor(penSettingInfo.color);
                        colorPopup.setColor(penSettingInfo.color);
                    }
                }
            }
        };
        this.deferredHandler = new Handler();
        this.alphaSeekListener = new SeekBar.OnSeekBarChangeListener() {
            public int lastProgress = -1;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int index = penInfoLoader.indexOf(currentPenInfo.name);
                if (index == -1) {
                    return;
                }
                if (penEntries.get(index).pen == null) {
                    return;
                }
                if (seekBar != alphaSeekBar) {
                    return;
                }
                if (lastProgress == progress) {
                    return;
                }
                if (magicPenContainer.getVisibility() == VISIBLE) {
                    magicPenContainer.setAlpha((float) (((double) progress) / 100.0d));
                }
                alphaLabel.setText(String.valueOf(progress + 1) + "%");
                int leftMargin = dimensionHelper.dpToPx(43.0F);
                float width = (float) dimensionHelper.dpToPx(193.0F);
                float f = (float) progress;
                alphaSeekBar.setContentDescription(alphaLabel.getText().toString() + "\u0000");
                alphaLabel.setX((float) (((int) ((f / 99.0F) * width)) + leftMargin));
                alphaLabel.setY((float) dimensionHelper.dpToPx(5.0F));
                lastProgress = progress;
                if (settingView != null) {
                    SpenSettingPenInfo penSettingInfo = settingView.getPenSettingInfo();
                    if (penSettingInfo != null) {
                        if (penEntries.get(index).pen.getPenAttribute(1)) {
                            alpha = Math.round((255.0F * f) / 99.0F);
                            penPreview.penColor = (alpha << 24) | (penPreview.penColor & 0xffffff);
                            penPreview.invalidate();
                            penSettingInfo.color = (alpha << 24 & 0xff000000) | (0xffffff & penSettingInfo.color);
                            alphaColorDrawable.setColor(penSettingInfo.color);
                            currentPenInfo.color = penSettingInfo.color;
                        }
                        settingView.setPenSettingInfo(penSettingInfo);
                        penEntries.get(index).pen.setColor(penSettingInfo.color);
                    }
                }
                if (alphaSeekBar.getProgress() == alphaSeekBar.getMax()) {
                    alphaIncreaseButton.setAlpha(0.2F);
                    alphaIncreaseButton.setSelected(false);
                    alphaIncreaseButton.setEnabled(false);
                    if (increasingOpacity) {
                        increasingOpacity = false;
                    }
                } else {
                    alphaIncreaseButton.setAlpha(1.0F);
                    alphaIncreaseButton.setEnabled(true);
                }
                if (alphaSeekBar.getProgress() == 0) {
                    alphaDecreaseButton.setAlpha(0.2F);
                    alphaDecreaseButton.setSelected(false);
                    alphaDecreaseButton.setEnabled(false);
                    if (decreasingOpacity) {
                        decreasingOpacity = false;
                    }
                } else {
                    alphaDecreaseButton.setAlpha(1.0F);
                    alphaDecreaseButton.setEnabled(true);
                }
                if (isMagicPenSelected) {
                    if (backgroundDrawable != null) {
                        backgroundDrawable.setAlpha(alpha);
                    }
                    alphaColorDrawable.setColor(0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (isMagicPenSelected) {
                    backgroundDrawable.setAlpha(alpha);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isMagicPenSelected) {
                    deferredHandler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            backgroundDrawable.setAlpha(alpha);
                        }
                    });
                }
            }
        };
        this.sizeSeekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                if (penEntries.get(currentPenIndex).pen == null) {
                    return;
                }
                float minSize = penEntries.get(currentPenIndex).pen.getMinSettingValue();
                float maxSize = penEntries.get(currentPenIndex).pen.getMaxSettingValue();
                if (magicPenContainer.getVisibility() == VISIBLE) {
                    float lineHeight = (float) ((((double) i) * 6.3d) / 140.0d + 2.7d);
                    RelativeLayout.LayoutParams magicPenLayoutParams = new RelativeLayout.LayoutParams(-1,
                            dimensionHelper.dpToPx(lineHeight));
                    magicPenLayoutParams.addRule(9);
                    magicPenLayoutParams.addRule(12);
                    magicPenLayoutParams.rightMargin = dimensionHelper.dpToPx(3.0F);
                    magicPenLayoutParams.leftMargin = dimensionHelper.dpToPx(2.0F);
                    magicPenLayoutParams.bottomMargin = dimensionHelper.dpToPx(9.5F - (lineHeight / 2.0F));
                    magicPenContainer.setLayoutParams(magicPenLayoutParams);
                }
                TextView textView = sizeLabel;
                int sizeValue = (int) minSize * 10 + i;
                textView.setText(String.valueOf(sizeValue));
                int roundedWidth = dimensionHelper.dpToPx(45.0F);
                float width = (float) dimensionHelper.dpToPx(197.0F);
                float f2 = (float) i;
                float f = f2 / ((maxSize - minSize) * 10.0F);
                int leftMargin = sizeValue >= 100
                        ? dimensionHelper.dpToPx(42.0F) + (int) (dimensionHelper.dpToPx(197.0F) * f)
                        : roundedWidth + (int) (width * f);
                sizeSeekBar.setContentDescription(sizeLabel.getText().toString() + "\u0000");
                sizeLabel.setX((float) leftMargin);
                sizeLabel.setY((float) dimensionHelper.dpToPx(5.0F));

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
                currentPenInfo.size = (((f2 / 10.0F) + minSize) * ((float) canvasSize)) / 360.0F;
                penEntries.get(currentPenIndex).pen.setSize(currentPenInfo.size);
                penPreview.penSize = currentPenInfo.size;
                penPreview.invalidate();
                if (settingView != null) {
                    SpenSettingPenInfo penSettingInfo = settingView.getPenSettingInfo();
                    if (penSettingInfo != null) {
                        penSettingInfo.size = currentPenInfo.size;
                        settingView.setPenSettingInfo(penSettingInfo);
                    }
                }
                if (sizeSeekBar.getProgress() == sizeSeekBar.getMax()) {
                    sizeIncreaseButton.setAlpha(0.2F);
                    sizeIncreaseButton.setSelected(false);
                    sizeIncreaseButton.setEnabled(false);
                    if (increasingSize) {
                        increasingSize = false;
                    }
                } else {
                    sizeIncreaseButton.setAlpha(1.0F);
                    sizeIncreaseButton.setEnabled(true);
                }
                if (sizeSeekBar.getProgress() == 0) {
                    sizeDecreaseButton.setAlpha(0.2F);
                    sizeDecreaseButton.setSelected(false);
                    sizeDecreaseButton.setEnabled(false);
                    if (decreasingSize) {
                        decreasingSize = false;
                    }
                    return;
                }
                sizeDecreaseButton.setAlpha(1.0F);
                sizeDecreaseButton.setEnabled(true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        this.sizeIncreaseLongClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                increasingSize = true;
                sizeIncreaseButton.setSelected(true);
                postHandler.post(new RepeatAdjuster());
                return false;
            }
        };
        this.presetTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == 1) {
                    if (isDragLocked) {
                        return true;
                    }
                    float touchX = motionEvent.getX();
                    float touchY = motionEvent.getY();
                    float slope = (float) dimensionHelper.dpToPx(65.0F) / dimensionHelper.dpToPx(89.0F);
                    int x = (int) ((MathHelper.slopeOffset(dimensionHelper.dpToPx(89.0F), touchY, slope, touchX)
                            + dimensionHelper.dpToPx(21.0F)) / dimensionHelper.dpToPx(56.0F));
                    if (x < 0) {
                        x = 0;
                    } else if (x > menuItemViews.size() - 1) {
                        x = menuItemViews.size() - 1;
                    }
                    if (x >= visiblePresetLimit) {
                        return true;
                    }
                    View childAt = penTabContainer.getChildAt(x);
                    for (int index = 0; index < menuItemViews.size(); index++) {
                        if (childAt == menuItemViews.get(index)) {
                            selectPenTab(index);
                        }
                    }
                }
                requestDisallowInterceptTouchEvent(true);
                return true;
            }
        };
        this.hoverListener = new View.OnHoverListener() {
            public int lastHoverIndex = 0;

            @Override
            public boolean onHover(View view, MotionEvent motionEvent) {
                float touchX = motionEvent.getX();
                float touchY = motionEvent.getY();
                float slope = (float) dimensionHelper.dpToPx(65.0F) / dimensionHelper.dpToPx(89.0F);
                int i = (int) ((MathHelper.slopeOffset(dimensionHelper.dpToPx(89.0F), touchY, slope, touchX)
                        + dimensionHelper.dpToPx(21.0F)) / dimensionHelper.dpToPx(56.0F));
                if (i < 0) {
                    i = 0;
                } else if (i > menuItemViews.size() - 1) {
                    i = menuItemViews.size() - 1;
                }
                if (this.lastHoverIndex < 0) {
                    this.lastHoverIndex = 0;
                } else if (this.lastHoverIndex > menuItemViews.size() - 1) {
                    this.lastHoverIndex = menuItemViews.size() - 1;
                }
                if (i != this.lastHoverIndex) {
                    motionEvent.setAction(10);
                    menuItemViews.get(this.lastHoverIndex).dispatchGenericMotionEvent(motionEvent);
                    motionEvent.setAction(9);
                    menuItemViews.get(i).sendAccessibilityEvent(128);
                }
                menuItemViews.get(i).dispatchGenericMotionEvent(motionEvent);
                this.lastHoverIndex = i;
                return true;
            }
        };
        this.sizeIncreaseTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if ((motionEvent.getAction() == 1 || motionEvent.getAction() == 3) && increasingSize) {
                    sizeIncreaseButton.setSelected(false);
                    increasingSize = false;
                }
                return false;
            }
        };
        this.sizeDecreaseLongClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                decreasingSize = true;
                sizeDecreaseButton.setSelected(true);
                postHandler.post(new RepeatAdjuster());
                return false;
            }
        };
        this.sizeDecreaseTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if ((motionEvent.getAction() == 1 || motionEvent.getAction() == 3) && decreasingSize) {
                    sizeDecreaseButton.setSelected(false);
                    decreasingSize = false;
                }
                return false;
            }
        };
        this.alphaIncreaseLongClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                increasingOpacity = true;
                alphaIncreaseButton.setSelected(true);
                postHandler.post(new RepeatAdjuster());
                return false;
            }
        };
        this.alphaIncreaseTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if ((motionEvent.getAction() == 1 || motionEvent.getAction() == 3) && increasingOpacity) {
                    alphaIncreaseButton.setSelected(false);
                    increasingOpacity = false;
                }
                return false;
            }
        };
        this.alphaDecreaseLongClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                decreasingOpacity = true;
                alphaDecreaseButton.setSelected(true);
                postHandler.post(new RepeatAdjuster());
                return false;
            }
        };
        this.alphaDecreaseTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if ((motionEvent.getAction() == 1 || motionEvent.getAction() == 3) && decreasingOpacity) {
                    alphaDecreaseButton.setSelected(false);
                    decreasingOpacity = false;
                }
                return false;
            }
        };
        this.sizeIncreaseClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sizeSeekBar.incrementProgressBy(1);
                float minSize = penEntries.get(currentPenIndex).pen.getMinSettingValue();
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
                currentPenInfo.size = (((sizeSeekBar.getProgress() / 10.0F) + minSize) * ((float) canvasSize)) / 360.0F;
                penEntries.get(currentPenIndex).pen.setSize(currentPenInfo.size);
            }
        };
        this.sizeDecreaseClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sizeSeekBar.getProgress() > 0) {
                    sizeSeekBar.incrementProgressBy(-1);
                }
                float minSize = penEntries.get(currentPenIndex).pen.getMinSettingValue();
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
                currentPenInfo.size = (((sizeSeekBar.getProgress() / 10.0F) + minSize) * ((float) canvasSize)) / 360.0F;
                if (currentPenInfo.size >= 0.0F) {
                    penEntries.get(currentPenIndex).pen.setSize(currentPenInfo.size);
                } else {
                    currentPenInfo.size = 0.0F;
                }
            }
        };
        this.alphaIncreaseClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alphaSeekBar.incrementProgressBy(1);
            }
        };
        this.alphaDecreaseClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alphaSeekBar.incrementProgressBy(-1);
            }
        };
        this.palettePreviousClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tabIndex = modeSwitcher.currentPage;
                if (tabIndex == 3) {
                    paletteNextButton.setAlpha(1.0F);
                    paletteNextButton.setEnabled(true);
                }
                modeSwitcher.showPreviousPage(tabIndex);
                colorSwatchView.updateSelection(currentPenInfo.color);
                if (modeSwitcher.currentPage == 2) {
                    palettePreviousButton.setAlpha(0.2F);
                    palettePreviousButton.setEnabled(false);
                }
            }
        };
        this.paletteNextClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tabIndex = modeSwitcher.currentPage;
                if (tabIndex == 2) {
                    palettePreviousButton.setAlpha(1.0F);
                    palettePreviousButton.setEnabled(true);
                }
                modeSwitcher.showNextPage(tabIndex);
                colorSwatchView.updateSelection(currentPenInfo.color);
                if (modeSwitcher.currentPage == 3) {
                    paletteNextButton.setAlpha(0.2F);
                    paletteNextButton.setEnabled(false);
                }
            }
        };
        this.presetClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentPenInfo != null) {
                    int chinaBrushPenIndex = penInfoLoader.indexOf("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
                    if (chinaBrushPenIndex != -1) {
                        boolean isBeautifyPackage = false;
                        for (int i = 0; i < penCount; i++) {
                            if (menuItemViews.size() <= i || menuItemViews.get(i) == null) {
                                String className = penEntries.get(i).className;
                                isBeautifyPackage = className != null
                                        && "com.samsung.android.sdk.pen.pen.preload.Beautify".equals(className);
                                if (!isBeautifyPackage) {
                                    continue;
                                }
                            }
                            if (isBeautifyPackage) {
                                menuItemViews.get(chinaBrushPenIndex).setSelected(false);
                            } else {
                                menuItemViews.get(i).setSelected(false);
                            }
                            if (menuItemViews.size() > i && view.equals(menuItemViews.get(i))) {
                                currentPenIndex = i;
                                if (chinaBrushPenIndex == i && advancedSwitch.isChecked()) {
                                    currentPenIndex = penInfoLoader.indexOf("com.samsung.android.sdk.pen.pen.preload.Beautify");
                                }

                                currentPenInfo.name = penEntries.get(currentPenIndex).className;
                                if (penEntries.get(currentPenIndex).pen == null) {
                                    penInfoLoader.loadPen(context, currentPenInfo.name);
                                    if (penEntries.get(currentPenIndex).pen == null) {
                                        continue;
                                    }
                                }
                                if (penInfoList != null && currentPenIndex < penInfoList.size()
                                        && !penEntries.get(currentPenIndex).isInitialized
                                        && !penEntries.get(currentPenIndex).className.equals("")) {
                                    currentPenInfo.color = penInfoList.get(currentPenIndex).color;
                                    currentPenInfo.isCurvable = penInfoList.get(currentPenIndex).isCurvable;
                                    currentPenInfo.size = penInfoList.get(currentPenIndex).size;
                                    currentPenInfo.advancedSetting = penInfoList.get(currentPenIndex).advancedSetting;
                                } else {
                                    currentPenInfo.color = penEntries.get(currentPenIndex).pen.getColor();
                                    currentPenInfo.size = penEntries.get(currentPenIndex).pen.getSize();
                                    if (penEntries.get(currentPenIndex).pen.getPenAttribute(4)) {
                                        currentPenInfo.advancedSetting = penEntries.get(currentPenIndex).pen
                                                .getAdvancedSetting();
                                    }
                                }
                                if (!penEntries.get(currentPenIndex).isInitialized) {
                                    penEntries.get(currentPenIndex).isInitialized = true;
                                }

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

                                float minSize = penEntries.get(currentPenIndex).pen.getMinSettingValue();
                                float maxSize = penEntries.get(currentPenIndex).pen.getMaxSettingValue();
                                double maxScaled = canvasSize * maxSize;
                                double sizes = maxScaled / 360.0d;
                                if (sizes < currentPenInfo.size) {
                                    currentPenInfo.size = (float) sizes;
                                    penEntries.get(currentPenIndex).pen.setSize(currentPenInfo.size);
                                }
                                double minScaled = canvasSize * minSize;
                                sizes = minScaled / 360.0d;
                                if (sizes > currentPenInfo.size) {
                                    currentPenInfo.size = (float) sizes;
                                    penEntries.get(currentPenIndex).pen.setSize(currentPenInfo.size);
                                }

                                penEntries.get(currentPenIndex).pen.setColor(currentPenInfo.color);
                                if (penEntries.get(currentPenIndex).pen.getPenAttribute(4)) {
                                    penEntries.get(currentPenIndex).pen.setAdvancedSetting(
                                            currentPenInfo.advancedSetting);
                                    parseAdvancedSetting(currentPenInfo.advancedSetting);
                                }
                                if (settingView != null) {
                                    settingView.setPenSettingInfo(currentPenInfo);
                                }
                                int sizeProgress;
                                float size = currentPenInfo.size;
                                sizeSeekBar.setMax(Math.round((maxSize - minSize) * 10.0F));
                                currentPenInfo.size = size;
                                sizeProgress = Math.round((((size * 360.0F) / ((float) canvasSize)) - minSize) * 10.0F);
                                sizeSeekBar.setProgress(sizeProgress);
                                if (penEntries.get(currentPenIndex).pen.getPenAttribute(1)) {
                                    alpha = (currentPenInfo.color >> 24) & 0xff;
                                    alphaSeekBar.setProgress(Math.round((((float) alpha) / 255.0F) * 99.0F));
                                    alphaColorDrawable.setColor(currentPenInfo.color);
                                    solidColorDrawable.setColor((currentPenInfo.color & 0xffffff) | 0xff000000);
                                } else {
                                    solidColorDrawable.setColor(currentPenInfo.color);
                                    advancedColorDrawable.setColor(currentPenInfo.color);
                                    cursiveSeekBar.invalidate();
                                    dummySeekBar.invalidate();
                                    sustenanceSeekBar.invalidate();
                                    modulationSeekBar.invalidate();
                                }
                                solidColorDrawable.setAlpha(255);
                                colorSwatchView.setColor(currentPenInfo.color);
                                penPreview.penName = currentPenInfo.name;
                                penPreview.penSize = currentPenInfo.size;
                                penPreview.penColor = currentPenInfo.color;
                                penPreview.advancedSetting = currentPenInfo.advancedSetting;
                                penPreview.invalidate();
                                if (!isBeautifyPenPackage(currentPenInfo.name)
                                        && penEntries.get(currentPenIndex).pen.getPenAttribute(4)) {
                                    advancedSettingButton.setVisibility(View.VISIBLE);
                                } else {
                                    advancedSettingButton.setVisibility(View.GONE);
                                }
                                if (currentPenIndex == 0) {
                                    animateScroll(10, presetScrollView.getScrollX(), 0.0F);
                                }
                                if (currentPenIndex == 5) {
                                    animateScroll(10, presetScrollView.getScrollX(), dimensionHelper.dpToPx(55.0F));
                                }
                            }
                        }
                        updateForPen(currentPenInfo.name);
                        adjustHeight();
                        view.setSelected(true);
                    }
                }
            }
        };

        this.colorPopupCloseClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SpenSettingPenLayout2.this.settingView != null) {
                    SpenSettingPenInfo penSettingInfo = SpenSettingPenLayout2.this.settingView.getPenSettingInfo();
                    if (penSettingInfo != null) {
                        SpenSettingPenLayout2.this.currentPenInfo.color = penSettingInfo.color;
                        SpenSettingPenLayout2.this.penPreview.penColor = penSettingInfo.color;
                        SpenSettingPenLayout2.this.penPreview.invalidate();
                        SpenSettingPenLayout2.this.settingView.setPenSettingInfo(penSettingInfo);
                    }
                }
                SpenSettingPenLayout2.this.colorSwatchView.setColor(SpenSettingPenLayout2.this.currentPenInfo.color);
                SpenSettingPenLayout2.this.colorSwatchView.invalidate();
                if (SpenSettingPenLayout2.this.settingView != null) {
                    SpenSettingPenLayout2.this.settingView.setToolTypeAction(2, SpenSettingPenLayout2.this.spenToolAction);
                    SpenSettingPenLayout2.this.settingView.setToolTypeAction(1, SpenSettingPenLayout2.this.fingerToolAction);
                }
                SpenSettingPenLayout2.isColorPickerOpen = false;
                SpenSettingPenLayout2.this.colorPopup.dismiss();
                SpenSettingPenLayout2.this.setVisibility(View.VISIBLE);
            }
        };
        this.popupToggleClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == closeButton) {
                    if (popupListener != null) {
                        popupListener.onPopup(true);
                    }
                } else if (view == closeHoverButton && popupListener != null) {
                    popupListener.onPopup(false);
                }
            }
        };
        this.colorPopupDoneClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (colorPopup.getVisibilityState() == 0) {
                    if (colorPopup.pickedColor != 0) {
                        if (settingView != null) {
                            settingView.setToolTypeAction(2, spenToolAction);
                            settingView.setToolTypeAction(1, fingerToolAction);
                        }
                        penPreview.penColor = colorPopup.pickedColor;
                        penPreview.invalidate();
                        currentPenInfo.color = colorPopup.pickedColor;
                        if (settingView != null) {
                            SpenSettingPenInfo penSettingInfo = settingView.getPenSettingInfo();
                            if (penSettingInfo != null) {
                                penSettingInfo.color = colorPopup.pickedColor;
                                settingView.setPenSettingInfo(penSettingInfo);
                            }
                        }
                        int color = colorPopup.pickedColor;
                        if ((color & 0xff000000) == 0) {
                            color |= 0xff000000;
                        }
                        colorSwatchView.selectedIndex = 12;
                        colorSwatchView.colors[12] = color;
                        colorSwatchView.invalidate();
                        colorSwatchView.invalidate();
                    }
                    colorPopup.dismiss();
                }
                if (penEntries.get(currentPenIndex).pen != null && penEntries.get(currentPenIndex).pen.getPenAttribute(4)) {
                    penEntries.get(currentPenIndex).pen.hideAdvancedSetting();
                    isAdvancedShown = false;
                }
                isColorPickerOpen = false;
            }
        };
        this.touchConsumer = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                requestDisallowInterceptTouchEvent(true);
                return true;
            }
        };
        this.hoverConsumer = new View.OnHoverListener() {
            @Override
            public boolean onHover(View view, MotionEvent motionEvent) {
                return true;
            }
        };
        this.advancedToggleClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (penEntries.get(currentPenIndex).pen == null) {
                    return;
                }
                if (isAdvancedShown) {
                    penEntries.get(currentPenIndex).pen.hideAdvancedSetting();
                } else {
                    penEntries.get(currentPenIndex).pen
                            .showAdvancedSetting(context, penChangeListener, (ViewGroup) getParent());
                }
                isAdvancedShown = !isAdvancedShown;
            }
        };
        this.addPresetClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (penPresets == null) {
                    penPresets = new ArrayList<>();
                }
                if (penPresets.size() >= 36) {
                    String getString = stringResolver.getStringResource("string_reached_maximum_preset");
                    if (getString != null) {
                        Toast.makeText(context, String.format(getString, new Object[]{Integer.valueOf(36)}), 0).show();
                        return;
                    }
                    return;
                }
                for (PenPresetItem penPresetItem : penPresets) {
                    if (penPresetItem.info.name.equals(currentPenInfo.name)
                            && penPresetItem.info.size == currentPenInfo.size
                            && penPresetItem.info.color == currentPenInfo.color
                            && penPresetItem.info.advancedSetting.equals(currentPenInfo.advancedSetting)) {
                        Toast.makeText(context,
                                stringResolver.getStringResource("string_already_exists"), 0).show();
                        return;
                    }
                }
                PenPresetItem penPresetItem2 = new PenPresetItem();
                penPresetItem2.info.name = currentPenInfo.name;
                penPresetItem2.createPreview(dimensionHelper.dpToPx(65.0F), dimensionHelper.dpToPx(65.0F));
                penPresetItem2.info.size = currentPenInfo.size;
                penPresetItem2.info.color = currentPenInfo.color;
                penPresetItem2.info.advancedSetting = currentPenInfo.advancedSetting;
                penPresetItem2.penIcon = presetListAdapter.getPenIcon(currentPenInfo.name);
                penPresets.add(penPresetItem2);
                presetListAdapter.selectedIndex = penPresets.size() - 1;
                selectedPresetIndex = penPresets.size() - 1;
                presetListAdapter.notifyDataSetChanged();
                updateEmptyState();
                if (presetListener != null) {
                    presetListener.onAdded(currentPenInfo);
                }
                presetGridView.smoothScrollToPosition(penPresets.size() - 1);
            }
        };
        this.presetAreaTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                requestDisallowInterceptTouchEvent(true);
                return true;
            }
        };
        this.advancedSwitchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                updateRightPanel(z);
                updateCenterPanel(z);
                if (isChineseBrushPackage(currentPenInfo.name) || isBeautifyPenPackage(currentPenInfo.name)) {
                    if (z) {
                        currentPenIndex = penInfoLoader.indexOf("com.samsung.android.sdk.pen.pen.preload.Beautify");
                    } else {
                        currentPenIndex = penInfoLoader.indexOf("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
                    }
                    currentPenInfo.name = penEntries.get(currentPenIndex).className;
                    loadPenInfo(SpenSettingPenLayout2.this);

                    float minSize = penEntries.get(currentPenIndex).pen.getMinSettingValue();
                    float maxSize = penEntries.get(currentPenIndex).pen.getMaxSettingValue();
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
                    int rint = Math.round((((currentPenInfo.size * 360.0F) / ((float) canvasSize)) - minSize) * 10.0F);
                    sizeSeekBar.setMax(Math.round((maxSize - minSize) * 10.0F));
                    sizeSeekBar.setProgress(rint);
                    if (z) {
                        setProgressFromString(currentPenInfo.advancedSetting);
                    }
                    penPreview.penName = currentPenInfo.name;
                    penPreview.penSize = currentPenInfo.size;
                    penPreview.penColor = currentPenInfo.color;
                    penPreview.advancedSetting = currentPenInfo.advancedSetting;
                    penPreview.invalidate();
                    updateForPen(currentPenInfo.name);
                }
            }
        };
        this.modeButtonClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chinaBrushButtons != null) {
                    Iterator<ImageButton> it = chinaBrushButtons.iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        ImageButton imageButton = it.next();
                        if (imageButton.equals(view)) {
                            if (i == advancedIndex) {
                                break;
                            }
                            advancedIndex = i;
                            imageButton.setSelected(true);
                        } else {
                            imageButton.setSelected(false);
                        }
                        i++;
                    }
                    applyAdvancedPreset(SpenSettingPenLayout2.this, advancedIndex);
                }
            }
        };
        this.cursiveSeekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                String stringBuilder = new StringBuilder(String.valueOf(stringResolver.getStringResource("string_cursive"))).append(" ").append(i).toString();
                cursiveLabel.setText(stringBuilder);
                setAdvancedValue(SpenSettingPenLayout2.this, 2, i);
                loadPenInfo(SpenSettingPenLayout2.this);
                penPreview.advancedSetting = currentPenInfo.advancedSetting;
                penPreview.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        this.sustenanceSeekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                String stringBuilder = new StringBuilder(String.valueOf(sustenanceName)).append(" ").append(i).toString();
                sustenanceLabel.setText(stringBuilder);
                setAdvancedValue(SpenSettingPenLayout2.this, 3, i);
                loadPenInfo(SpenSettingPenLayout2.this);
                penPreview.advancedSetting = currentPenInfo.advancedSetting;
                penPreview.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        this.dummySeekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                String stringBuilder = new StringBuilder(String.valueOf(stringResolver.getStringResource("string_dummy"))).append(" ").append(i).toString();
                dummyLabel.setText(stringBuilder);
                setAdvancedValue(SpenSettingPenLayout2.this, 4, i);
                loadPenInfo(SpenSettingPenLayout2.this);
                penPreview.advancedSetting = currentPenInfo.advancedSetting;
                penPreview.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        this.modulationSeekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                String stringBuilder = new StringBuilder(String.valueOf(stringResolver.getStringResource("string_modulation"))).append(" ").append(i).toString();
                modulationLabel.setText(stringBuilder);
                setAdvancedValue(SpenSettingPenLayout2.this, 6, i);
                loadPenInfo(SpenSettingPenLayout2.this);
                penPreview.advancedSetting = currentPenInfo.advancedSetting;
                penPreview.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        this.cursiveIncreaseClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cursiveSeekBar.incrementProgressBy(1);
            }
        };
        this.cursiveDecreaseClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cursiveSeekBar.incrementProgressBy(-1);
            }
        };
        this.sustenanceIncreaseClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sustenanceSeekBar.incrementProgressBy(1);
            }
        };
        this.sustenanceDecreaseClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sustenanceSeekBar.incrementProgressBy(-1);
            }
        };
        this.dummyIncreaseClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dummySeekBar.incrementProgressBy(1);
            }
        };
        this.dummyDecreaseClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dummySeekBar.incrementProgressBy(-1);
            }
        };
        this.modulationIncreaseClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modulationSeekBar.incrementProgressBy(1);
            }
        };
        this.modulationDecreaseClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modulationSeekBar.incrementProgressBy(-1);
            }
        };
        this.applyClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyAdvancedPreset(SpenSettingPenLayout2.this, advancedIndex);
            }
        };
        this.sizeKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                switch (i) {
                    case 21:
                        if (sizeSeekBar.isFocused() && keyEvent.getAction() == 0) {
                            if (sizeSeekBar.getProgress() == 0) {
                                return false;
                            }
                            sizeSeekBar.incrementProgressBy(-1);
                        }
                        return true;
                    case 22:
                        if (sizeSeekBar.isFocused() && keyEvent.getAction() == 0) {
                            if (sizeSeekBar.getProgress() == sizeSeekBar.getMax()) {
                                return false;
                            }
                            sizeSeekBar.incrementProgressBy(1);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        };
        this.alphaKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                switch (i) {
                    case 21:
                        if (alphaSeekBar.isFocused() && keyEvent.getAction() == 0) {
                            if (alphaSeekBar.getProgress() == 0) {
                                return false;
                            }
                            alphaSeekBar.incrementProgressBy(-1);
                        }
                        return true;
                    case 22:
                        if (alphaSeekBar.isFocused() && keyEvent.getAction() == 0) {
                            if (alphaSeekBar.getProgress() == alphaSeekBar.getMax()) {
                                return false;
                            }
                            alphaSeekBar.incrementProgressBy(1);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        };
        this.scrollTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == 1 && presetScrollView.getScrollX() > dimensionHelper.dpToPx(55.0F)) {
                    animateScroll(10, presetScrollView.getScrollX(), dimensionHelper.dpToPx(55.0F));
                }
                return false;
            }
        };
        this.collapseOffset = 0;
        this.isPickerPending = false;
        this.visiblePresetLimit = 6;
        this.advancedListener = new PenAdvancedController.OnHeightChangedListener() {
            @Override
            public void onHeightChanged(int i) {
                advancedHeight = i;
                RelativeLayout.LayoutParams brushRowLayoutParams;
                if (advancedPanel.getVisibility() == VISIBLE) {
                    brushRowLayoutParams = new RelativeLayout.LayoutParams(-1,
                            (dimensionHelper.dpToPx(163.0F) - (dimensionHelper.dpToPx(428.0F) - panelHeight)) + advancedHeight);
                } else {
                    brushRowLayoutParams = new RelativeLayout.LayoutParams(-1,
                            (dimensionHelper.dpToPx(163.0F) - (dimensionHelper.dpToPx(366.0F) - panelHeight)) + advancedHeight);
                }
                brushRowLayoutParams.setMargins(0, 0, dimensionHelper.dpToPx(-1.5F), 0);
                if (brushRowLayoutParams.height >= 0) {
                    brushRow.setLayoutParams(brushRowLayoutParams);
                }
            }
        };
        this.beautifyName = "Beautify";
        this.sustenanceName = "Sustenance";
        int[][] advancedSettingValues = new int[6][];
        advancedSettingValues[0] = new int[]{11, 2, 5, 8, 1, 15, 70, 11, 0, 1};
        advancedSettingValues[1] = new int[]{12, 2, 5, 1, 1, 18, 70, 13, 0, 1};
        advancedSettingValues[2] = new int[]{5, 2, 2, 2, 1, 18, 70, 5, 0, 1};
        advancedSettingValues[3] = new int[]{6, 2, 3, 3, 1, 12, 70, 6, 0, 1};
        advancedSettingValues[4] = new int[]{1, 2, 2, 8, 1, 15, 70, 3, 0, 1};
        advancedSettingValues[5] = new int[]{3, 1, 3, 5, 1, 12, 70, 1, 0, 1};
        this.advancedSettingValues = advancedSettingValues;
        SpenSettingPenLayout2.density = scale;
        dimensionHelper = new SpenResourceHelper(baseContext, directoryPath, scale);
        this.stringResolver = new SpenStringResolver(baseContext);
        this.buttonStyler = new ButtonStyler(this.dimensionHelper);
        this.context = baseContext;
        this.rootLayout = parentLayout;
        this.panelHeight = -2;
        SpenPluginManager instance = SpenPluginManager.getInstance(baseContext);
        this.pluginManager = instance;
        if (instance != null) {
            PenInfoLoader loader = new PenInfoLoader(instance);
            this.penInfoLoader = loader;
            this.penCount = loader.penCount;
            this.penEntries = loader.penEntries;
        }
        this.isPenSettingActive = false;
        this.currentPenInfo = new SpenSettingPenInfo();
        this.dividerMargin = 42;
        buildLayout(directoryPath);
        if (this.headerView != null) {
            this.headerView.setOnTouchListener(this.touchConsumer);
            this.headerView.setOnHoverListener(this.hoverConsumer);
        }
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(this.popupToggleClick);
        }
        if (this.closeHoverButton != null) {
            this.closeHoverButton.setOnClickListener(this.popupToggleClick);
        }
        if (this.menuItemViews != null) {
            for (int i = 0; i < this.menuItemViews.size(); i++) {
                if (this.menuItemViews.get(i) != null) {
                    this.menuItemViews.get(i).setOnClickListener(this.presetClick);
                }
            }
        }
        if (this.sizeSeekBar != null) {
            this.sizeSeekBar.setOnSeekBarChangeListener(this.sizeSeekListener);
            this.sizeSeekBar.setOnKeyListener(this.sizeKeyListener);
        }
        if (this.alphaSeekBar != null) {
            this.alphaSeekBar.setOnSeekBarChangeListener(this.alphaSeekListener);
            this.alphaSeekBar.setOnKeyListener(this.alphaKeyListener);
        }
        if (this.colorPickerView != null) {
            this.colorPickerView.colorListener = this.paletteColorListener;
        }
        if (this.bottomPanel != null) {
            this.bottomPanel.setOnTouchListener(this.presetAreaTouch);
        }
        if (this.sizeIncreaseButton != null) {
            this.sizeIncreaseButton.setOnClickListener(this.sizeIncreaseClick);
            this.sizeIncreaseButton.setOnLongClickListener(this.sizeIncreaseLongClick);
            this.sizeIncreaseButton.setOnTouchListener(this.sizeIncreaseTouch);
        }
        if (this.sizeDecreaseButton != null) {
            this.sizeDecreaseButton.setOnClickListener(this.sizeDecreaseClick);
            this.sizeDecreaseButton.setOnLongClickListener(this.sizeDecreaseLongClick);
            this.sizeDecreaseButton.setOnTouchListener(this.sizeDecreaseTouch);
        }
        if (this.alphaIncreaseButton != null) {
            this.alphaIncreaseButton.setOnClickListener(this.alphaIncreaseClick);
            this.alphaIncreaseButton.setOnLongClickListener(this.alphaIncreaseLongClick);
            this.alphaIncreaseButton.setOnTouchListener(this.alphaIncreaseTouch);
        }
        if (this.alphaDecreaseButton != null) {
            this.alphaDecreaseButton.setOnClickListener(this.alphaDecreaseClick);
            this.alphaDecreaseButton.setOnLongClickListener(this.alphaDecreaseLongClick);
            this.alphaDecreaseButton.setOnTouchListener(this.alphaDecreaseTouch);
        }
        if (this.palettePreviousButton != null) {
            this.palettePreviousButton.setOnClickListener(this.palettePreviousClick);
        }
        if (this.paletteNextButton != null) {
            this.paletteNextButton.setOnClickListener(this.paletteNextClick);
        }
        if (this.addPresetButton != null) {
            this.addPresetButton.setOnClickListener(this.addPresetClick);
        }
        if (this.advancedSettingButton != null) {
            this.advancedSettingButton.setOnClickListener(this.advancedToggleClick);
        }
        if (this.presetListAdapter != null) {
            this.presetListAdapter.itemClickListener = this.presetItemListener;
        }
        if (this.advancedSwitch != null) {
            this.advancedSwitch.setOnCheckedChangeListener(this.advancedSwitchListener);
        }
        if (this.chinaBrushButtons != null) {
            for (; buttonIndex < this.chinaBrushButtons.size(); buttonIndex++) {
                this.chinaBrushButtons.get(buttonIndex).setOnClickListener(this.modeButtonClick);
            }
        }
        if (this.cursiveSeekBar != null) {
            this.cursiveSeekBar.setOnSeekBarChangeListener(this.cursiveSeekListener);
        }
        if (this.sustenanceSeekBar != null) {
            this.sustenanceSeekBar.setOnSeekBarChangeListener(this.sustenanceSeekListener);
        }
        if (this.dummySeekBar != null) {
            this.dummySeekBar.setOnSeekBarChangeListener(this.dummySeekListener);
        }
        if (this.modulationSeekBar != null) {
            this.modulationSeekBar.setOnSeekBarChangeListener(this.modulationSeekListener);
        }
        if (this.cursiveIncreaseButton != null) {
            this.cursiveIncreaseButton.setOnClickListener(this.cursiveIncreaseClick);
        }
        if (this.sustenanceIncreaseButton != null) {
            this.sustenanceIncreaseButton.setOnClickListener(this.sustenanceIncreaseClick);
        }
        if (this.dummyIncreaseButton != null) {
            this.dummyIncreaseButton.setOnClickListener(this.dummyIncreaseClick);
        }
        if (this.modulationIncreaseButton != null) {
            this.modulationIncreaseButton.setOnClickListener(this.modulationIncreaseClick);
        }
        if (this.cursiveDecreaseButton != null) {
            this.cursiveDecreaseButton.setOnClickListener(this.cursiveDecreaseClick);
        }
        if (this.sustenanceDecreaseButton != null) {
            this.sustenanceDecreaseButton.setOnClickListener(this.sustenanceDecreaseClick);
        }
        if (this.dummyDecreaseButton != null) {
            this.dummyDecreaseButton.setOnClickListener(this.dummyDecreaseClick);
        }
        if (this.modulationDecreaseButton != null) {
            this.modulationDecreaseButton.setOnClickListener(this.modulationDecreaseClick);
        }
        if (this.applyButton != null) {
            this.applyButton.setOnClickListener(this.applyClick);
        }
        if (this.scrollView != null) {
            this.scrollView.heightListener = this.advancedListener;
        }
        this.presetScrollView.setOnTouchListener(this.scrollTouchListener);
        this.boundsRect = new Rect();
    }
}
