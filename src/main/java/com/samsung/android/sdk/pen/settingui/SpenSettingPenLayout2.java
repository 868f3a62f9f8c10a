package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginInfo;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;
import com.samsung.android.sdk.pen.util.SpenFont;

import common.util.math.helper.MathHelper;
import lib.spen.ui.settings.widget.support.AlphaTouchListener;
import lib.spen.ui.settings.widget.support.SizeTouchListener;
import support.helper.layout.params.LayoutRuleHelper;
import ui.popup.ButtonStyler;
import ui.popup.ColorPaletteView;
import ui.popup.ColorPickerView;
import ui.popup.ColorPopup;
import ui.popup.PenSettingScrollView;
import ui.popup.PenAttributeHolder;
import ui.popup.PenEntry;
import ui.popup.PenInfoLoader;
import ui.popup.PenPresetItem;
import ui.popup.PenPreviewPanel;
import ui.popup.PenSettingContent;
import ui.popup.SpenResourceHelper;
import ui.popup.SpenStringResolver;
import util.layout.LayoutUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Pen settings panel built on a LinearLayout. Nearly all of its state lives in public mutable
 * fields, so any class holding a reference can change it without going through a method.
 */
public class SpenSettingPenLayout2 extends LinearLayout {

    /**
     * Receives a single flag that tells whether the popup is being shown or hidden.
     */
    public interface PopupListener {
        void onPopup(boolean visible);
    }

    /**
     * onAdded receives the full pen info, while onDeleted and onSelected receive only an int.
     */
    public interface PresetListener {
        void onAdded(SpenSettingPenInfo data);

        void onDeleted(int data);

        void onSelected(int data);
    }

    /**
     * Static, so every instance of this layout shares one scale factor. It stays 1.0F until
     * something assigns it.
     * density must stay non-zero, since the resize strip and arrow sizes divide by it.
     * Shared by all instances. The reset button height is divided by it before the dp conversion,
     * so changing it affects every layout built afterwards.
     */
    public static float density = 1.0F;
    /**
     * The resource-name keys below are static finals that read this prefix while the class
     * initializes, so they capture the value it holds at that moment. Assigning a new prefix later
     * does not change them. The prefix must stay declared above those keys, because Java rejects a
     * forward reference to it in their initializers.
     */
    public static String resourcePrefix = "";
    /**
     * Static and shared by all instances. It stays null until assigned, so readers must handle a
     * missing list.
     */
    public static List<PenPresetItem> penPresets;
    /**
     * This flag and the one below are static, so a popup or color picker state set by one layout
     * is seen by every other layout in the process.
     */
    public static boolean isPopupDisabled;
    public static boolean isColorPickerOpen;
    /**
     * Read once when the class loads. It can be compared against platform API levels to pick
     * version-specific behavior.
     */
    public static final int sdkVersion = Build.VERSION.SDK_INT;

    // Drawable resource names, each prefixed by resourcePrefix
    // Drawable resource names, prefixed with the resource prefix
    /**
     * These keys are computed once, during class initialisation, while resourcePrefix still holds
     * its initial empty value. Assigning resourcePrefix later does not change them. The chinabrush
     * names built in buildLayout read the prefix again on every call.
     */
    public static final String popupTitleBgKey = resourcePrefix + "vienna_popup_title_bg";
    public static final String popupArrowMaxKey = resourcePrefix + "snote_popup_arrow_max_normal";
    public static final String popupArrowMinKey = resourcePrefix + "snote_popup_arrow_min_normal";
    public static final String popupAddKey = resourcePrefix + "snote_popup_add";
    public static final String popupAddFocusKey = resourcePrefix + "snote_popup_add_focus";
    public static final String popupAddPressKey = resourcePrefix + "snote_popup_add_press";
    public static final String dividerResourceName = resourcePrefix + "snote_popup_divider";
    /**
     * Built once when the class is initialised. The prefix is joined in front of the base name, and
     * every divider in the content view uses the resulting drawable name.
     */
    public static final String popupLineDrawableName = resourcePrefix + "snote_popup_line";
    public static final String popupBackgroundResName = resourcePrefix + "vienna_popup_bg";
    public static final String popupBackgroundDrawableName = resourcePrefix + "vienna_popup_bg02";
    public static final String pageNumBg = resourcePrefix + "snote_page_num_bg";
    public static final String pageNumBgPress = resourcePrefix + "snote_page_num_bg_press";
    public static final String pageNumBgFocusKey = resourcePrefix + "snote_page_num_bg_focus";
    public static final String backImageKey = resourcePrefix + "snote_popup_arrow_left_normal";
    public static final String backImagePressKey = resourcePrefix + "snote_popup_arrow_left_press";
    public static final String backImageFocusKey = resourcePrefix + "snote_popup_arrow_left_focus";
    public static final String nextImageKey = resourcePrefix + "snote_popup_arrow_right_normal";
    public static final String nextImagePressKey = resourcePrefix + "snote_popup_arrow_right_press";
    public static final String nextImageFocusKey = resourcePrefix + "snote_popup_arrow_right_focus";
    public static final String plusImageNormal = resourcePrefix + "snote_popup_progress_btn_plus_normal";
    public static final String plusImagePressed = resourcePrefix + "snote_popup_progress_btn_plus_press";
    public static final String plusImageDisabled = resourcePrefix + "snote_popup_progress_btn_plus_focus";
    public static final String minusImageNormal = resourcePrefix + "snote_popup_progress_btn_minus_normal";
    public static final String minusImagePressed = resourcePrefix + "snote_popup_progress_btn_minus_press";
    public static final String minusImageDisabled = resourcePrefix + "snote_popup_progress_btn_minus_focus";
    public static final String seekThumbNormalResName = resourcePrefix + "progress_handle_normal";
    public static final String seekThumbPressedResName = resourcePrefix + "progress_handle_press";
    public static final String seekThumbFocusedResName = resourcePrefix + "progress_handle_focus";
    public static final String secondTrackImage = resourcePrefix + "progress_bg";
    public static final String trackBackgroundImage = resourcePrefix + "progress_shadow";
    public static final String trackForegroundImage = resourcePrefix + "progress_bg_alpha";
    public static final String presetOverlayKey = resourcePrefix + "snote_popup_pensetting_preview_alpha";
    public static final String trackKey = resourcePrefix + "beautify_switch_off";
    public static final String trackCheckedKey = resourcePrefix + "beautify_switch_on";
    public static final String thumbKey = resourcePrefix + "beautify_switch_thumb";
    public static final String chinaModeKey = resourcePrefix + "snote_popup_btn_normal";
    public static final String chinaModeFocusKey = resourcePrefix + "snote_popup_btn_focus";
    public static final String chinaModePressKey = resourcePrefix + "snote_popup_btn_press";
    public static final String resizeLineKey = resourcePrefix + "snote_popup_bg_expand";
    public static final String resizeArrowKey = resourcePrefix + "snote_popup_handler";
    public static final String addPath = resourcePrefix + "snote_add";
    public static final String addPressPath = resourcePrefix + "snote_add_press";
    public static final String addDimPath = resourcePrefix + "snote_add_dim";
    /**
     * Six rows of ten values each. Any code that indexes by column relies on every row keeping the
     * same length and column order. The array reference is final, but its elements can still be
     * changed at runtime.
     */
    public static final int[][] presetColorTable = new int[][]{
            new int[]{11, 2, 5, 8, 1, 15, 70, 11, 0, 1},
            new int[]{12, 2, 5, 1, 1, 18, 70, 13, 0, 1},
            new int[]{5, 2, 2, 2, 1, 18, 70, 5, 0, 1},
            new int[]{6, 2, 3, 3, 1, 12, 70, 6, 0, 1},
            new int[]{1, 2, 2, 8, 1, 15, 70, 3, 0, 1},
            new int[]{3, 1, 3, 5, 1, 12, 70, 1, 0, 1}};

    public View backButton;
    public View chinaBrushLayout;
    public boolean isExpandedState;
    public View closeButton;
    public View sizeRow;
    public View toolRow;
    public View sustenanceLayout;
    public View dividerLeft;
    public RelativeLayout magicPenContainer;
    public ColorPaletteView colorPaletteView;
    public List<SpenSettingPenInfo> penInfoCache;
    public ColorPickerView colorPickerView;
    public List<SpenSettingPenInfo> penInfoList;
    public View cursiveLayout;
    public View decreaseButton1;
    public SpenPenPresetListAdapter presetListAdapter;
    public View sustenanceDecreaseButton;
    public View dividerRight;
    public View popupToggleView;
    public PenAttributeHolder penInfoHolder;
    public View modulationIncreaseButton;
    public View sizeLayout;
    public View cursiveIncreaseButton;
    public View advancedSettingButton;
    public View popupDoneButton;
    public View beautifySwitchRow;
    public View dummyDecreaseButton;
    public int panelX;
    public View dividerBottom;
    public int panelY;
    public View dividerTop;
    public View dummyIncreaseButton;
    public View increaseButton;
    public View cursiveDecreaseButton;
    public TextView sustenanceLabel;
    public ImageView nextImage;
    public TextView cursiveLabel;
    public ImageView backImage;
    public TextView modulationLabel;
    public SpenResourceHelper dimensionHelper;
    public TextView dummyLabel;
    /**
     * Timer tasks run on the timer's own background thread, not the UI thread. Any view change
     * they trigger has to be posted through a Handler. A timer that is never cancelled keeps its
     * thread alive.
     */
    public Timer seekTimer;
    public TextView presetTitle;
    public Switch advancedSwitch;
    public ArrayList<ImageButton> chinaBrushButtons;
    public SeekBar sustenanceSeekBar;
    public SeekBar cursiveSeekBar;
    public SeekBar modulationSeekBar;
    public PenPreviewPanel penPreview;
    public SeekBar dummySeekBar;
    public View chinaDividerLine;
    public TextView titleView;
    public View gradationContainer;
    public TextView penNameView;
    public View gradationIntensityContainer;
    public View secondaryColorRow;
    /**
     * Same threading rule as seekTimer: its tasks must not touch views directly.
     */
    public Timer longPressTimer;
    public View sizeIncreaseButton;
    public View dummyLayout;
    public int scrollStep;
    public RelativeLayout rootLayout;
    public View cursivePanel;
    public TextView hoverTextView;
    public RelativeLayout contentLayout;
    public View bottomPanel;
    public Drawable backgroundDrawable;
    public LinearLayout penTabRow;
    public View parameterPanel;
    public View pageContainer;
    public PenSettingScrollView scrollArea;
    public Button resetButton;
    public HorizontalScrollView presetScrollView;
    public RelativeLayout footerLayout;
    public GridView presetGridView;
    public ViewGroup brushPageHolder;
    public ViewGroup bodyLayout;
    public TextView emptyPresetText;
    public SeekBar sizeSeekBar;
    public SeekBar alphaSeekBar;
    public View chinaIndicatorBar;
    public GradientDrawable borderDrawable;
    public View firstRowContainer;
    public GradientDrawable centerBackground;
    public View secondRowContainer;
    public GradientDrawable titleBackground;
    public View alphaRow;
    public View resizeHandle;
    /**
     * The tool type starts at 1 until a setting changes it.
     */
    public int currentToolType = 1;
    public SpenSettingViewInterface settingView = null;
    public PopupListener popupListener = null;
    /**
     * Starts at 255, the top of the 8-bit alpha range.
     */
    public int alpha = 255;
    /**
     * 1080 is the fallback canvas size whenever no usable canvas dimensions are available.
     */
    public int canvasSize = 1080;
    public boolean isAdvancedShown;
    public ArrayList<View> menuItemViews;
    public int currentPenIndex;
    public PresetListener presetListener;
    public int calculatedHeight;
    public int expandedVerticalOffset;
    public int scrollOffset;
    public int collapseOffset;
    public int contentHeight;
    public boolean firstLaunch;
    /**
     * Final, so every constructor must assign it. The same holds for postHandler and all final
     * listener fields below.
     */
    public final Handler handler;
    public int selectedPresetIndex;
    public ColorPaletteView secondaryPaletteView;
    public int settingWidth;
    public int settingHeight;
    public boolean increasingSize;
    public boolean decreasingSize;
    public boolean isSeekDragging;
    public RelativeLayout gridContainer;
    public final Handler postHandler;
    public Handler deferredHandler;
    public boolean increasingOpacity;
    public boolean decreasingOpacity;
    public boolean compactMode;
    public boolean listInitialized;
    /**
     * Final, so this is the single listener instance for the layout's lifetime. Registering and
     * unregistering must use this same object.
     */
    public final SpenPenInterface.ChangeListener penChangeListener;
    public int lastToolSetting;
    public boolean isPenSettingActive;
    public final SpenPenPresetListAdapter.OnClickPresetItemListener presetItemListener;
    public boolean colorModeActive;
    public final ColorPaletteView.OnColorChangeListener colorChangeListener;
    public final ColorPickerView.OnColorChangedListener paletteColorListener;
    /**
     * Like deferredHandler, and unlike the other handlers, this one is not final and can be
     * replaced after construction.
     */
    public Handler longPressHandler;
    public final SeekBar.OnSeekBarChangeListener sizeSeekListener;
    public final SeekBar.OnSeekBarChangeListener alphaSeekListener;
    public final View.OnLongClickListener sizeIncreaseLongClick;
    public final View.OnTouchListener sizeIncreaseTouch;
    public final View.OnHoverListener hoverListener;
    public final View.OnTouchListener sizeDecreaseTouch;
    public final View.OnLongClickListener sizeDecreaseLongClick;
    public final View.OnTouchListener alphaIncreaseTouch;
    public final View.OnLongClickListener alphaIncreaseLongClick;
    public final View.OnTouchListener alphaDecreaseTouch;
    public final View.OnLongClickListener alphaDecreaseLongClick;
    public View.OnTouchListener clickLockTouch;
    public final View.OnClickListener sizeIncreaseClick;
    public final View.OnClickListener sizeDecreaseClick;
    public final View.OnClickListener alphaIncreaseClick;
    public final View.OnClickListener alphaDecreaseClick;
    public final View.OnClickListener applyClick;
    public View.OnClickListener closeClickListener;
    public final View.OnClickListener advancedToggleClick;
    public final View.OnClickListener presetClick;
    public final View.OnClickListener addPresetClick;
    public View.OnClickListener closeHoverClickListener;
    public View.OnTouchListener popupTouchListener;
    public View.OnHoverListener popupHoverListener;
    public View.OnClickListener penClickListener;
    public final View.OnClickListener palettePreviousClick;
    /**
     * Not final, unlike the other touch listeners, so it can be swapped after construction. Any
     * view that already holds the old listener keeps using it until it is set again.
     */
    public View.OnTouchListener presetAreaTouch;
    public final CompoundButton.OnCheckedChangeListener advancedSwitchListener;
    public final View.OnClickListener paletteNextClick;
    public final SeekBar.OnSeekBarChangeListener sustenanceSeekListener;
    public final SeekBar.OnSeekBarChangeListener cursiveSeekListener;
    public final SeekBar.OnSeekBarChangeListener modulationSeekListener;
    public final SeekBar.OnSeekBarChangeListener dummySeekListener;
    public final View.OnClickListener sustenanceIncreaseClick;
    public final View.OnClickListener sustenanceDecreaseClick;
    public final View.OnClickListener cursiveIncreaseClick;
    public final View.OnClickListener cursiveDecreaseClick;
    public final View.OnClickListener modulationIncreaseClick;
    public final View.OnClickListener modulationDecreaseClick;
    public final View.OnClickListener dummyIncreaseClick;
    public final View.OnClickListener dummyDecreaseClick;
    public final View.OnClickListener modeButtonClick;
    public View.OnKeyListener presetKeyListener;
    public View.OnKeyListener gridKeyListener;
    public View.OnTouchListener outsideTouchListener;
    public int lastHeight;
    public boolean isDragLocked;
    public int dividerPadding;
    public String penName;
    public String penPackageName;
    /**
     * The array reference is final, but its rows and values remain writable.
     * Each row holds 10 ints. parseAdvancedSetting picks which row is current.
     */
    public final int[][] advancedSettingValues;
    public ColorPopup colorPopup;
    public ButtonStyler buttonStyler;
    public Context context;
    public SpenPluginManager pluginManager;
    public PenInfoLoader penInfoLoader;
    public int penCount;
    public ArrayList<PenEntry> penEntries;
    public SpenSettingPenInfo currentPenInfo;
    public int palettePosition;
    public Rect boundsRect;
    public static String POPUP_RESOURCE;
    public View sizeDecreaseButton;
    public View alphaIncreaseButton;
    public View alphaDecreaseButton;
    public View nextButton;
    public RelativeLayout brushRowHolder;
    public ColorPaletteView colorSwatchView;
    public View closeHoverButton;
    public RelativeLayout brushRow;
    public int spenToolAction;
    public int fingerToolAction;
    public View gradientPanel;
    public TextView sizeLabel;
    public View sustenanceIncreaseButton;
    public TextView alphaLabel;
    public Timer updateTimer;
    public int savedOffset;
    public View modulationDecreaseButton;
    public ViewGroup brushSection;
    public GradientDrawable colorPreviewDrawable;
    public View addPresetButton;
    public int displayMode = 1;
    public boolean hasPendingChange;
    public int layoutMode;
    public ColorPaletteView paletteView;
    public int normalPanelY;
    public int magicPanelY;
    public boolean isMagicPenSelected;
    public RelativeLayout overlayLayout;
    public final Handler uiHandler;
    public int advancedIndex;
    public boolean hasPositionedPicker;
    public final View.OnTouchListener penRowTouchListener;
    public final View.OnClickListener colorPopupCloseClick;
    public final View.OnClickListener popupToggleClick;
    public final View.OnClickListener colorPopupDoneClick;
    public final View.OnTouchListener touchConsumer;
    public final View.OnHoverListener hoverConsumer;
   public View dividerView;
   public View bodyView;
   public View footerView;
   public View collapsedView;
   public View expandedView;
   public View backgroundLayout;
   public TextView titleLabel;
   public View contentView;
   public LinearLayout penTypeLayout;
   public int orientation = 1;
   public int savedHeight;
   public View.OnClickListener penTypeClickListener;
   public View.OnClickListener presetClickListener;
   public View.OnClickListener expandClickListener;
    public static String extraResourceName;
    public View headerLayout;
    public View spacerView;
    public View popupCloseButton;
    public View popupSwatchView;
    public SpenStringResolver stringResolver;
    public View.OnClickListener optionClickListener;
    public View brushPresetLayout;
    public View gradationLayout;
    public ImageView resizeLine;
    public ImageView resizeArrow;
    public ViewGroup brushContainer;
    public View contentLayout2;
    public View.OnClickListener clickListener;
    public int dividerMargin;

    public View firstSectionView;
    public View secondSectionView;
    public View thirdSectionView;
    public Timer heightTimer;
    public int animationAmount;

    public final View.OnKeyListener sizeKeyListener;
    public final View.OnKeyListener alphaKeyListener;
    public final View.OnTouchListener scrollTouchListener;
    public final PenSettingScrollView.OnScrollListener scrollListener;
    public String beautifyName;
    public String sustenanceName;
    public boolean isPickerPending;
    public int visiblePresetLimit;

    public SpenSettingPenLayout2(Context baseContext, String directoryPath, RelativeLayout parentLayout, float scale) {
        super(baseContext);
        int buttonIndex = 0;
        this.hasPendingChange = false;
        this.menuItemViews = new ArrayList<>();
        this.currentPenIndex = 0;
        this.presetListener = null;
        this.lastToolSetting = 0;
        this.contentHeight = -2;
        this.lastHeight = 0;
        this.scrollOffset = 0;
        this.selectedPresetIndex = -1;
        this.firstLaunch = true;
        this.handler = new Handler();
        this.layoutMode = 0;
        this.paletteView = null;
        this.normalPanelY = 99999;
        this.magicPanelY = 99999;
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
            public void onChanged(String advancedSetting) {
                if (settingView != null) {
                    SpenSettingPenInfo penSettingInfo = settingView.getPenSettingInfo();
                    if (penSettingInfo != null) {
                        penSettingInfo.advancedSetting = advancedSetting;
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
            public void deletePresetItem(int index) {
                if (penPresets.size() > 0) {
                    if (penPresets.get(index) != null) {
                        penPresets.get(index).release();
                        penPresets.remove(index);
                    }
                    if (selectedPresetIndex == index) {
                        presetListAdapter.selectedIndex = -1;
                    } else if (selectedPresetIndex > index) {
                        selectedPresetIndex--;
                        presetListAdapter.selectedIndex = selectedPresetIndex;
                    } else {
                        presetListAdapter.selectedIndex = selectedPresetIndex;
                    }
                    presetListAdapter.notifyDataSetChanged();
                    updateEmptyState();
                    if (presetListener != null) {
                        presetListener.onDeleted(index);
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
                                gradientPanel.setVisibility(VISIBLE);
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
            public void setScrollPresetGridToIndex(int index) {
                presetGridView.smoothScrollToPosition(index);
            }
        };
        this.hasPositionedPicker = false;
        this.colorChangeListener = new ColorPaletteView.OnColorChangeListener() {
            @Override
            public void onColorSelected(int color, int colorIndex) {
                if (isPickerPending && colorIndex == 12) {
                    colorPickerView.setVisibility(VISIBLE);
                    LinearLayout.LayoutParams buttonBarLayoutParams = new LinearLayout.LayoutParams(-1,
                            dimensionHelper.dpToPx(163.0F));
                    gradientPanel.setLayoutParams(buttonBarLayoutParams);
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
                        colorPreviewDrawable.setColor(color);
                        colorPreviewDrawable.setAlpha(255);
                        centerBackground.setColor(color);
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
                                borderDrawable.setColor(penSettingInfo.color);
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
                colorPreviewDrawable.setColor(color);
                colorPreviewDrawable.setAlpha(255);
                centerBackground.setColor(color);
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
                        borderDrawable.setColor(penSettingInfo.color);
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
                alphaSeekBar.setContentDescription(alphaLabel.getText().toString() + "\u0000");
                alphaLabel.setX((int) (progress / 99.0F * width) + leftMargin);
                alphaLabel.setY((float) dimensionHelper.dpToPx(5.0F));
                lastProgress = progress;
                if (settingView != null) {
                    SpenSettingPenInfo penSettingInfo = settingView.getPenSettingInfo();
                    if (penSettingInfo != null) {
                        if (penEntries.get(index).pen.getPenAttribute(1)) {
                            alpha = Math.round((255.0F * progress) / 99.0F);
                            penPreview.penColor = (alpha << 24) | (penPreview.penColor & 0xffffff);
                            penPreview.invalidate();
                            penSettingInfo.color = (alpha << 24 & 0xff000000) | (0xffffff & penSettingInfo.color);
                            borderDrawable.setColor(penSettingInfo.color);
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
                    borderDrawable.setColor(0);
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
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (penEntries.get(currentPenIndex).pen == null) {
                    return;
                }
                float minSize = penEntries.get(currentPenIndex).pen.getMinSettingValue();
                float maxSize = penEntries.get(currentPenIndex).pen.getMaxSettingValue();
                if (magicPenContainer.getVisibility() == VISIBLE) {
                    float lineHeight = (float) ((progress * 6.3d) / 140.0d + 2.7d);
                    RelativeLayout.LayoutParams magicPenLayoutParams = new RelativeLayout.LayoutParams(-1,
                            dimensionHelper.dpToPx(lineHeight));
                    magicPenLayoutParams.addRule(9);
                    magicPenLayoutParams.addRule(12);
                    magicPenLayoutParams.rightMargin = dimensionHelper.dpToPx(3.0F);
                    magicPenLayoutParams.leftMargin = dimensionHelper.dpToPx(2.0F);
                    magicPenLayoutParams.bottomMargin = dimensionHelper.dpToPx(9.5F - (lineHeight / 2.0F));
                    magicPenContainer.setLayoutParams(magicPenLayoutParams);
                }
                int sizeValue = (int) (minSize * 10) + progress;
                sizeLabel.setText(String.valueOf(sizeValue));
                int roundedWidth = dimensionHelper.dpToPx(45.0F);
                float width = (float) dimensionHelper.dpToPx(197.0F);
                float ratio = progress / ((maxSize - minSize) * 10.0F);
                int leftMargin = sizeValue >= 100
                        ? dimensionHelper.dpToPx(42.0F) + (int) (dimensionHelper.dpToPx(197.0F) * ratio)
                        : roundedWidth + (int) (width * ratio);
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
                currentPenInfo.size = (((progress / 10.0F) + minSize) * canvasSize) / 360.0F;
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
        this.penRowTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (isDragLocked) {
                        return true;
                    }
                    float touchX = motionEvent.getX();
                    float touchY = motionEvent.getY();
                    float slope = (float) dimensionHelper.dpToPx(65.0F) / dimensionHelper.dpToPx(89.0F);
                    int buttonIndex = (int) ((MathHelper.slopeOffset(dimensionHelper.dpToPx(89.0F), touchY, slope, touchX)
                            + dimensionHelper.dpToPx(21.0F)) / dimensionHelper.dpToPx(56.0F));
                    if (buttonIndex < 0) {
                        buttonIndex = 0;
                    } else if (buttonIndex > menuItemViews.size() - 1) {
                        buttonIndex = menuItemViews.size() - 1;
                    }
                    if (buttonIndex >= visiblePresetLimit) {
                        return true;
                    }
                    View button = brushRowHolder.getChildAt(buttonIndex);
                    for (int index = 0; index < menuItemViews.size(); index++) {
                        if (button == menuItemViews.get(index)) {
                            selectPenType(index);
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
                int hoverIndex = (int) ((MathHelper.slopeOffset(dimensionHelper.dpToPx(89.0F), touchY, slope, touchX)
                        + dimensionHelper.dpToPx(21.0F)) / dimensionHelper.dpToPx(56.0F));
                if (hoverIndex < 0) {
                    hoverIndex = 0;
                } else if (hoverIndex > menuItemViews.size() - 1) {
                    hoverIndex = menuItemViews.size() - 1;
                }
                if (this.lastHoverIndex < 0) {
                    this.lastHoverIndex = 0;
                } else if (this.lastHoverIndex > menuItemViews.size() - 1) {
                    this.lastHoverIndex = menuItemViews.size() - 1;
                }
                if (hoverIndex != this.lastHoverIndex) {
                    motionEvent.setAction(MotionEvent.ACTION_HOVER_EXIT);
                    menuItemViews.get(this.lastHoverIndex).dispatchGenericMotionEvent(motionEvent);
                    motionEvent.setAction(MotionEvent.ACTION_HOVER_ENTER);
                    menuItemViews.get(hoverIndex).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }
                menuItemViews.get(hoverIndex).dispatchGenericMotionEvent(motionEvent);
                this.lastHoverIndex = hoverIndex;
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
                if (penEntries.get(currentPenIndex).pen == null) {
                    return;
                }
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
                if (penEntries.get(currentPenIndex).pen == null) {
                    return;
                }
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
                int tabIndex = paletteView.currentPage;
                if (tabIndex == 3) {
                    nextButton.setAlpha(1.0F);
                    nextButton.setEnabled(true);
                }
                paletteView.showPreviousPage(tabIndex);
                colorSwatchView.updateSelection(currentPenInfo.color);
                if (paletteView.currentPage == 2) {
                    backButton.setAlpha(0.2F);
                    backButton.setEnabled(false);
                }
            }
        };
        this.paletteNextClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tabIndex = paletteView.currentPage;
                if (tabIndex == 2) {
                    backButton.setAlpha(1.0F);
                    backButton.setEnabled(true);
                }
                paletteView.showNextPage(tabIndex);
                colorSwatchView.updateSelection(currentPenInfo.color);
                if (paletteView.currentPage == 3) {
                    nextButton.setAlpha(0.2F);
                    nextButton.setEnabled(false);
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
                                    borderDrawable.setColor(currentPenInfo.color);
                                    colorPreviewDrawable.setColor((currentPenInfo.color & 0xffffff) | 0xff000000);
                                } else {
                                    colorPreviewDrawable.setColor(currentPenInfo.color);
                                    centerBackground.setColor(currentPenInfo.color);
                                    cursiveSeekBar.invalidate();
                                    dummySeekBar.invalidate();
                                    sustenanceSeekBar.invalidate();
                                    modulationSeekBar.invalidate();
                                }
                                colorPreviewDrawable.setAlpha(255);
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
                    String message = stringResolver.getStringResource("string_reached_maximum_preset");
                    if (message != null) {
                        Toast.makeText(context, String.format(message, 36), Toast.LENGTH_SHORT).show();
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
                                stringResolver.getStringResource("string_already_exists"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                PenPresetItem preset = new PenPresetItem();
                preset.info.name = currentPenInfo.name;
                preset.createPreview(dimensionHelper.dpToPx(65.0F), dimensionHelper.dpToPx(65.0F));
                preset.info.size = currentPenInfo.size;
                preset.info.color = currentPenInfo.color;
                preset.info.advancedSetting = currentPenInfo.advancedSetting;
                preset.penIcon = presetListAdapter.getPenIcon(currentPenInfo.name);
                penPresets.add(preset);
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                updateBrushModeRow(isChecked);
                updateParameterPanel(isChecked);
                if (isChineseBrushPackage(currentPenInfo.name) || isBeautifyPenPackage(currentPenInfo.name)) {
                    if (isChecked) {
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
                    int sizeProgress = Math.round((((currentPenInfo.size * 360.0F) / ((float) canvasSize)) - minSize) * 10.0F);
                    sizeSeekBar.setMax(Math.round((maxSize - minSize) * 10.0F));
                    sizeSeekBar.setProgress(sizeProgress);
                    if (isChecked) {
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
                    applyPreset(SpenSettingPenLayout2.this, advancedIndex);
                }
            }
        };
        this.cursiveSeekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                cursiveLabel.setText(stringResolver.getStringResource("string_cursive") + " " + progress);
                setAdvancedValue(SpenSettingPenLayout2.this, 2, progress);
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
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sustenanceLabel.setText(sustenanceName + " " + progress);
                setAdvancedValue(SpenSettingPenLayout2.this, 3, progress);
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
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                dummyLabel.setText(stringResolver.getStringResource("string_dummy") + " " + progress);
                setAdvancedValue(SpenSettingPenLayout2.this, 4, progress);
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
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                modulationLabel.setText(stringResolver.getStringResource("string_modulation") + " " + progress);
                setAdvancedValue(SpenSettingPenLayout2.this, 6, progress);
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
                applyPreset(SpenSettingPenLayout2.this, advancedIndex);
            }
        };
        this.sizeKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (sizeSeekBar.isFocused() && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            if (sizeSeekBar.getProgress() == 0) {
                                return false;
                            }
                            sizeSeekBar.incrementProgressBy(-1);
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (sizeSeekBar.isFocused() && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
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
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (alphaSeekBar.isFocused() && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            if (alphaSeekBar.getProgress() == 0) {
                                return false;
                            }
                            alphaSeekBar.incrementProgressBy(-1);
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (alphaSeekBar.isFocused() && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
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
        this.scrollListener = new PenSettingScrollView.OnScrollListener() {
            @Override
            public void onScrolled(int top) {
                scrollOffset = top;
                RelativeLayout.LayoutParams brushRowLayoutParams;
                if (alphaRow.getVisibility() == VISIBLE) {
                    brushRowLayoutParams = new RelativeLayout.LayoutParams(-1,
                            (dimensionHelper.dpToPx(163.0F) - (dimensionHelper.dpToPx(428.0F) - contentHeight)) + scrollOffset);
                } else {
                    brushRowLayoutParams = new RelativeLayout.LayoutParams(-1,
                            (dimensionHelper.dpToPx(163.0F) - (dimensionHelper.dpToPx(366.0F) - contentHeight)) + scrollOffset);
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
        this.contentHeight = -2;
        SpenPluginManager manager = SpenPluginManager.getInstance(baseContext);
        this.pluginManager = manager;
        if (manager != null) {
            PenInfoLoader loader = new PenInfoLoader(manager);
            this.penInfoLoader = loader;
            this.penCount = loader.penCount;
            this.penEntries = loader.entries;
        }
        this.isPenSettingActive = false;
        this.currentPenInfo = new SpenSettingPenInfo();
        this.dividerMargin = 42;
        buildLayout(directoryPath);
        if (this.sizeIncreaseButton != null) {
            this.sizeIncreaseButton.setOnTouchListener(this.touchConsumer);
            this.sizeIncreaseButton.setOnHoverListener(this.hoverConsumer);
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
        if (this.backButton != null) {
            this.backButton.setOnClickListener(this.palettePreviousClick);
        }
        if (this.nextButton != null) {
            this.nextButton.setOnClickListener(this.paletteNextClick);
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
        if (this.resetButton != null) {
            this.resetButton.setOnClickListener(this.applyClick);
        }
        if (this.scrollArea != null) {
            this.scrollArea.scrollListener = this.scrollListener;
        }
        this.presetScrollView.setOnTouchListener(this.scrollTouchListener);
        this.boundsRect = new Rect();
    }

   /**
    * The pen holder is loaded lazily. If it is still missing after loading, nothing is copied and
    * the setting view is left untouched.
    */
   public static void loadPenInfo(SpenSettingPenLayout2 layout) {
      if (layout.penEntries.get(layout.currentPenIndex).pen == null) {
         layout.penInfoLoader.loadPen(layout.context, layout.currentPenInfo.name);
         if (layout.penEntries.get(layout.currentPenIndex).pen == null) {
            return;
         }
      }

      layout.currentPenInfo.size = layout.penEntries.get(layout.currentPenIndex).pen.getSize();
      // The advanced setting is taken from the holder only for pens with attribute 4.
      if (layout.penEntries.get(layout.currentPenIndex).pen.getPenAttribute(4)) {
         layout.currentPenInfo.advancedSetting = layout.penEntries.get(layout.currentPenIndex).pen.getAdvancedSetting();
      }

      SpenSettingViewInterface settingView = layout.settingView;
      if (settingView != null) {
         SpenSettingPenInfo penSettingInfo = settingView.getPenSettingInfo();
         if (penSettingInfo != null) {
            SpenSettingPenInfo info = layout.currentPenInfo;
            penSettingInfo.name = info.name;
            penSettingInfo.size = info.size;
            penSettingInfo.color = info.color;
            penSettingInfo.advancedSetting = info.advancedSetting;
            layout.settingView.setPenSettingInfo(penSettingInfo);
         }
      }
   }

   public static void applyPreset(SpenSettingPenLayout2 layout, int presetIndex) {
      // presetIndex must be a valid row of presetColorTable. Columns 2, 3, 4 and 6 feed the four
      // seek bars.
      int[] preset = presetColorTable[presetIndex];
      layout.setSeekBarProgress(
              layout.getSettingValue(preset, 2),
              layout.getSettingValue(preset, 3),
              layout.getSettingValue(preset, 4),
              layout.getSettingValue(preset, 6)
      );
   }

   /**
    * The new value goes into the row chosen by the last parseAdvancedSetting. The whole row is
    * then written back to the holder as a string. Pens without attribute 4 ignore the call.
    */
   public static void setAdvancedValue(SpenSettingPenLayout2 layout, int position, int value) {
      if (layout.penEntries.get(layout.currentPenIndex).pen.getPenAttribute(4)) {
         int[][] values = layout.advancedSettingValues;
         int index = layout.advancedIndex;
         values[index][position] = value;
         int[] row = values[index];
         StringBuffer buffer = new StringBuffer();

         // Each of the 10 values is followed by ';', giving a string like "1;2;...;10;".
         // String.split drops the trailing empty piece, so parseAdvancedSetting gets back exactly
         // 10 parts.
         for (int i = 0; i < 10; ++i) {
            buffer.append(row[i]);
            buffer.append(';');
         }

         String setting = buffer.toString();
         layout.penEntries.get(layout.currentPenIndex).pen.setAdvancedSetting(setting);
      }
   }

   public final void updateLayoutMargins() {
      // bounds rectangle with its axes swapped
      Rect swappedBounds = new Rect();
      int top = this.boundsRect.top;
      if (top != 0) {
         swappedBounds.left = top;
      } else {
         swappedBounds.left = 0;
      }

      int left = this.boundsRect.left;
      if (left != 0) {
         swappedBounds.top = left;
      } else {
         swappedBounds.top = 0;
      }

      swappedBounds.right = this.boundsRect.bottom;
      swappedBounds.bottom = this.boundsRect.right;
      Rect viewRect = new Rect();
      int[] location = new int[2];
      this.getLocationOnScreen(location);
      viewRect.left = location[0];
      viewRect.top = location[1];
      viewRect.right = viewRect.left + this.getWidth();
      viewRect.bottom = viewRect.top + this.getHeight();
      float leftSpace = viewRect.left - this.boundsRect.left;
      float rightSpace = this.boundsRect.right - viewRect.right;
      float topSpace = viewRect.top - this.boundsRect.top;
      float bottomSpace = this.boundsRect.bottom - viewRect.bottom;
      // The ratio is the share of free space on the left side. For example, 100 on the left and
      // 300 on the right give 0.25. If both sides are 0, the float division yields NaN, which
      // passes both clamps, and Math.round turns the margin into 0.
      float horizontalRatio = leftSpace / (rightSpace + leftSpace);
      float verticalRatio = topSpace / (bottomSpace + topSpace);
      // Ratios just under 1 snap to 1 so the view sits flush against the far edge. Negative
      // ratios, from a view that already overhangs the bounds, clamp to 0.
      if (horizontalRatio > 0.99F) {
         horizontalRatio = 1.0F;
      } else if (horizontalRatio < 0.0F) {
         horizontalRatio = 0.0F;
      }

      if (verticalRatio > 0.99F) {
         verticalRatio = 1.0F;
      } else if (verticalRatio < 0.0F) {
         verticalRatio = 0.0F;
      }

      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
      if (viewRect.width() < swappedBounds.width()) {
         // The margin places the view at the same relative position inside the swapped rectangle.
         // For example, a free width of 800 - 400 = 400 at ratio 0.25 gives a margin of 100.
         layoutParams.leftMargin = Math.round((swappedBounds.width() - viewRect.width()) * horizontalRatio);
      } else {
         layoutParams.leftMargin = 0;
      }

      if (viewRect.height() < swappedBounds.height()) {
         layoutParams.topMargin = Math.round((swappedBounds.height() - viewRect.height()) * verticalRatio);
      } else {
         layoutParams.topMargin = 0;
      }

      this.setLayoutParams(layoutParams);
   }

   public final void parseAdvancedSetting(String setting) {
      // advancedIndex is updated even when the values are not parsed. A non-numeric part makes
      // Integer.parseInt throw NumberFormatException.
      int index = this.getAdvancedIndex(setting);
      String[] parts = setting.split(";");
      this.advancedIndex = index;
      if (!setting.isEmpty() && parts.length == 10) {
         for (int i = 0; i < 10; ++i) {
            this.advancedSettingValues[index][i] = Integer.parseInt(parts[i]);
         }
      }
   }

   public final void adjustPanelHeight(int height) {
      // The compact cap only applies while dragging is not locked. It also re-anchors the bottom
      // panel at 428 dp.
      if (this.compactMode && !this.isDragLocked && height > this.dimensionHelper.dpToPx(267.0F)) {
         height = this.dimensionHelper.dpToPx(267.0F);
         RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, -2);
         this.pageContainer.setLayoutParams(containerParams);
         RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(-1, -2);
         panelParams.setMargins(0, this.dimensionHelper.dpToPx(428.0F), 0, 0);
         this.bottomPanel.setLayoutParams(panelParams);
      }

      if (this.alphaRow.getVisibility() == 0) {
         // A negative height means "use the default" for the visible alpha row, which is 428
         // dp minus collapseOffset.
         if (height < 0) {
            height = this.dimensionHelper.dpToPx(428 - this.collapseOffset);
         }

         if (height > this.dimensionHelper.dpToPx(428 - this.collapseOffset)) {
            height = this.dimensionHelper.dpToPx(428 - this.collapseOffset);
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, -2);
            this.pageContainer.setLayoutParams(containerParams);
            RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(-1, -2);
            panelParams.setMargins(0, this.dimensionHelper.dpToPx(428 - this.collapseOffset), 0, 0);
            this.bottomPanel.setLayoutParams(panelParams);
         }
      } else if (this.isPenSettingActive && this.isBeautifySupported() && (isChineseBrushPackage(this.currentPenInfo.name) || isBeautifyPenPackage(this.currentPenInfo.name))) {
         if (isChineseBrushPackage(this.currentPenInfo.name)) {
            // Chinese brush pens get a 504 dp container. When the root is laid out and shorter
            // than that, the container becomes the root height minus the 41 dp header.
            int containerHeight = this.dimensionHelper.dpToPx(504.0F);
            int maxHeight = containerHeight - this.dimensionHelper.dpToPx(1.0F / density);
            if (this.rootLayout.getHeight() > 0 && this.rootLayout.getHeight() < containerHeight) {
               containerHeight = this.rootLayout.getHeight() - this.dimensionHelper.dpToPx(41.0F);
               maxHeight = containerHeight - this.dimensionHelper.dpToPx(1.0F / density);
            }

            if (height > maxHeight) {
               RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(-1, -2);
               panelParams.setMargins(0, maxHeight, 0, 0);
               this.bottomPanel.setLayoutParams(panelParams);
               RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, containerHeight);
               this.pageContainer.setLayoutParams(containerParams);
               height = maxHeight;
            }
         } else if (height > this.dimensionHelper.dpToPx(1.0F / density + 417.0F) - this.dimensionHelper.dpToPx(1.0F / density)) {
            height = this.dimensionHelper.dpToPx(1.0F / density + 417.0F) - this.dimensionHelper.dpToPx(1.0F / density);
            RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(-1, -2);
            panelParams.setMargins(0, height, 0, 0);
            this.bottomPanel.setLayoutParams(panelParams);
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, -2);
            this.pageContainer.setLayoutParams(containerParams);
         }
      } else {
         // A negative height selects the default 366 dp minus collapseOffset when neither the
         // alpha row nor the beautify pens apply.
         if (height < 0) {
            height = this.dimensionHelper.dpToPx(366 - this.collapseOffset);
         }

         if (height > this.dimensionHelper.dpToPx(366 - this.collapseOffset)) {
            height = this.dimensionHelper.dpToPx(366 - this.collapseOffset);
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, -2);
            this.pageContainer.setLayoutParams(containerParams);
            RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(-1, -2);
            panelParams.setMargins(0, this.dimensionHelper.dpToPx(365.0F), 0, 0);
            this.bottomPanel.setLayoutParams(panelParams);
         }
      }

      Display defaultDisplay = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
      Point point = new Point();
      defaultDisplay.getSize(point);
      int displayHeight = point.y;
      int displayWidth = point.x;
      // The root layout size replaces the display size whenever it is not larger. A root that has
      // not been laid out yet reports 0, and that turns off the display clamps below.
      if (this.rootLayout.getHeight() <= displayHeight) {
         displayHeight = this.rootLayout.getHeight();
      }

      if (this.rootLayout.getWidth() <= displayWidth) {
         displayWidth = this.rootLayout.getWidth();
      }

      if (displayHeight > 0 && height > displayHeight) {
         height = displayHeight - this.dimensionHelper.dpToPx(1.0F / density + 41.0F);
      }

      // Orientation 1 limits the height plus the 41 dp header against the display height. Any
      // other orientation limits it against the display width.
      if (this.orientation == 1) {
         if (displayHeight > 0 && this.dimensionHelper.dpToPx(1.0F / density + 41.0F) + height > displayHeight) {
            height = displayHeight - this.dimensionHelper.dpToPx(1.0F / density + 41.0F);
         }
      } else if (displayWidth > 0 && this.dimensionHelper.dpToPx(1.0F / density + 41.0F) + height > displayWidth) {
         height = displayWidth - this.dimensionHelper.dpToPx(1.0F / density + 41.0F);
      }

      // Whatever the caps above produce, the content height never drops below 105 dp.
      this.contentHeight = height < this.dimensionHelper.dpToPx(105.0F) ? this.dimensionHelper.dpToPx(105.0F) : height;
      LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(-1, this.contentHeight + this.dimensionHelper.dpToPx(1.0F / density));
      this.contentLayout.setLayoutParams(previewParams);
      RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, this.contentHeight + this.dimensionHelper.dpToPx(1.0F / density));
      this.pageContainer.setLayoutParams(containerParams);
      RelativeLayout.LayoutParams backgroundParams;
      if (this.alphaRow.getVisibility() == 0) {
         // The background shrinks by however much the content falls short of its full height. For
         // example, content at 300 dp-equivalent in the 366 dp layout gives 163 - 66 = 97 dp plus
         // scrollOffset. A negative result leaves the old background params in place.
         backgroundParams = new RelativeLayout.LayoutParams(-1, this.dimensionHelper.dpToPx(163.0F) - (this.dimensionHelper.dpToPx(428.0F) - this.contentHeight) + this.scrollOffset);
      } else {
         backgroundParams = new RelativeLayout.LayoutParams(-1, this.dimensionHelper.dpToPx(163.0F) - (this.dimensionHelper.dpToPx(366.0F) - this.contentHeight) + this.scrollOffset);
      }

      backgroundParams.setMargins(0, 0, this.dimensionHelper.dpToPx(-1.5F), 0);
      if (backgroundParams.height >= 0) {
         this.backgroundLayout.setLayoutParams(backgroundParams);
      }

      RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(-1, -2);
      panelParams.setMargins(0, this.contentHeight, 0, 0);
      this.bottomPanel.setLayoutParams(panelParams);
   }

   public void applyPenSettingInfo(SpenSettingPenInfo info) {
      // A null info, or a name the loader cannot find, throws IllegalArgumentException before any
      // state is changed.
      if (info == null) {
         throw new IllegalArgumentException("E_INVALID_ARG : parameter 'settingInfo' is null.");
      }

      int penIndex = this.penInfoLoader.indexOf(info.name);
      if (penIndex < 0) {
         throw new IllegalArgumentException("E_INVALID_ARG : parameter 'SettingPenInfo.name' is incorrect.");
      }

      this.currentPenInfo.color = info.color;
      this.currentPenInfo.isCurvable = info.isCurvable;
      this.currentPenInfo.name = info.name;
      this.currentPenInfo.size = info.size;
      this.currentPenInfo.advancedSetting = info.advancedSetting;
      this.currentPenIndex = penIndex;
      // currentPenInfo and currentPenIndex already hold the new values when this returns early
      // because the pen could not be loaded.
      if (this.penEntries.get(penIndex).pen == null) {
         this.penInfoLoader.loadPen(this.context, info.name);
         if (this.penEntries.get(penIndex).pen == null) {
            return;
         }
      }

      float minSettingValue = this.penEntries.get(this.currentPenIndex).pen.getMinSettingValue();
      float maxSettingValue = this.penEntries.get(this.currentPenIndex).pen.getMaxSettingValue();
      if (this.settingView != null) {
         // canvasSize is the shorter canvas side. A zero-sized canvas, or no setting view at all,
         // falls back to 1080.
         if (this.settingView.getCanvasWidth() < this.settingView.getCanvasHeight()) {
            this.canvasSize = this.settingView.getCanvasWidth();
         } else {
            this.canvasSize = this.settingView.getCanvasHeight();
         }

         if (this.canvasSize == 0) {
            this.canvasSize = 1080;
         }
      } else {
         this.canvasSize = 1080;
      }

      // Size limits scale with the shorter canvas side over 360, so with canvasSize 1080 and a max
      // setting value of 30 the size is capped at 90. The minimum is applied second, so it wins if
      // the two limits cross.
      if (this.canvasSize * maxSettingValue / 360.0D < this.currentPenInfo.size) {
         this.currentPenInfo.size = (float) (this.canvasSize * maxSettingValue / 360.0D);
      }

      if (this.canvasSize * minSettingValue / 360.0D > this.currentPenInfo.size) {
         this.currentPenInfo.size = (float) (this.canvasSize * minSettingValue / 360.0D);
      }

      this.penEntries.get(this.currentPenIndex).pen.setSize(this.currentPenInfo.size);
      this.penEntries.get(this.currentPenIndex).pen.setColor(this.currentPenInfo.color);
      if (this.penEntries.get(this.currentPenIndex).pen.getPenAttribute(1)) {
         // Alpha is read from the top byte of the ARGB color, and only for pens with attribute 1.
         // Otherwise the previous alpha is kept.
         this.alpha = info.color >> 24 & 255;
      }

      if (this.penEntries.get(this.currentPenIndex).pen.getPenAttribute(4)) {
         this.penEntries.get(this.currentPenIndex).pen.setAdvancedSetting(this.currentPenInfo.advancedSetting);
         this.parseAdvancedSetting(this.currentPenInfo.advancedSetting);
      }

      if (!this.penEntries.get(this.currentPenIndex).isInitialized) {
         this.penEntries.get(this.currentPenIndex).isInitialized = true;
      }

      // All items are deselected first, so only one ends up selected. The size check skips indexes
      // beyond the menu list.
      for (int i = 0; i < this.penCount; ++i) {
         if (this.menuItemViews.size() > i && this.menuItemViews.get(i) != null) {
            this.menuItemViews.get(i).setSelected(false);
         }
      }

      // Every Chinese brush variant highlights the single ChineseBrush menu item rather than its
      // own index.
      if (isChineseBrushPackage(this.currentPenInfo.name)) {
         int chineseBrushIndex = this.penInfoLoader.indexOf("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
         this.menuItemViews.get(chineseBrushIndex).setSelected(true);
      } else {
         this.menuItemViews.get(this.currentPenIndex).setSelected(true);
      }

      // setMax may report a progress change, so the size is restored afterwards
      float size = this.currentPenInfo.size;
      this.sizeSeekBar.setMax(Math.round((maxSettingValue - minSettingValue) * 10.0F));
      this.currentPenInfo.size = size;
      // Progress is the size converted back to setting units, offset by the minimum, in tenths.
      // With canvasSize 1080, min 1 and size 9, this gives 9*360/1080 = 3, then (3 - 1)*10 = 20.
      int progress = Math.round((size * 360.0F / this.canvasSize - minSettingValue) * 10.0F);
      this.sizeSeekBar.setProgress(progress);
      // The preview swatch is always drawn opaque, because transparency is shown through the alpha
      // bar instead.
      this.colorPreviewDrawable.setColor(this.currentPenInfo.color & 0xffffff | 0xff000000);
      this.colorPreviewDrawable.setAlpha(255);
      // Alpha 0..255 is mapped onto a 0..99 bar, so 255 becomes 99 and 128 becomes 50.
      this.alphaSeekBar.setProgress(Math.round(this.alpha / 255.0F * 99.0F));
      this.borderDrawable.setColor(this.currentPenInfo.color);
      this.colorSwatchView.setColor(info.color);
      this.centerBackground.setColor(this.currentPenInfo.color);
      this.cursiveSeekBar.invalidate();
      this.dummySeekBar.invalidate();
      this.sustenanceSeekBar.invalidate();
      this.modulationSeekBar.invalidate();
      this.penPreview.penName = this.currentPenInfo.name;
      this.penPreview.penSize = this.currentPenInfo.size;
      this.penPreview.penColor = this.currentPenInfo.color;
      this.penPreview.advancedSetting = this.currentPenInfo.advancedSetting;
      this.penPreview.invalidate();
      this.colorPopup.setColor(this.currentPenInfo.color);
      if (this.settingView != null) {
         SpenSettingPenInfo penSettingInfo = this.settingView.getPenSettingInfo();
         if (penSettingInfo != null) {
            penSettingInfo.color = this.currentPenInfo.color;
            penSettingInfo.isCurvable = this.currentPenInfo.isCurvable;
            penSettingInfo.name = this.currentPenInfo.name;
            penSettingInfo.size = this.currentPenInfo.size;
            penSettingInfo.advancedSetting = this.currentPenInfo.advancedSetting;
            this.settingView.setPenSettingInfo(penSettingInfo);
         }
      }

      this.updateForPen(this.currentPenInfo.name);
   }

   public void setLayoutHeight(int height) {
      // The params of any parent carry the height.
      ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
      layoutParams.height = height;
      this.setLayoutParams(layoutParams);
   }

   public final void showAdvancedPanel(int height) {
      // compactMode must be set before adjustPanelHeight runs, because that flag enables the 267
      // dp cap there.
      this.compactMode = true;
      this.gradientPanel.setVisibility(View.GONE);
      this.alphaRow.setVisibility(View.VISIBLE);
      this.colorPreviewDrawable.setColor(0);
      this.borderDrawable.setColor(0);
      // 99999 requests the default compact height
      if (height == 99999) {
         this.adjustPanelHeight(this.dimensionHelper.dpToPx(267.0F));
      } else {
         this.adjustPanelHeight(height);
      }
   }

   public void setExpanded(boolean expanded) {
      if (expanded) {
         this.collapsedView.setVisibility(8);
         this.expandedView.setVisibility(0);
         int panelHeight;
         if (this.alphaSeekBar.getVisibility() != 0) {
            panelHeight = 428;
         } else if (this.compactMode) {
            panelHeight = 267;
         } else {
            panelHeight = 366;
         }

         int height = this.getHeight();
         SpenResourceHelper helper = this.dimensionHelper;
         // The animation target is the panel height plus 41 dp plus 200 dp. For example, compact
         // mode gives 267 + 41 + 200 = 508 dp, and a hidden alpha bar gives 669 dp.
         panelHeight += 41;
         this.startHeightAnimation(2, height, helper.dpToPx(panelHeight + 200));
      } else {
         this.collapsedView.setVisibility(0);
         this.expandedView.setVisibility(8);
         this.startHeightAnimation(2, this.getHeight(), this.dimensionHelper.dpToPx(41.0F));
      }
   }

   public final void updateParameterPanel(boolean show) {
      int visibility;
      // The panel is shown only when requested, a pen setting is active and beautify is supported.
      // setVisibility is skipped when the visibility would not change.
      if (show && this.isPenSettingActive && this.isBeautifySupported()) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      if (this.parameterPanel != null && this.parameterPanel.getVisibility() != visibility) {
         this.parameterPanel.setVisibility(visibility);
      }
   }

   public final void updateBeautifySwitchRow(boolean show) {
      int visibility;
      // This follows the same visibility rule as the parameter panel, applied to beautifySwitchRow.
      // A null view is ignored.
      if (show && this.isPenSettingActive && this.isBeautifySupported()) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      if (this.beautifySwitchRow != null && this.beautifySwitchRow.getVisibility() != visibility) {
         this.beautifySwitchRow.setVisibility(visibility);
      }
   }

   public final void updateBrushModeRow(boolean show) {
      int visibility;
      // This follows the same visibility rule as the parameter panel, applied to
      // chinaBrushLayout. A null view is ignored.
      if (show && this.isPenSettingActive && this.isBeautifySupported()) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      if (this.chinaBrushLayout != null && this.chinaBrushLayout.getVisibility() != visibility) {
         this.chinaBrushLayout.setVisibility(visibility);
      }
   }

   /**
    * Values are clamped to 0..12, 0..16, 0..20 and 0..100 before use. Seek bars that are null are
    * skipped.
    */
   public final void setSeekBarProgress(int cursive, int sustenance, int dummy, int modulation) {
      if (12 < cursive) {
         cursive = 12;
      } else if (cursive < 0) {
         cursive = 0;
      }

      if (16 < sustenance) {
         sustenance = 16;
      } else if (sustenance < 0) {
         sustenance = 0;
      }

      if (20 < dummy) {
         dummy = 20;
      } else if (dummy < 0) {
         dummy = 0;
      }

      if (100 < modulation) {
         modulation = 100;
      } else if (modulation < 0) {
         modulation = 0;
      }

      if (this.cursiveSeekBar != null) {
         this.cursiveSeekBar.setProgress(cursive);
      }

      if (this.sustenanceSeekBar != null) {
         this.sustenanceSeekBar.setProgress(sustenance);
      }

      if (this.dummySeekBar != null) {
         this.dummySeekBar.setProgress(dummy);
      }

      if (this.modulationSeekBar != null) {
         this.modulationSeekBar.setProgress(modulation);
      }
   }

   /**
    * This reads the same columns 2, 3, 4 and 6 as applyPreset, but from a setting string.
    */
   public final void setProgressFromString(String setting) {
      this.setSeekBarProgress(this.parseSettingValue(setting, 2),
              this.parseSettingValue(setting, 3), this.parseSettingValue(setting, 4),
              this.parseSettingValue(setting, 6)
      );
   }

    public final void initPopupLayout() {
        this.colorPopup = new ColorPopup(this.context, this.rootLayout, density, 0, 0);
        if (this.colorPopup == null) {
            return;
        }

        this.popupDoneButton = this.colorPopup.doneButton;
        this.popupDoneButton.setOnClickListener(this.colorPopupDoneClick);
        this.popupSwatchView = this.colorPopup.swatchView;
        this.popupCloseButton = this.colorPopup.closeButton;
        this.popupCloseButton.setOnClickListener(this.colorPopupCloseClick);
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

        buttonStyler.setDrawable(backgroundImage, popupBackgroundResName);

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
        if (this.penEntries.get(penIndex).pen == null) {
            this.penInfoLoader.loadPen(this.context, this.currentPenInfo.name);
            if (this.penEntries.get(penIndex).pen == null) {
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

            this.updateBeautifySwitchRow(true);

            // The brush mode row and parameter panel are updated only while the brush layout is
            // hidden.
            if (this.chinaBrushLayout.getVisibility() != View.VISIBLE) {
                if (isBeautify) {
                    this.updateBrushModeRow(true);
                }
                this.updateParameterPanel(isBeautify);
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
            if (this.alphaRow.getVisibility() == 0) {
                this.alphaRow.setVisibility(View.GONE);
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

            // When attribute 1 of the loaded pen is set, the alpha row is shown. Otherwise it
            // is hidden.
            if (penItem.pen.getPenAttribute(1)) {
                if (this.alphaRow.getVisibility() == View.VISIBLE) {
                    if (this.beautifySwitchRow.getVisibility() == View.VISIBLE) {
                        this.updateBeautifySwitchRow(false);
                        this.updateBrushModeRow(false);
                        this.updateParameterPanel(false);
                    }
                    this.adjustPanelHeight(this.contentHeight);
                } else {
                    this.alphaRow.setVisibility(View.VISIBLE);

                    if (this.beautifySwitchRow.getVisibility() == View.VISIBLE) {
                        this.updateBeautifySwitchRow(false);
                        this.updateBrushModeRow(false);
                        this.updateParameterPanel(false);
                    }

                    // A contentHeight of 0 or less means no height has been recorded yet, so the
                    // 428dp default is used.
                    if (this.contentHeight <= 0) {
                        this.adjustPanelHeight(this.dimensionHelper.dpToPx(428.0F));
                    } else if (this.contentHeight >= this.dimensionHelper.dpToPx(366.0F)) {
                        // lastHeight holds the last height seen in onSizeChanged. The expected
                        // height is contentHeight plus the divider, 41dp and 62dp. Only a taller
                        // view grows the panel, and it grows by 62dp.
                        int expectedHeight = this.dimensionHelper.dpToPx(1.0F / density + 41.0F + 62.0F) + this.contentHeight;
                        if (this.lastHeight > expectedHeight) {
                            this.adjustPanelHeight(this.dimensionHelper.dpToPx(62.0F) + this.contentHeight);
                        } else if (this.lastToolSetting == 8) {
                            this.adjustPanelHeight(1000);
                        }
                    }
                }
            } else if (this.alphaRow.getVisibility() != View.GONE || this.beautifySwitchRow.getVisibility() != View.GONE) {
                this.alphaRow.setVisibility(View.GONE);
                this.updateBeautifySwitchRow(false);
                this.updateBrushModeRow(false);
                this.updateParameterPanel(false);
                // With no recorded height, the panel falls back to 366dp.
                if (this.contentHeight <= 0) {
                    this.adjustPanelHeight(this.dimensionHelper.dpToPx(366.0F));
                } else {
                    this.adjustPanelHeight(this.contentHeight);
                }
            } else {
                this.updateBeautifySwitchRow(false);
                this.updateBrushModeRow(false);
                this.updateParameterPanel(false);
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
        Rect contentRect = new Rect();
        this.rootLayout.getLocationOnScreen(rootLocation);
        contentRect.left = rootLocation[0];
        contentRect.top = rootLocation[1];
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
            this.lastHeight = newHeight;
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
                        this.showAdvancedPanel(this.magicPanelY);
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
            Rect viewRect = new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
            if (!boundsRect.contains(viewRect)) {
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
            // actions are reapplied: tool type 2 gets spenToolAction, then tool type 1 gets
            // fingerToolAction.
            if (this.colorPopup.popupView.isShown()) {
                this.colorPopup.refreshPopup();

                if (this.settingView != null) {
                    this.settingView.setToolTypeAction(2, this.spenToolAction);
                    this.settingView.setToolTypeAction(1, this.fingerToolAction);
                }
            }
        } catch (NullPointerException e) {
        }

        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Builds the whole pen settings popup: a 41dp header, a content area with the scrollable pen
     * controls and the resize strip, and a 329x200dp preset panel. penInfoLoader, dimensionHelper,
     * stringResolver, buttonStyler and menuItemViews must be set before this runs. The finished
     * layout is left GONE.
     */
    public void buildLayout(String category) {
        // The holder receives the entry list held before this call. penEntries is replaced with
        // the loader's list further down, after the holder and the adapter are built.
        penInfoHolder = new PenAttributeHolder(this.context, this.penEntries, density);
        penInfoList = penInfoHolder.getPenInfoList();
        penPresets = penInfoHolder.getPresetItems();

        // Empty lists stand in for missing holder results, so the adapter and later code never see
        // null.
        if(penPresets == null){
            penPresets = new ArrayList<PenPresetItem>();
        }
        if(penInfoList == null){
            penInfoList = new ArrayList<SpenSettingPenInfo>();}
        if(penInfoCache == null){
            penInfoCache = new ArrayList<SpenSettingPenInfo>();}
        this.presetListAdapter = new SpenPenPresetListAdapter(this.context, penPresets, category, this.penEntries, density);
        // penInfoLoader must be set before buildLayout. The adapter's entry list is taken from the
        // loader and overrides the list given to its constructor.
        this.presetListAdapter.penInfoLoader = this.penInfoLoader;
        this.presetListAdapter.penEntries = this.presetListAdapter.penInfoLoader.entries;
        this.setLayoutParams(new LinearLayout.LayoutParams(this.dimensionHelper.dpToPx(329.0F), -2));
        this.setOrientation(1);
        RelativeLayout header = new RelativeLayout(this.context);
        header.setLayoutParams(new LinearLayout.LayoutParams(-1, this.dimensionHelper.dpToPx(41.0F)));
        ImageButton closeImage = new ImageButton(this.context);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(42.0F), this.dimensionHelper.dpToPx(42.0F));
        closeParams.addRule(11);
        closeParams.rightMargin = this.dimensionHelper.dpToPx(4.0F);
        closeImage.setLayoutParams(closeParams);
        closeImage.setFocusable(true);
        closeImage.setContentDescription(this.stringResolver.getStringResource("string_close"));
        // The close button and its hover variant share the same 42dp slot at the right edge. One
        // key serves the normal, pressed and focus states.
        this.buttonStyler.setImageButtonStyle(closeImage, popupArrowMaxKey, popupArrowMaxKey, popupArrowMaxKey, 42, 42);
        this.closeButton = closeImage;
        ImageButton closeHoverImage = new ImageButton(this.context);
        RelativeLayout.LayoutParams closeHoverParams = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(42.0F), this.dimensionHelper.dpToPx(42.0F));
        closeHoverParams.addRule(11);
        closeHoverParams.rightMargin = this.dimensionHelper.dpToPx(4.0F);
        closeHoverImage.setLayoutParams(closeHoverParams);
        closeHoverImage.setFocusable(true);
        closeHoverImage.setContentDescription(this.stringResolver.getStringResource("string_close"));
        this.buttonStyler.setImageButtonStyle(closeHoverImage, popupArrowMinKey, popupArrowMinKey, popupArrowMinKey, 42, 42);
        this.closeHoverButton = closeHoverImage;
        // The left divider sits dividerMargin dp from the right edge and the right divider at
        // twice that. For example, dividerMargin 42 puts them at 42dp and 84dp.
        float dividerMarginValue = this.dividerMargin;
        ImageView dividerLeftView = new ImageView(this.context);
        RelativeLayout.LayoutParams dividerLeftParams = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(1.0F), this.dimensionHelper.dpToPx(17.0F));
        dividerLeftParams.addRule(11);
        dividerLeftParams.addRule(15);
        dividerLeftParams.rightMargin = this.dimensionHelper.dpToPx(dividerMarginValue);
        dividerLeftView.setLayoutParams(dividerLeftParams);
        this.buttonStyler.setDrawable(dividerLeftView, dividerResourceName);
        this.dividerLeft = dividerLeftView;
        ImageButton addImage = new ImageButton(this.context);
        RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(42.0F), this.dimensionHelper.dpToPx(42.0F));
        addParams.addRule(11);
        // The add button starts 42dp from the right edge, just left of the close slot. That slot
        // (4dp margin plus 42dp width) overlaps it by 4dp.
        addParams.rightMargin = this.dimensionHelper.dpToPx(42.0F);
        addImage.setLayoutParams(addParams);
        addImage.setFocusable(true);
        addImage.setContentDescription(this.stringResolver.getStringResource("string_add_preset"));
        this.buttonStyler.setImageButtonStyle(addImage, popupAddKey, popupAddPressKey, popupAddFocusKey, 32, 32);
        this.addPresetButton = addImage;
        float marginValue = (float) this.dividerMargin;
        ImageView dividerRightView = new ImageView(this.context);
        RelativeLayout.LayoutParams dividerRightParams = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(1.0F), this.dimensionHelper.dpToPx(17.0F));
        dividerRightParams.addRule(11);
        dividerRightParams.addRule(15);
        dividerRightParams.rightMargin = this.dimensionHelper.dpToPx(marginValue + marginValue);
        dividerRightView.setLayoutParams(dividerRightParams);
        this.buttonStyler.setDrawable(dividerRightView, dividerResourceName);
        this.dividerRight = dividerRightView;
        RelativeLayout titleBarLayout = new RelativeLayout(this.context);
        titleBarLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        ImageView titleBgView = new ImageView(this.context);
        RelativeLayout.LayoutParams titleBgParams = new RelativeLayout.LayoutParams(-1, -1);
        titleBgParams.alignWithParent = true;
        LayoutUtils.addRules(titleBgParams, 9, 10, titleBgView, titleBgParams);
        this.buttonStyler.setDrawable(titleBgView, popupTitleBgKey);
        ImageView titleLineView = new ImageView(this.context);
        RelativeLayout.LayoutParams titleLineParams = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(125.3F), -1);
        titleLineParams.alignWithParent = true;
        LayoutUtils.addRules(titleLineParams, 11, 10, titleLineView, titleLineParams);
        this.buttonStyler.setDrawable(titleBgView, popupTitleBgKey);
        titleBarLayout.addView(titleBgView);
        header.addView(titleBarLayout);
        this.titleView = new TextView(this.context);
        android.view.ViewGroup.LayoutParams titleParams = new android.widget.FrameLayout.LayoutParams(-1, -1);
        this.titleView.setLayoutParams(titleParams);
        this.titleView.setTextColor(Color.rgb(250, 250, 250));
        // Gravity 19 is LEFT | CENTER_VERTICAL.
        this.titleView.setGravity(19);
        this.titleView.setFocusable(true);
        this.titleView.setSingleLine(true);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setText(this.stringResolver.getStringResource("string_pen_settings"));
        // Unit 0 is pixels, so the value already converted by dpToPx is not scaled a second time.
        this.titleView.setTextSize(0, this.dimensionHelper.dpToPx(20.0F));
        this.titleView.setTypeface(SpenFont.getTypeFace("Roboto-Regular"), 0);
        this.titleView.setContentDescription(this.stringResolver.getStringResource("string_pen_settings"));
        this.titleView.setPadding(this.dimensionHelper.dpToPx(13.0F), 0, 0, 0);
        // Children added later are drawn on top, so the dividers and buttons stay above the title
        // text, which fills the whole header.
        header.addView(this.titleView);
        header.addView(this.dividerRight);
        header.addView(this.dividerLeft);
        header.addView(this.closeButton);
        header.addView(this.closeHoverButton);
        header.addView(this.addPresetButton);
        // Only the hover close button shows at first; the two occupy the same spot.
        this.closeButton.setVisibility(8);
        this.headerLayout = header;
        RelativeLayout content = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(329.0F), -2);
        content.setLayoutParams(contentParams);
        this.scrollArea = new PenSettingScrollView(this.context);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-1, -2);
        // The 42dp top margin keeps the scroll area below the 42dp pen tab row, which shares the
        // same RelativeLayout parent.
        scrollParams.setMargins(0, this.dimensionHelper.dpToPx(42.0F),
                this.dimensionHelper.dpToPx(1.5F), 0);
        this.scrollArea.setLayoutParams(scrollParams);
        this.scrollArea.setVerticalFadingEdgeEnabled(false);
        this.scrollArea.setFadingEdgeLength(0);
        this.scrollArea.setVerticalScrollBarEnabled(true);
        this.scrollArea.setOverScrollMode(1);
        LinearLayout scrollContent = new PenSettingContent(this.context);
        ViewGroup.LayoutParams scrollContentParams = new ViewGroup.LayoutParams(-1, -2);
        scrollContent.setLayoutParams(scrollContentParams);
        scrollContent.setOrientation(1);
        this.brushRow = new RelativeLayout(this.context);
        // This params object is shared by brushRow and brushPageHolder, so a change to it affects
        // both.
        RelativeLayout.LayoutParams row = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(400.0F), this.dimensionHelper.dpToPx(97.0F));
        this.brushRow.setLayoutParams(row);
        this.brushPageHolder = new RelativeLayout(this.context);
        this.brushPageHolder.setLayoutParams(row);
        int buttonIndex = 0;

        // From here penEntries is the loader's list, so the buttons below follow the loader, not
        // the list given to the holder.
        this.penEntries = this.penInfoLoader.entries;
        for (Iterator iterator = this.penEntries.iterator(); iterator.hasNext(); ++buttonIndex) {
            PenEntry entry = (PenEntry) iterator.next();
            ImageButton brushButton = new ImageButton(this.context);
            SpenPluginInfo pluginInfo = entry.pluginInfo;
            String iconNormal = pluginInfo.iconImageUri;
            String iconSelected = pluginInfo.selectedIconImageUri;
            String iconFocus = pluginInfo.focusedIconImageUri;
            // Only these exact placeholder strings are replaced with the default brush images. Any
            // other value, including null, goes to setStateDrawables unchanged.
            String checkForNormal = "iconImageUri";
            String checkForSelected = "selectedIconImageURI";
            String checkForFocus = "uriInfo";
            // Placeholder icon values fall back to the default brush images
            if (checkForNormal.equals(iconNormal)) {
                iconNormal = "snote_popup_pensetting_brush";
            }

            if (checkForSelected.equals(iconSelected)) {
                iconSelected = "snote_popup_pensetting_brush_select";
            }

            if (checkForFocus.equals(iconFocus)) {
                iconFocus = "snote_popup_pensetting_brush_focus";
            }

            this.buttonStyler.setImageButtonStyle(brushButton, iconNormal, iconSelected, iconFocus, 89, 89);
            this.brushRow.setBackgroundColor(0);
            brushButton.setFocusable(true);
            // Ids run from 1000 upward in loop order, one per entry including hidden ones. Each
            // button can then anchor itself RIGHT_OF the previous one with getId() - 1. Adding
            // views in another order, or skipping an id, breaks that chain.
            brushButton.setId(buttonIndex + 1000);
            // canonicalClassName must be non-null here. A name outside these six leaves the button
            // without a content description.
            if (entry.pluginInfo.canonicalClassName.equals("Brush")) {
                brushButton.setContentDescription(this.stringResolver.getStringResource("string_brush"));
            } else if (entry.pluginInfo.canonicalClassName.equals("ChineseBrush")) {
                brushButton.setContentDescription(this.stringResolver.getStringResource("string_chinese_brush"));
            } else if (entry.pluginInfo.canonicalClassName.equals("InkPen")) {
                brushButton.setContentDescription(this.stringResolver.getStringResource("string_pen"));
            } else if (entry.pluginInfo.canonicalClassName.equals("Marker")) {
                brushButton.setContentDescription(this.stringResolver.getStringResource("string_marker"));
            } else if (entry.pluginInfo.canonicalClassName.equals("Pencil")) {
                brushButton.setContentDescription(this.stringResolver.getStringResource("string_pencil"));
            } else if (entry.pluginInfo.canonicalClassName.equals("MagicPen")) {
                brushButton.setContentDescription(this.stringResolver.getStringResource("string_magic_pen"));
            }

            // Hidden buttons stay in the row and keep their ids, so the RIGHT_OF chain still runs
            // through them.
            if (this.isBeautifyPenPackage(entry.className)) {
                brushButton.setVisibility(8);
            }

            RelativeLayout.LayoutParams brushParams = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(89.0F), this.dimensionHelper.dpToPx(89.0F));
            if (buttonIndex > 0) {
                brushParams.addRule(1, brushButton.getId() - 1);
                // The -26.5dp margin makes neighbouring 89dp buttons overlap, so each step is
                // 62.5dp: the first button sits at 6dp, the second at 68.5dp, the third at 131dp.
                // Five visible buttons end at 345dp, past the 329dp popup width. This is why the
                // 400dp row sits in a HorizontalScrollView.
                brushParams.leftMargin = this.dimensionHelper.dpToPx(-26.5F);
                this.brushRow.addView(brushButton, brushParams);
            } else {
                brushParams.addRule(9);
                brushParams.leftMargin = this.dimensionHelper.dpToPx(6.0F);
                this.brushRow.addView(brushButton, brushParams);
            }
        }

        // The transparent touch area is added after all pen buttons, so it is drawn on top of them
        // and gets touches first through penRowTouchListener. It must stay the last child of
        // brushRow, because the menuItemViews loop below drops exactly one trailing child.
        ImageButton touchArea = new ImageButton(this.context);
        RelativeLayout.LayoutParams blankParams = new RelativeLayout.LayoutParams(-1, this.dimensionHelper.dpToPx(89.0F));
        touchArea.setFocusable(false);
        touchArea.setBackgroundColor(0);
        touchArea.setOnTouchListener(this.penRowTouchListener);
        touchArea.setOnHoverListener(this.hoverListener);
        this.brushRow.addView(touchArea, blankParams);
        this.brushPageHolder.addView(this.brushRow);
        this.presetScrollView = new HorizontalScrollView(this.context);
        this.presetScrollView.addView(this.brushPageHolder);
        this.presetScrollView.setFadingEdgeLength(0);
        this.presetScrollView.setHorizontalScrollBarEnabled(false);
        this.presetScrollView.setPadding(0, 0, 0, this.dimensionHelper.dpToPx(8.0F));
        this.brushContainer = new RelativeLayout(this.context);
        // row is rebound to a new object, so brushContainer does not share params with the brush
        // row.
        row = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(329.0F), this.dimensionHelper.dpToPx(97.0F));
        this.brushContainer.setLayoutParams(row);
        this.brushContainer.setPadding(0, 0,
                dimensionHelper.dpToPx(4.0F), 0);
        RelativeLayout presetLayout = new RelativeLayout(this.context);
        presetLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, this.dimensionHelper.dpToPx(97.0F)));
        presetLayout.setBackgroundColor(0);
        this.penPreview = new PenPreviewPanel(this.context);
        this.penPreview.penInfoLoader = this.penInfoLoader;
        this.penPreview.penEntries = this.penPreview.penInfoLoader.entries;
        RelativeLayout.LayoutParams penInfoParams = new RelativeLayout.LayoutParams(-1, -2);
        penInfoParams.setMargins(this.dimensionHelper.dpToPx(-5.8F),
                this.dimensionHelper.dpToPx(-1.0F),
                this.dimensionHelper.dpToPx(-3.0F), 0);
        this.penPreview.setLayoutParams(penInfoParams);
        this.penPreview.setBackgroundColor(0);
        this.magicPenContainer = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(-1, this.dimensionHelper.dpToPx(30.0F));
        // The rules and margins below still take effect although they are set after
        // setLayoutParams. The view keeps this same params object and has not been laid out yet.
        this.magicPenContainer.setLayoutParams(overlayParams);
        overlayParams.addRule(9);
        overlayParams.addRule(12);
        overlayParams.rightMargin = this.dimensionHelper.dpToPx(18.0F);
        overlayParams.leftMargin = this.dimensionHelper.dpToPx(2.0F);
        overlayParams.bottomMargin = this.dimensionHelper.dpToPx(5.0F);
        // View.setBackground exists only from API 16, so older releases use setBackgroundDrawable.
        if (sdkVersion < 16) {
            this.magicPenContainer.setBackgroundDrawable(this.dimensionHelper.getDrawable(presetOverlayKey));
        } else {
            this.magicPenContainer.setBackground(this.dimensionHelper.getDrawable(presetOverlayKey));
        }

        this.magicPenContainer.setVisibility(8);
        presetLayout.addView(this.magicPenContainer);
        presetLayout.addView(this.penPreview);
        this.advancedSettingButton = new ImageButton(this.context);
        FrameLayout.LayoutParams advancedParams = new FrameLayout.LayoutParams(-2, -2);
        this.advancedSettingButton.setLayoutParams(advancedParams);
        this.advancedSettingButton.setFocusable(true);
        this.advancedSettingButton.setBackgroundDrawable(this.dimensionHelper.createFocusSelectorDrawable(addPath, addPressPath, addPressPath, addDimPath));
        this.advancedSettingButton.setVisibility(8);
        presetLayout.addView(this.advancedSettingButton);
        this.brushPresetLayout = presetLayout;
        this.brushContainer.addView(presetLayout);
        this.brushContainer.addView(this.presetScrollView);
        this.brushSection = this.brushContainer;
        RelativeLayout gradientLayout = new RelativeLayout(this.context);
        gradientLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, this.dimensionHelper.dpToPx(163.0F)));
        RelativeLayout gradationHolder = new RelativeLayout(this.context);
        // 261dp plus a 34dp margin on each side equals the 329dp popup width. The 88dp top margin
        // puts the picker just below the palette row, which ends at 3 + 83 = 86dp.
        RelativeLayout.LayoutParams gradationParams = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(261.0F), this.dimensionHelper.dpToPx(65.0F));
        gradationParams.leftMargin = this.dimensionHelper.dpToPx(34.0F);
        gradationParams.rightMargin = this.dimensionHelper.dpToPx(34.0F);
        gradationParams.topMargin = this.dimensionHelper.dpToPx(88.0F);
        gradationHolder.setLayoutParams(gradationParams);
        ColorPickerView colorPicker = new ColorPickerView(this.context, this.dimensionHelper.resourceMode, density);
        colorPicker.setLayoutParams(new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(261.0F), this.dimensionHelper.dpToPx(65.0F)));
        colorPicker.setClickable(true);
        colorPicker.setContentDescription(this.stringResolver.getStringResource("string_gradation"));
        colorPicker.setPadding(0, 0, 0, 0);
        this.colorPickerView = colorPicker;
        gradationHolder.addView(colorPicker);
        this.gradationContainer = gradationHolder;
        RelativeLayout gradationRow = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams gradationRowParams = new RelativeLayout.LayoutParams(-1, this.dimensionHelper.dpToPx(83.0F));
        gradationRowParams.setMargins(this.dimensionHelper.dpToPx(4.0F),
                this.dimensionHelper.dpToPx(3.0F),
                this.dimensionHelper.dpToPx(4.0F), 0);
        gradationRow.setLayoutParams(gradationRowParams);
        this.nextButton = new ImageButton(this.context);
        // The 27dp back and next buttons are as tall as the 83dp row. The 261dp palette is centred
        // in a 321dp row (329 minus 4dp on each side), which leaves 30dp on each side for them.
        RelativeLayout.LayoutParams nextButtonParams = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(27.0F), this.dimensionHelper.dpToPx(83.0F));
        nextButtonParams.alignWithParent = true;
        nextButtonParams.addRule(11);
        nextButtonParams.addRule(15);
        this.nextButton.setLayoutParams(nextButtonParams);
        this.nextButton.setContentDescription(this.stringResolver.getStringResource("string_next"));
        this.buttonStyler.setImageButtonStyle(this.nextButton, nextImageKey, nextImagePressKey, nextImageFocusKey, 27, 83);
        this.backButton = new ImageButton(this.context);
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(27.0F), this.dimensionHelper.dpToPx(83.0F));
        backButtonParams.alignWithParent = true;
        backButtonParams.addRule(9);
        backButtonParams.addRule(15);
        this.backButton.setLayoutParams(backButtonParams);
        this.backButton.setContentDescription(this.stringResolver.getStringResource("string_back"));
        this.buttonStyler.setImageButtonStyle(this.backButton, backImageKey, backImagePressKey, backImageFocusKey, 27, 83);
        this.paletteView = new ColorPaletteView(this.context, this.dimensionHelper.resourceMode, density);
        RelativeLayout.LayoutParams paletteViewParams = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(261.0F), -2);
        paletteViewParams.alignWithParent = true;
        paletteViewParams.addRule(14);
        paletteViewParams.addRule(15);
        this.paletteView.setLayoutParams(paletteViewParams);
        this.paletteView.setClickable(true);
        this.paletteView.setFocusable(true);
        this.colorSwatchView = this.paletteView;
        gradationRow.addView(this.backButton);
        gradationRow.addView(this.colorSwatchView);
        gradationRow.addView(this.nextButton);
        this.gradationLayout = gradationRow;
        RelativeLayout backgroundView = new RelativeLayout(this.context);
        LayoutUtils.setSize(-1, -1, backgroundView);
        this.buttonStyler.setDrawable(backgroundView, popupBackgroundDrawableName);
        this.backgroundLayout = backgroundView;
        gradientLayout.addView(backgroundView);
        gradientLayout.addView(this.gradationLayout);
        gradientLayout.addView(this.gradationContainer);
        this.gradientPanel = gradientLayout;
        RelativeLayout penNameRow = new RelativeLayout(this.context);
        // Unqualified LayoutParams resolves to LinearLayout.LayoutParams, inherited from the
        // superclass. That matches the LinearLayout that hosts this row.
        LayoutParams penRowParams = new LayoutParams(-1, this.dimensionHelper.dpToPx(39.0F));
        penRowParams.leftMargin = this.dimensionHelper.dpToPx(6.5F);
        penRowParams.rightMargin = this.dimensionHelper.dpToPx(5.5F);
        penNameRow.setLayoutParams(penRowParams);
        ImageView bottomDividerView = new ImageView(this.context);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, this.dimensionHelper.dpToPx(1.0F));
        dividerParams.alignWithParent = true;
        dividerParams.addRule(6);
        bottomDividerView.setLayoutParams(dividerParams);
        this.buttonStyler.setDrawable(bottomDividerView, popupLineDrawableName);
        penNameRow.addView(bottomDividerView);
        this.penNameView = new TextView(this.context);
        RelativeLayout.LayoutParams penNameParams = new RelativeLayout.LayoutParams(-1, -2);
        penNameParams.alignWithParent = true;
        penNameParams.leftMargin = this.dimensionHelper.dpToPx(13.5F);
        penNameParams.addRule(9);
        penNameParams.addRule(15);
        this.penNameView.setLayoutParams(penNameParams);
        this.penNameView.setTypeface(Typeface.SANS_SERIF);
        this.penNameView.setTextColor(-16777216);
        this.penNameView.setTextSize(0, this.dimensionHelper.dpToPx(15.0F));
        this.penNameView.setGravity(19);
        this.penNameView.setText(this.penName);
        this.penNameView.setFocusable(false);
        this.penNameView.setContentDescription(this.penName);
        this.advancedSwitch = new Switch(this.context);
        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(-2, this.dimensionHelper.dpToPx(25.0F));
        switchParams.alignWithParent = true;
        switchParams.rightMargin = this.dimensionHelper.dpToPx(8.5F);
        switchParams.addRule(11);
        switchParams.addRule(15);
        this.advancedSwitch.setLayoutParams(switchParams);
        // The thumb is 24x24 and the track 46x25, matching the 25dp switch height and the 46dp
        // minimum switch width.
        this.advancedSwitch.setThumbDrawable(this.dimensionHelper.getScaledDrawable(thumbKey, 24, 24));
        this.advancedSwitch.setTrackDrawable(this.dimensionHelper.createCheckableDrawable(trackKey, trackCheckedKey, 46, 25));
        this.advancedSwitch.setSwitchMinWidth(this.dimensionHelper.dpToPx(46.0F));
        this.advancedSwitch.setThumbTextPadding(1);
        this.advancedSwitch.setChecked(false);
        penNameRow.addView(this.penNameView);
        penNameRow.addView(this.advancedSwitch);
        this.beautifySwitchRow = penNameRow;
        LinearLayout chinaBrushRow = new LinearLayout(this.context);
        LayoutParams chinaBrushParams = new LayoutParams(-1, this.dimensionHelper.dpToPx(43.0F));
        chinaBrushRow.setLayoutParams(chinaBrushParams);
        chinaBrushRow.setPadding(this.dimensionHelper.dpToPx(11.0F), this.dimensionHelper.dpToPx(6.0F),
                this.dimensionHelper.dpToPx(11.0F), this.dimensionHelper.dpToPx(4.0F));
        // An existing list is kept, so each call appends six more buttons to it.
        if (this.chinaBrushButtons == null) {
            this.chinaBrushButtons = new ArrayList<ImageButton>();
        }

        // Builds chinabrush_mode_01 to chinabrush_mode_06 and their _press variants. The fixed "0"
        // keeps two digits only while the count stays below ten. A null prefix leaves the names
        // unprefixed.
        for (int modeIndex = 0; modeIndex < 6; ++modeIndex) {
            String mode = "chinabrush_mode_0" + (modeIndex + 1);
            String href = "chinabrush_mode_0" + (modeIndex + 1) + "_press";
            String prefix = resourcePrefix;
            if (prefix != null) {
                mode = prefix + mode;
                href = resourcePrefix + href;
            }

            ImageButton chinaBtn = new ImageButton(this.context);
            LayoutParams btnParams = new LayoutParams(this.dimensionHelper.dpToPx(38.0F), this.dimensionHelper.dpToPx(33.0F));
            chinaBtn.setLayoutParams(btnParams);
            chinaBtn.setPadding(this.dimensionHelper.dpToPx(5.0F), this.dimensionHelper.dpToPx(4.0F),
                    this.dimensionHelper.dpToPx(5.0F), this.dimensionHelper.dpToPx(5.0F));
            Drawable btnDrawable = this.dimensionHelper.createScaledSelectorDrawable(mode, href, href, 28, 24);
            chinaBtn.setImageDrawable(btnDrawable);
            this.buttonStyler.setImageButtonStyle(chinaBtn, chinaModeKey, chinaModePressKey, chinaModeFocusKey, this.dimensionHelper.dpToPx(38.0F), this.dimensionHelper.dpToPx(33.0F));
            // Only the first mode starts selected.
            if (modeIndex == 0) {
                chinaBtn.setSelected(true);
            }

            chinaBrushRow.addView(chinaBtn);
            this.chinaBrushButtons.add(chinaBtn);
        }
        ImageView chinaDividerView = new ImageView(this.context);
        RelativeLayout.LayoutParams chinaDividerParams = new RelativeLayout.LayoutParams(-1, this.dimensionHelper.dpToPx(1.0F));
        chinaDividerParams.alignWithParent = true;
        chinaDividerParams.addRule(6);
        chinaDividerView.setLayoutParams(chinaDividerParams);
        chinaDividerParams.leftMargin = this.dimensionHelper.dpToPx(6.0F);
        chinaDividerParams.rightMargin = this.dimensionHelper.dpToPx(5.0F);
        this.buttonStyler.setDrawable(chinaDividerView, popupLineDrawableName);
        RelativeLayout chinaBrushWrapper = new RelativeLayout(this.context);
        // The wrapper and the inner row share one 43dp params object.
        chinaBrushWrapper.setLayoutParams(chinaBrushParams);
        chinaBrushWrapper.addView(chinaDividerView);
        chinaBrushWrapper.addView(chinaBrushRow);
        this.chinaBrushLayout = chinaBrushWrapper;
        this.sizeLayout = this.createContentView();
        LinearLayout tabRow = new LinearLayout(this.context);
        // The 42dp height matches the scrollArea top margin, so the tab row fills exactly the
        // space above the scroll area.
        LayoutParams tabRowParams = new LayoutParams(-1, this.dimensionHelper.dpToPx(42.0F));
        tabRow.setLayoutParams(tabRowParams);
        tabRow.setOrientation(0);
        LinearLayout tabColumn = new LinearLayout(this.context);
        LayoutParams tabColumnParams = new LayoutParams(this.dimensionHelper.dpToPx(329.0F), this.dimensionHelper.dpToPx(42.0F));
        tabColumn.setLayoutParams(tabColumnParams);
        tabColumn.setOrientation(1);
        TextView tabText = new TextView(this.context);
        LayoutParams tabTextParams = new LayoutParams(-1, -2);
        tabTextParams.weight = 1.0F;
        tabText.setLayoutParams(tabTextParams);
        this.buttonStyler.setButtonStyle(tabText, pageNumBg, pageNumBgPress, pageNumBgFocusKey);
        tabText.setSingleLine();
        tabText.setGravity(17);
        tabText.setText(this.stringResolver.getStringResource("string_pen"));
        tabText.setShadowLayer(this.dimensionHelper.dpToPx(0.5F), this.dimensionHelper.dpToPx(1.0F),
                this.dimensionHelper.dpToPx(1.0F), -1);
        tabText.setTextSize(0, this.dimensionHelper.dpToPx(19.0F));
        tabText.setTypeface(SpenFont.getTypeFace("Roboto-Regular"), 1);
        View tabLine = new View(this.context);
        LayoutParams tabLineParams = new LayoutParams(-1, this.dimensionHelper.dpToPx(2.0F));
        tabLineParams.leftMargin = this.dimensionHelper.dpToPx(11.0F);
        tabLineParams.rightMargin = this.dimensionHelper.dpToPx(15.0F);
        tabLine.setLayoutParams(tabLineParams);
        this.buttonStyler.setDrawable(tabLine, "vienna_subtitle_line");
        tabColumn.setContentDescription(this.stringResolver.getStringResource("string_pen_tab") + this.stringResolver.getStringResource("string_selected"));
        // ColorStateList uses the first matching row. The default black entry therefore comes
        // first and requires both not pressed and not selected; negative attribute ids mean the
        // state is absent. Pressed or selected text turns blue.
        int[][] states = new int[][]{{-16842919, -16842913}, {16842919},
                {16842913}};
        int[] colors = new int[]{Color.rgb(0, 0, 0), Color.rgb(1, 139, 210),
                Color.rgb(1, 139, 210)};
        tabText.setTextColor(new ColorStateList(states, colors));
        tabText.setClickable(true);
        tabText.setFocusable(true);
        tabText.setPadding(0, 0, 0, 0);
        // The tab is disabled although clickable, so it does not react to clicks. Its colour still
        // follows the list above, because no row tests the enabled state.
        tabText.setEnabled(false);
        tabColumn.addView(tabText);
        tabColumn.addView(tabLine);
        tabRow.addView(tabColumn);
        this.penTabRow = tabRow;
        LinearLayout bottomSpacer = new LinearLayout(this.context);
        // Dividing by density before the dp conversion aims at one physical pixel. For example,
        // density 2 gives 0.5dp, which is 1px.
        LayoutParams whiteLine = new LayoutParams(-1, this.dimensionHelper.dpToPx(1.0F / density));
        bottomSpacer.setLayoutParams(whiteLine);
        bottomSpacer.setBackgroundColor(0);
        scrollContent.addView(this.brushSection);
        scrollContent.addView(this.beautifySwitchRow);
        scrollContent.addView(this.chinaBrushLayout);
        scrollContent.addView(this.sizeLayout);
        scrollContent.addView(this.gradientPanel);
        scrollContent.addView(bottomSpacer);
        this.scrollArea.addView(scrollContent);
        RelativeLayout bottomPanelLayout = new RelativeLayout(this.context);
        bottomPanelLayout.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -2));
        bottomPanelLayout.addView(this.penTabRow);
        bottomPanelLayout.addView(this.scrollArea);
        this.contentLayout2 = bottomPanelLayout;
        this.pageContainer = this.createBackgroundLayout();
        content.addView(this.pageContainer);
        content.addView(this.contentLayout2);
        RelativeLayout resizeLayout = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams resizeLayoutParams = new RelativeLayout.LayoutParams(-1, this.dimensionHelper.dpToPx(1.0F / density));
        // The top margin leaves the strip's bottom edge at 366dp. At density 1 the margin is 365dp
        // and the strip 1dp tall.
        resizeLayoutParams.setMargins(0, this.dimensionHelper.dpToPx(366.0F - 1.0F / density), 0, 0);
        resizeLayout.setLayoutParams(resizeLayoutParams);
        this.resizeLine = new ImageView(this.context);
        RelativeLayout.LayoutParams resizeLineParams = new RelativeLayout.LayoutParams(-1, this.dimensionHelper.dpToPx(1.0F / density));
        this.resizeLine.setLayoutParams(resizeLineParams);
        this.buttonStyler.setDrawable(this.resizeLine, resizeLineKey);
        this.resizeArrow = new ImageView(this.context);
        RelativeLayout.LayoutParams resizeArrowParams = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(22.0F / density), this.dimensionHelper.dpToPx(16.0F / density));
        resizeArrowParams.alignWithParent = true;
        resizeArrowParams.addRule(14);
        resizeArrowParams.addRule(8);
        this.resizeArrow.setLayoutParams(resizeArrowParams);
        // The int casts truncate. At density 3 the drawable is scaled to 7 by 5, while the layout
        // box uses the unrounded 7.33 by 5.33.
        Drawable resizeArrowDrawable = this.dimensionHelper.getScaledDrawable(resizeArrowKey, (int)(22.0F / density),
                (int)(16.0F / density));
        this.resizeArrow.setImageDrawable(resizeArrowDrawable);
        resizeLayout.addView(this.resizeLine);
        resizeLayout.addView(this.resizeArrow);
        resizeLayout.setOnHoverListener(this.hoverConsumer);
        this.bottomPanel = resizeLayout;
        this.bottomPanel.setContentDescription(this.stringResolver.getStringResource("string_resize"));
        content.addView(this.bottomPanel);
        // INVISIBLE rather than GONE, so the hidden resize strip keeps its place in the layout.
        this.bottomPanel.setVisibility(4);
        this.createPresetTab();
        this.createPresetList();
        this.contentLayout = content;
        RelativeLayout presetPanel = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams presetPanelParams = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(329.0F), this.dimensionHelper.dpToPx(200.0F));
        presetPanel.setLayoutParams(presetPanelParams);
        presetPanel.addView(this.createBackgroundLayout());
        LinearLayout presetTabRow = new LinearLayout(this.context);
        LayoutParams presetTabRowParams = new LayoutParams(-1, this.dimensionHelper.dpToPx(42.0F));
        presetTabRow.setLayoutParams(presetTabRowParams);
        presetTabRow.setOrientation(0);
        presetTabRow.addView(this.createPresetTab());
        presetPanel.addView(presetTabRow);
        presetPanel.addView(this.createPresetList());
        this.footerLayout = presetPanel;
        this.addView(this.headerLayout);
        this.addView(this.contentLayout);
        this.addView(this.footerLayout);
        // The title may use the popup width minus both divider margins and 8dp. For example,
        // dividerMargin 42 leaves 237dp.
        this.fitTextSize(this.titleView, this.dimensionHelper.dpToPx(329 - this.dividerMargin * 2 - 8));
        // The adapter is attached only if a grid view was created.
        if (this.presetGridView != null) {
            this.presetGridView.setAdapter(this.presetListAdapter);
        }

        // Every child except the trailing touch area is a pen button
        this.brushRowHolder = (RelativeLayout) this.brushPageHolder.getChildAt(0);
        // menuItemViews is never created here, so it must be non-null before buildLayout runs. The
        // loop appends every pen button, including those hidden as beautify packages, and skips
        // only the last child.
        for (int childIndex = 0; childIndex < this.brushRowHolder.getChildCount() - 1; ++childIndex) {
            this.menuItemViews.add(this.brushRowHolder.getChildAt(childIndex));
        }

        this.updateBrushModeRow(false);
        this.updateParameterPanel(false);
        if (this.colorSwatchView != null) {
            // The listener is attached before selectColor(0), so any change reported by that call
            // already reaches it.
            this.colorSwatchView.onColorChangeListener = this.colorChangeListener;
            this.colorSwatchView.selectColor(0);
        }

        this.initPopupLayout();
        // This runs after the adapter is attached to the grid, so the list refreshes against the
        // final preset data.
        this.presetListAdapter.notifyDataSetChanged();
        this.updateEmptyState();
        // The popup is built hidden; callers must make it visible.
        this.setVisibility(8);
    }

   /**
    * Returns false for null. Otherwise it needs an exact, case-sensitive match of the full class
    * name.
    */
   public final boolean isBeautifyPenPackage(String penName) {
      return penName != null && "com.samsung.android.sdk.pen.pen.preload.Beautify".equals(penName);
   }

   /**
    * Returns false for null. Otherwise it needs an exact, case-sensitive match of the full class
    * name.
    */
   public final boolean isChineseBrushPackage(String penName) {
      return penName != null && "com.samsung.android.sdk.pen.pen.preload.ChineseBrush".equals(penName);
   }

   /**
    * Builds the two slider rows with plus/minus buttons, the four pen parameter
    * sliders and the reset button, and stacks them vertically.
    */
   public final View createContentView() {
      LinearLayout layout = new LinearLayout(this.context);
      // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The content fills the popup width and is as
      // tall as its rows.
      layout.setLayoutParams(new LayoutParams(-1, -2));
      layout.setPadding(this.dimensionHelper.dpToPx(12.0F), 0, this.dimensionHelper.dpToPx(12.0F), 0);
      // 1 is VERTICAL, so the rows stack from top to bottom.
      layout.setOrientation(1);
      RelativeLayout alphaRow = new RelativeLayout(this.context);
      alphaRow.setLayoutParams(new RelativeLayout.LayoutParams(-1, this.dimensionHelper.dpToPx(62.0F)));
      alphaRow.setPadding(0, 0, 0, this.dimensionHelper.dpToPx(5.0F));
      ImageView alphaDivider = new ImageView(this.context);
      RelativeLayout.LayoutParams alphaDividerParams = new RelativeLayout.LayoutParams(-1, this.dimensionHelper.dpToPx(1.0F));
      // Rules 6 (ALIGN_TOP) and 8 (ALIGN_BOTTOM) are added without an anchor view. With
      // alignWithParent set, the missing anchor makes them fall back to the parent's edge.
      // Clearing this flag would drop that alignment.
      alphaDividerParams.alignWithParent = true;
      // 6 is ALIGN_TOP, pinning the divider line to the top of the row. 14 is CENTER_HORIZONTAL.
      alphaDividerParams.addRule(6);
      alphaDividerParams.addRule(14);
      alphaDividerParams.topMargin = this.dimensionHelper.dpToPx(0.5F);
      alphaDividerParams.leftMargin = this.dimensionHelper.dpToPx(2.0F);
      alphaDivider.setLayoutParams(alphaDividerParams);
      this.buttonStyler.setDrawable(alphaDivider, popupLineDrawableName);
      alphaRow.addView(alphaDivider);
      this.alphaIncreaseButton = new ImageButton(this.context);
      RelativeLayout.LayoutParams alphaPlusParams = new RelativeLayout.LayoutParams(
         this.dimensionHelper.dpToPx(36.0F), this.dimensionHelper.dpToPx(36.0F)
      );
      alphaPlusParams.bottomMargin = this.dimensionHelper.dpToPx(5.0F);
      alphaPlusParams.alignWithParent = true;
      // 11 is ALIGN_PARENT_RIGHT and 8 is ALIGN_BOTTOM, so the plus button sits in the lower right
      // corner of the row.
      alphaPlusParams.addRule(11);
      alphaPlusParams.addRule(8);
      // setMargins rewrites all four margins, including the bottom margin set just above, so the
      // value here is the one that counts.
      alphaPlusParams.setMargins(
         this.dimensionHelper.dpToPx(2.0F), 0, this.dimensionHelper.dpToPx(0.0F), this.dimensionHelper.dpToPx(5.0F)
      );
      this.alphaIncreaseButton.setLayoutParams(alphaPlusParams);
      this.alphaIncreaseButton.setContentDescription(this.stringResolver.getStringResource("string_plus"));
      this.buttonStyler.setImageButtonStyle(this.alphaIncreaseButton, plusImageNormal, plusImagePressed, plusImageDisabled, 36, 36);
      this.alphaDecreaseButton = new ImageButton(this.context);
      RelativeLayout.LayoutParams alphaMinusParams = new RelativeLayout.LayoutParams(
         this.dimensionHelper.dpToPx(36.0F), this.dimensionHelper.dpToPx(36.0F)
      );
      alphaMinusParams.bottomMargin = this.dimensionHelper.dpToPx(5.0F);
      alphaMinusParams.alignWithParent = true;
      // 9 is ALIGN_PARENT_LEFT, so the minus button mirrors the plus button in the lower left
      // corner.
      alphaMinusParams.addRule(9);
      alphaMinusParams.addRule(8);
      alphaMinusParams.setMargins(
         this.dimensionHelper.dpToPx(0.0F), 0, this.dimensionHelper.dpToPx(2.0F), this.dimensionHelper.dpToPx(5.0F)
      );
      this.alphaDecreaseButton.setLayoutParams(alphaMinusParams);
      this.alphaDecreaseButton.setContentDescription(this.stringResolver.getStringResource("string_minus"));
      this.buttonStyler.setImageButtonStyle(this.alphaDecreaseButton, minusImageNormal, minusImagePressed, minusImageDisabled, 36, 36);
      this.alphaSeekBar = new SeekBar(this.context);
      RelativeLayout.LayoutParams alphaSeekBarParams = new RelativeLayout.LayoutParams(
         this.dimensionHelper.dpToPx(229.0F), this.dimensionHelper.dpToPx(33.0F)
      );
      alphaSeekBarParams.setMargins(
         this.dimensionHelper.dpToPx(2.0F), 0, 0, this.dimensionHelper.dpToPx(5.0F)
      );
      alphaSeekBarParams.alignWithParent = true;
      // 14 and 8 are RelativeLayout's CENTER_HORIZONTAL and ALIGN_BOTTOM codes. They are handed to
      // the helper together with the slider and its params.
      lib.common.layout.outline.LayoutRuleHelper.applyAlignment(alphaSeekBarParams, 14, 8, this.alphaSeekBar, alphaSeekBarParams);
      this.alphaSeekBar.setPadding(this.dimensionHelper.dpToPx(15.0F), 0, this.dimensionHelper.dpToPx(15.0F), 0);
      // Max 99 gives 100 positions, 0 through 99.
      this.alphaSeekBar.setMax(99);
      this.alphaSeekBar
         .setThumb(
            this.dimensionHelper
               .createScaledSelectorDrawable(seekThumbNormalResName, seekThumbPressedResName, seekThumbFocusedResName, 33, 33)
         );
      // Colour 0 is fully transparent. The filled part of the track shows nothing until this
      // public drawable is given a colour.
      this.borderDrawable = new GradientDrawable();
      this.borderDrawable.setColor(0);
      this.borderDrawable.setCornerRadius(this.dimensionHelper.dpToPx(7.0F));
      // Gravity 3 is LEFT and orientation 1 is HORIZONTAL. The fill is revealed from the left in
      // proportion to the drawable level the slider sets.
      ClipDrawable alphaProgress = new ClipDrawable(this.borderDrawable, 3, 1);
      Drawable alphaTrackBackground = this.dimensionHelper.getScaledDrawable(trackBackgroundImage, 229, 12);
      this.backgroundDrawable = this.dimensionHelper.getScaledDrawable(trackForegroundImage, 229, 12);
      InsetDrawable alphaBackgroundInset = new InsetDrawable(alphaTrackBackground, 0, 0, 0, 0);
      InsetDrawable alphaForegroundInset = new InsetDrawable(this.backgroundDrawable, 0, 0, 0, 0);
      // LayerDrawable draws in array order, so the clipped fill paints over both track images.
      // Reordering the array would hide it.
      this.alphaSeekBar.setProgressDrawable(new LayerDrawable(new Drawable[]{alphaBackgroundInset, alphaForegroundInset, alphaProgress}));
      this.alphaSeekBar.setOnTouchListener(new AlphaTouchListener(this, this.alphaSeekBar));
      this.alphaLabel = new TextView(this.context);
      // Style 1 is BOLD.
      this.alphaLabel.setTypeface(Typeface.SANS_SERIF, 1);
      this.alphaLabel.setTextColor(Color.rgb(86, 87, 91));
      // Unit 0 is COMPLEX_UNIT_PX. dpToPx already returns pixels, so using an sp or dp unit here
      // would scale the text a second time.
      this.alphaLabel.setTextSize(0, this.dimensionHelper.dpToPx(12.0F));
      RelativeLayout.LayoutParams alphaLabelParams = new RelativeLayout.LayoutParams(-2, this.dimensionHelper.dpToPx(13.0F));
      // 4 is ALIGN_BASELINE.
      alphaLabelParams.addRule(4);
      this.alphaLabel.setLayoutParams(alphaLabelParams);
      alphaRow.addView(this.alphaLabel);
      alphaRow.addView(this.alphaSeekBar);
      alphaRow.addView(this.alphaIncreaseButton);
      alphaRow.addView(this.alphaDecreaseButton);
      // The alpha row is built first, but it is stored here and added below the size row at the
      // end.
      this.alphaRow = alphaRow;
      RelativeLayout sizeRow = new RelativeLayout(this.context);
      sizeRow.setLayoutParams(new RelativeLayout.LayoutParams(-1, this.dimensionHelper.dpToPx(62.0F)));
      sizeRow.setPadding(0, 0, 0, this.dimensionHelper.dpToPx(5.0F));
      ImageView sizeDivider = new ImageView(this.context);
      RelativeLayout.LayoutParams sizeDividerParams = new RelativeLayout.LayoutParams(-1, this.dimensionHelper.dpToPx(1.0F));
      sizeDividerParams.alignWithParent = true;
      sizeDividerParams.addRule(6);
      sizeDividerParams.addRule(14);
      sizeDividerParams.topMargin = this.dimensionHelper.dpToPx(0.5F);
      sizeDividerParams.leftMargin = this.dimensionHelper.dpToPx(2.0F);
      sizeDivider.setLayoutParams(sizeDividerParams);
      this.buttonStyler.setDrawable(sizeDivider, popupLineDrawableName);
      sizeRow.addView(sizeDivider);
      // The size row's plus button, laid out and styled the same way as the alpha plus button.
      this.sizeIncreaseButton = new ImageButton(this.context);
      RelativeLayout.LayoutParams sizePlusParams = new RelativeLayout.LayoutParams(
         this.dimensionHelper.dpToPx(36.0F), this.dimensionHelper.dpToPx(36.0F)
      );
      sizePlusParams.bottomMargin = this.dimensionHelper.dpToPx(5.0F);
      sizePlusParams.alignWithParent = true;
      sizePlusParams.addRule(11);
      sizePlusParams.addRule(8);
      sizePlusParams.setMargins(
         this.dimensionHelper.dpToPx(2.0F), 0, this.dimensionHelper.dpToPx(0.0F), this.dimensionHelper.dpToPx(5.0F)
      );
      this.sizeIncreaseButton.setLayoutParams(sizePlusParams);
      this.sizeIncreaseButton.setContentDescription(this.stringResolver.getStringResource("string_plus"));
      this.buttonStyler.setImageButtonStyle(this.sizeIncreaseButton, plusImageNormal, plusImagePressed, plusImageDisabled, 36, 36);
      // The size row's minus button.
      this.sizeDecreaseButton = new ImageButton(this.context);
      RelativeLayout.LayoutParams sizeMinusParams = new RelativeLayout.LayoutParams(
         this.dimensionHelper.dpToPx(36.0F), this.dimensionHelper.dpToPx(36.0F)
      );
      sizeMinusParams.bottomMargin = this.dimensionHelper.dpToPx(5.0F);
      sizeMinusParams.alignWithParent = true;
      sizeMinusParams.addRule(9);
      sizeMinusParams.addRule(8);
      sizeMinusParams.setMargins(
         this.dimensionHelper.dpToPx(0.0F), 0, this.dimensionHelper.dpToPx(2.0F), this.dimensionHelper.dpToPx(5.0F)
      );
      this.sizeDecreaseButton.setLayoutParams(sizeMinusParams);
      this.sizeDecreaseButton.setContentDescription(this.stringResolver.getStringResource("string_minus"));
      this.buttonStyler.setImageButtonStyle(this.sizeDecreaseButton, minusImageNormal, minusImagePressed, minusImageDisabled, 36, 36);
      this.sizeSeekBar = new SeekBar(this.context);
      RelativeLayout.LayoutParams sizeSeekBarParams = new RelativeLayout.LayoutParams(
         this.dimensionHelper.dpToPx(229.0F), this.dimensionHelper.dpToPx(33.0F)
      );
      sizeSeekBarParams.setMargins(
         this.dimensionHelper.dpToPx(2.0F), 0, 0, this.dimensionHelper.dpToPx(5.0F)
      );
      sizeSeekBarParams.alignWithParent = true;
      lib.common.layout.outline.LayoutRuleHelper.applyAlignment(sizeSeekBarParams, 14, 8, this.sizeSeekBar, sizeSeekBarParams);
      this.sizeSeekBar.setPadding(this.dimensionHelper.dpToPx(15.0F), 0, this.dimensionHelper.dpToPx(15.0F), 0);
      this.sizeSeekBar.setMax(99);
      this.sizeSeekBar
         .setThumb(
            this.dimensionHelper
               .createScaledSelectorDrawable(
                  seekThumbNormalResName, seekThumbPressedResName, seekThumbFocusedResName, 33, 33
               )
         );
      // Same transparent, rounded fill as the alpha slider. It is kept in its own public field so
      // the two can be coloured separately.
      this.colorPreviewDrawable = new GradientDrawable();
      this.colorPreviewDrawable.setColor(0);
      this.colorPreviewDrawable.setCornerRadius(this.dimensionHelper.dpToPx(7.0F));
      ClipDrawable sizeProgress = new ClipDrawable(this.colorPreviewDrawable, 3, 1);
      Drawable sizeTrackSecond = this.dimensionHelper.getScaledDrawable(secondTrackImage, 229, 12);
      Drawable sizeTrackBackground = this.dimensionHelper.getScaledDrawable(trackBackgroundImage, 229, 12);
      InsetDrawable sizeSecondInset = new InsetDrawable(sizeTrackSecond, 0, 0, 0, 0);
      InsetDrawable sizeBackgroundInset = new InsetDrawable(sizeTrackBackground, 0, 0, 0, 0);
      // Unlike the alpha track, the bottom layer here is secondTrackImage, with
      // trackBackgroundImage over it and the clipped fill on top.
      this.sizeSeekBar.setProgressDrawable(new LayerDrawable(new Drawable[]{sizeSecondInset, sizeBackgroundInset, sizeProgress}));
      this.sizeSeekBar.setOnTouchListener(new SizeTouchListener(this, this.sizeSeekBar));
      this.sizeLabel = new TextView(this.context);
      this.sizeLabel.setTypeface(Typeface.SANS_SERIF, 1);
      this.sizeLabel.setTextColor(Color.rgb(86, 87, 91));
      this.sizeLabel.setTextSize(0, this.dimensionHelper.dpToPx(12.0F));
      RelativeLayout.LayoutParams sizeLabelParams = new RelativeLayout.LayoutParams(-2, this.dimensionHelper.dpToPx(13.0F));
      sizeLabelParams.addRule(4);
      this.sizeLabel.setLayoutParams(sizeLabelParams);
      sizeRow.addView(this.sizeLabel);
      sizeRow.addView(this.sizeSeekBar);
      sizeRow.addView(this.sizeIncreaseButton);
      sizeRow.addView(this.sizeDecreaseButton);
      // The size row becomes the first child of the content layout.
      this.sizeRow = sizeRow;
      LinearLayout parameterPanel = new LinearLayout(this.context);
      parameterPanel.setLayoutParams(new LayoutParams(-1, -2));
      parameterPanel.setOrientation(1);
      LinearLayout cursiveColumn = new LinearLayout(this.context);
      // This same params object is also given to cursiveContainer further down. Changing a field
      // on it changes both views.
      LayoutParams columnParams = new LayoutParams(-1, -1);
      cursiveColumn.setLayoutParams(columnParams);
      cursiveColumn.setOrientation(1);
      // Gravity 1 is CENTER_HORIZONTAL for the children of the column.
      cursiveColumn.setGravity(1);
      this.cursiveLabel = new TextView(this.context);
      LayoutParams cursiveLabelParams = new LayoutParams(-1, -2);
      cursiveLabelParams.topMargin = this.dimensionHelper.dpToPx(5.0F);
      this.cursiveLabel.setLayoutParams(cursiveLabelParams);
      this.cursiveLabel.setTextSize(0, this.dimensionHelper.dpToPx(12.0F));
      // Gravity 3 is LEFT. The 35 dp side padding lines the label text up past the 25 dp minus
      // button.
      this.cursiveLabel.setGravity(3);
      // A null family with style 1 gives the default typeface in bold.
      this.cursiveLabel.setTypeface(null, 1);
      this.cursiveLabel.setPadding(this.dimensionHelper.dpToPx(35.0F), 0, this.dimensionHelper.dpToPx(35.0F), 0);
      this.cursiveLabel.setTextColor(Color.rgb(86, 87, 91));
      this.cursiveLabel.setText(this.stringResolver.getStringResource("string_cursive"));
      this.cursiveIncreaseButton = new ImageButton(this.context);
      RelativeLayout.LayoutParams cursivePlusParams = new RelativeLayout.LayoutParams(
         this.dimensionHelper.dpToPx(25.0F), this.dimensionHelper.dpToPx(25.0F)
      );
      cursivePlusParams.alignWithParent = true;
      cursivePlusParams.addRule(11);
      // 15 is CENTER_VERTICAL, so the 25 dp button is centred in the 25 dp row.
      cursivePlusParams.addRule(15);
      this.cursiveIncreaseButton.setLayoutParams(cursivePlusParams);
      this.cursiveIncreaseButton.setContentDescription(this.stringResolver.getStringResource("string_plus"));
      this.buttonStyler.setImageButtonStyle(this.cursiveIncreaseButton, plusImageNormal, plusImagePressed, plusImageDisabled, 25, 25);
      this.cursiveDecreaseButton = new ImageButton(this.context);
      RelativeLayout.LayoutParams cursiveMinusParams = new RelativeLayout.LayoutParams(
         this.dimensionHelper.dpToPx(25.0F), this.dimensionHelper.dpToPx(25.0F)
      );
      cursiveMinusParams.alignWithParent = true;
      cursiveMinusParams.addRule(9);
      cursiveMinusParams.addRule(15);
      this.cursiveDecreaseButton.setLayoutParams(cursiveMinusParams);
      this.cursiveDecreaseButton.setContentDescription(this.stringResolver.getStringResource("string_minus"));
      this.buttonStyler.setImageButtonStyle(this.cursiveDecreaseButton, minusImageNormal, minusImagePressed, minusImageDisabled, 25, 25);
      RelativeLayout cursiveRow = new RelativeLayout(this.context);
      LayoutParams cursiveRowParams = new LayoutParams(-1, this.dimensionHelper.dpToPx(25.0F));
      cursiveRowParams.bottomMargin = this.dimensionHelper.dpToPx(3.0F);
      cursiveRow.setLayoutParams(cursiveRowParams);
      // Each parameter slider gets its maximum from getAdvancedMax with its own position: 2
      // cursive, 3 sustenance, 4 dummy, 6 modulation. setMax runs after createSeekBar, so this
      // value replaces any maximum set there.
      int cursiveMax = this.getAdvancedMax(2);
      this.cursiveSeekBar = this.createSeekBar();
      this.cursiveSeekBar.setMax(cursiveMax);
      // RelativeLayout draws children in the order they are added. The slider is added between the
      // two buttons, so it draws over the minus button and under the plus button where they
      // overlap.
      cursiveRow.addView(this.cursiveDecreaseButton);
      cursiveRow.addView(this.cursiveSeekBar);
      cursiveRow.addView(this.cursiveIncreaseButton);
      cursiveColumn.addView(this.cursiveLabel);
      cursiveColumn.addView(cursiveRow);
      ImageView cursiveDivider = new ImageView(this.context);
      RelativeLayout.LayoutParams cursiveDividerParams = new RelativeLayout.LayoutParams(-1, this.dimensionHelper.dpToPx(1.0F));
      cursiveDividerParams.alignWithParent = true;
      cursiveDividerParams.addRule(6);
      cursiveDivider.setLayoutParams(cursiveDividerParams);
      // The margin is set after setLayoutParams, but on the same params object before any layout
      // pass, so it still applies.
      cursiveDividerParams.leftMargin = this.dimensionHelper.dpToPx(1.0F);
      this.buttonStyler.setDrawable(cursiveDivider, popupLineDrawableName);
      // Only the cursive block is wrapped with a divider line. The sustenance, dummy and
      // modulation columns are added to the panel directly.
      RelativeLayout cursiveContainer = new RelativeLayout(this.context);
      cursiveContainer.setLayoutParams(columnParams);
      cursiveContainer.addView(cursiveDivider);
      cursiveContainer.addView(cursiveColumn);
      parameterPanel.addView(cursiveContainer);
      LinearLayout sustenanceColumn = new LinearLayout(this.context);
      sustenanceColumn.setLayoutParams(new LayoutParams(-1, -1));
      sustenanceColumn.setOrientation(1);
      sustenanceColumn.setGravity(1);
      this.sustenanceLabel = new TextView(this.context);
      LayoutParams sustenanceLabelParams = new LayoutParams(-1, -2);
      sustenanceLabelParams.topMargin = this.dimensionHelper.dpToPx(5.0F);
      this.sustenanceLabel.setLayoutParams(sustenanceLabelParams);
      this.sustenanceLabel.setTextSize(0, this.dimensionHelper.dpToPx(12.0F));
      this.sustenanceLabel.setGravity(3);
      this.sustenanceLabel.setTypeface(null, 1);
      this.sustenanceLabel.setPadding(this.dimensionHelper.dpToPx(35.0F), 0, this.dimensionHelper.dpToPx(35.0F), 0);
      this.sustenanceLabel.setTextColor(Color.rgb(86, 87, 91));
      this.sustenanceLabel.setText(this.stringResolver.getStringResource("string_sustenance"));
      this.sustenanceIncreaseButton = new ImageButton(this.context);
      RelativeLayout.LayoutParams sustenancePlusParams = new RelativeLayout.LayoutParams(
         this.dimensionHelper.dpToPx(25.0F), this.dimensionHelper.dpToPx(25.0F)
      );
      sustenancePlusParams.alignWithParent = true;
      sustenancePlusParams.addRule(11);
      sustenancePlusParams.addRule(15);
      this.sustenanceIncreaseButton.setLayoutParams(sustenancePlusParams);
      this.sustenanceIncreaseButton.setContentDescription(this.stringResolver.getStringResource("string_plus"));
      this.buttonStyler
         .setImageButtonStyle(
            this.sustenanceIncreaseButton, plusImageNormal, plusImagePressed, plusImageDisabled, 25, 25
         );
      this.sustenanceDecreaseButton = new ImageButton(this.context);
      RelativeLayout.LayoutParams sustenanceMinusParams = new RelativeLayout.LayoutParams(
         this.dimensionHelper.dpToPx(25.0F), this.dimensionHelper.dpToPx(25.0F)
      );
      sustenanceMinusParams.alignWithParent = true;
      sustenanceMinusParams.addRule(9);
      sustenanceMinusParams.addRule(15);
      this.sustenanceDecreaseButton.setLayoutParams(sustenanceMinusParams);
      this.sustenanceDecreaseButton.setContentDescription(this.stringResolver.getStringResource("string_minus"));
      this.buttonStyler
         .setImageButtonStyle(
            this.sustenanceDecreaseButton, minusImageNormal, minusImagePressed, minusImageDisabled, 25, 25
         );
      RelativeLayout sustenanceRow = new RelativeLayout(this.context);
      LayoutParams sustenanceRowParams = new LayoutParams(-1, this.dimensionHelper.dpToPx(25.0F));
      sustenanceRowParams.bottomMargin = this.dimensionHelper.dpToPx(3.0F);
      sustenanceRow.setLayoutParams(sustenanceRowParams);
      int sustenanceMax = this.getAdvancedMax(3);
      this.sustenanceSeekBar = this.createSeekBar();
      this.sustenanceSeekBar.setMax(sustenanceMax);
      sustenanceRow.addView(this.sustenanceDecreaseButton);
      sustenanceRow.addView(this.sustenanceSeekBar);
      sustenanceRow.addView(this.sustenanceIncreaseButton);
      sustenanceColumn.addView(this.sustenanceLabel);
      sustenanceColumn.addView(sustenanceRow);
      parameterPanel.addView(sustenanceColumn);
      LinearLayout dummyColumn = new LinearLayout(this.context);
      dummyColumn.setLayoutParams(new LayoutParams(-1, -1));
      dummyColumn.setOrientation(1);
      dummyColumn.setGravity(1);
      this.dummyLabel = new TextView(this.context);
      LayoutParams dummyLabelParams = new LayoutParams(-1, -2);
      dummyLabelParams.topMargin = this.dimensionHelper.dpToPx(5.0F);
      this.dummyLabel.setLayoutParams(dummyLabelParams);
      this.dummyLabel.setTextSize(0, this.dimensionHelper.dpToPx(12.0F));
      this.dummyLabel.setGravity(3);
      this.dummyLabel.setTypeface(null, 1);
      this.dummyLabel.setPadding(this.dimensionHelper.dpToPx(35.0F), 0, this.dimensionHelper.dpToPx(35.0F), 0);
      this.dummyLabel.setTextColor(Color.rgb(86, 87, 91));
      this.dummyLabel.setText(this.stringResolver.getStringResource("string_dummy"));
      this.dummyIncreaseButton = new ImageButton(this.context);
      RelativeLayout.LayoutParams dummyPlusParams = new RelativeLayout.LayoutParams(
         this.dimensionHelper.dpToPx(25.0F), this.dimensionHelper.dpToPx(25.0F)
      );
      dummyPlusParams.alignWithParent = true;
      dummyPlusParams.addRule(11);
      dummyPlusParams.addRule(15);
      this.dummyIncreaseButton.setLayoutParams(dummyPlusParams);
      this.dummyIncreaseButton.setContentDescription(this.stringResolver.getStringResource("string_plus"));
      this.buttonStyler
         .setImageButtonStyle(
            this.dummyIncreaseButton, plusImageNormal, plusImagePressed, plusImageDisabled, 25, 25
         );
      this.dummyDecreaseButton = new ImageButton(this.context);
      RelativeLayout.LayoutParams dummyMinusParams = new RelativeLayout.LayoutParams(
         this.dimensionHelper.dpToPx(25.0F), this.dimensionHelper.dpToPx(25.0F)
      );
      dummyMinusParams.alignWithParent = true;
      dummyMinusParams.addRule(9);
      dummyMinusParams.addRule(15);
      this.dummyDecreaseButton.setLayoutParams(dummyMinusParams);
      this.dummyDecreaseButton.setContentDescription(this.stringResolver.getStringResource("string_minus"));
      this.buttonStyler
         .setImageButtonStyle(
            this.dummyDecreaseButton, minusImageNormal, minusImagePressed, minusImageDisabled, 25, 25
         );
      RelativeLayout dummyRow = new RelativeLayout(this.context);
      LayoutParams dummyRowParams = new LayoutParams(-1, this.dimensionHelper.dpToPx(25.0F));
      dummyRowParams.bottomMargin = this.dimensionHelper.dpToPx(3.0F);
      dummyRow.setLayoutParams(dummyRowParams);
      int dummyMax = this.getAdvancedMax(4);
      this.dummySeekBar = this.createSeekBar();
      this.dummySeekBar.setMax(dummyMax);
      dummyRow.addView(this.dummyDecreaseButton);
      dummyRow.addView(this.dummySeekBar);
      dummyRow.addView(this.dummyIncreaseButton);
      dummyColumn.addView(this.dummyLabel);
      dummyColumn.addView(dummyRow);
      parameterPanel.addView(dummyColumn);
      LinearLayout modulationColumn = new LinearLayout(this.context);
      modulationColumn.setLayoutParams(new LayoutParams(-1, -1));
      modulationColumn.setOrientation(1);
      modulationColumn.setGravity(1);
      this.modulationLabel = new TextView(this.context);
      LayoutParams modulationLabelParams = new LayoutParams(-1, -2);
      modulationLabelParams.topMargin = this.dimensionHelper.dpToPx(5.0F);
      this.modulationLabel.setLayoutParams(modulationLabelParams);
      this.modulationLabel.setTextSize(0, this.dimensionHelper.dpToPx(12.0F));
      this.modulationLabel.setGravity(3);
      this.modulationLabel.setTypeface(null, 1);
      this.modulationLabel.setPadding(this.dimensionHelper.dpToPx(35.0F), 0, this.dimensionHelper.dpToPx(35.0F), 0);
      this.modulationLabel.setTextColor(Color.rgb(86, 87, 91));
      this.modulationLabel.setText(this.stringResolver.getStringResource("string_modulation"));
      this.modulationIncreaseButton = new ImageButton(this.context);
      RelativeLayout.LayoutParams modulationPlusParams = new RelativeLayout.LayoutParams(
         this.dimensionHelper.dpToPx(25.0F), this.dimensionHelper.dpToPx(25.0F)
      );
      modulationPlusParams.alignWithParent = true;
      modulationPlusParams.addRule(11);
      modulationPlusParams.addRule(15);
      this.modulationIncreaseButton.setLayoutParams(modulationPlusParams);
      this.modulationIncreaseButton.setContentDescription(this.stringResolver.getStringResource("string_plus"));
      this.buttonStyler
         .setImageButtonStyle(
            this.modulationIncreaseButton, plusImageNormal, plusImagePressed, plusImageDisabled, 25, 25
         );
      this.modulationDecreaseButton = new ImageButton(this.context);
      RelativeLayout.LayoutParams modulationMinusParams = new RelativeLayout.LayoutParams(
         this.dimensionHelper.dpToPx(25.0F), this.dimensionHelper.dpToPx(25.0F)
      );
      modulationMinusParams.alignWithParent = true;
      modulationMinusParams.addRule(9);
      modulationMinusParams.addRule(15);
      this.modulationDecreaseButton.setLayoutParams(modulationMinusParams);
      this.modulationDecreaseButton.setContentDescription(this.stringResolver.getStringResource("string_minus"));
      this.buttonStyler
         .setImageButtonStyle(
            this.modulationDecreaseButton, minusImageNormal, minusImagePressed, minusImageDisabled, 25, 25
         );
      RelativeLayout modulationRow = new RelativeLayout(this.context);
      LayoutParams modulationRowParams = new LayoutParams(-1, this.dimensionHelper.dpToPx(25.0F));
      modulationRowParams.bottomMargin = this.dimensionHelper.dpToPx(3.0F);
      modulationRow.setLayoutParams(modulationRowParams);
      int modulationMax = this.getAdvancedMax(6);
      this.modulationSeekBar = this.createSeekBar();
      this.modulationSeekBar.setMax(modulationMax);
      modulationRow.addView(this.modulationDecreaseButton);
      modulationRow.addView(this.modulationSeekBar);
      modulationRow.addView(this.modulationIncreaseButton);
      modulationColumn.addView(this.modulationLabel);
      modulationColumn.addView(modulationRow);
      parameterPanel.addView(modulationColumn);
      this.resetButton = new Button(this.context);
      // The height is 40 dp divided by the shared density field before conversion. With density
      // 1.0 it is 40 dp; with density 2.0 it is 20 dp.
      LayoutParams resetButtonParams = new LayoutParams(-1, this.dimensionHelper.dpToPx(40.0F / density));
      resetButtonParams.topMargin = this.dimensionHelper.dpToPx(5.0F);
      resetButtonParams.bottomMargin = this.dimensionHelper.dpToPx(5.0F);
      this.resetButton.setLayoutParams(resetButtonParams);
      // The reset button takes its normal, pressed and focused backgrounds from the three
      // chinaMode keys.
      this.buttonStyler.setButtonStyle(this.resetButton, chinaModeKey, chinaModePressKey, chinaModeFocusKey);
      // -16777216 is 0xFF000000, opaque black.
      this.resetButton.setTextColor(-16777216);
      // 17 is CENTER, both horizontal and vertical.
      this.resetButton.setGravity(17);
      this.resetButton.setTextSize(0, this.dimensionHelper.dpToPx(14.0F));
      this.resetButton.setText(this.stringResolver.getStringResource("string_reset"));
      parameterPanel.addView(this.resetButton);
      this.parameterPanel = parameterPanel;
      // Final order from top to bottom: size row, alpha row, then the parameter panel with the
      // reset button at its bottom.
      layout.addView(this.sizeRow);
      layout.addView(this.alphaRow);
      layout.addView(this.parameterPanel);
      return layout;
   }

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
        if (colorPopup != null && colorPopup.popupView != null && colorPopup.popupView.isShown()) {
            colorPopup.dismiss();
            if (settingView != null) {
                // After the popup is dismissed, the stored pen and eraser actions are written back
                // for tool types 1 and 2.
                settingView.setToolTypeAction(2, spenToolAction);
                settingView.setToolTypeAction(1, fingerToolAction);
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
            if (penType == penInfoLoader.indexOf("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                magicPenContainer.setVisibility(0);
                gradientPanel.setVisibility(8);
                // The regular panel position is saved only on the switch from a regular pen to the
                // magic pen, so repeated magic pen iterations do not overwrite it.
                if (!isMagicPenSelected) {
                    normalPanelY = (int) bottomPanel.getY();
                }
                showAdvancedPanel(magicPanelY);
                isMagicPenSelected = true;
                backgroundDrawable.setAlpha(alpha);
            } else {
                magicPenContainer.setVisibility(8);
                if (isMagicPenSelected) {
                    magicPanelY = (int) bottomPanel.getY();
                }
                compactMode = false;
                backgroundDrawable.setAlpha(255);
                gradientPanel.setVisibility(0);
                int normalY = normalPanelY;
                // 99999 marks a position that has not been stored yet
                if (normalY == 99999) {
                    adjustPanelHeight(dimensionHelper.dpToPx(428.0F));
                    normalPanelY = (int) bottomPanel.getY();
                } else if (isMagicPenSelected) {
                    adjustPanelHeight(normalY);
                }
                isMagicPenSelected = false;
            }
            // Only the requested pen button is selected and clicked; every other button is
            // deselected.
            if (penType == index) {
                menuItemViews.get(index).setSelected(true);
                menuItemViews.get(index).performClick();
            } else {
                menuItemViews.get(index).setSelected(false);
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
        final float step = dimensionHelper.dpToPx(2.0F);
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
     * Recomputes the panel height from the alpha row and compact state.
     */
    public final void adjustHeight() {
        int height;
        if (alphaRow.getVisibility() != 0) {
            height = 366;
        } else if (compactMode) {
            height = 267;
            colorPreviewDrawable.setColor(0);
            borderDrawable.setColor(0);
        } else {
            height = 428;
        }
        // The animation target is the section height plus 41 + 200 dp. For example, the full 428
        // dp panel animates to 669 dp.
        startHeightAnimation(4, getHeight(), dimensionHelper.dpToPx(height + 41 + 200));
        adjustPanelHeight(dimensionHelper.dpToPx(height));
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
                uiHandler.post(new Runnable() {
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
        // The grid is null until the preset list has been created, and then nothing changes.
        if (presetGridView == null) {
            return;
        }
        // An empty grid hides itself (8) and shows the no-preset text (0) in its place.
        if (presetGridView.getCount() <= 0) {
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
                dimensionHelper.dpToPx(18.0F),
                dimensionHelper.dpToPx(42.0F),
                dimensionHelper.dpToPx(15.0F),
                dimensionHelper.dpToPx(5.0F));

        // GridView for presets (4 columns)
        presetGridView = new GridView(context);
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(-1, -1);
        presetGridView.setLayoutParams(gridParams);
        presetGridView.setBackgroundColor(0);
        presetGridView.setCacheColorHint(0);
        presetGridView.setVerticalScrollBarEnabled(true);
        presetGridView.setHorizontalScrollBarEnabled(false);
        presetGridView.setVerticalSpacing(dimensionHelper.dpToPx(0.0F));
        presetGridView.setHorizontalSpacing(dimensionHelper.dpToPx(0.0F));
        presetGridView.setFocusable(false);
        // The presets are laid out in four columns with no spacing between cells.
        presetGridView.setNumColumns(4);
        // Empty state text (shown when no presets)
        emptyPresetText = new TextView(context);
        // 283dp width, match_parent height, with 8dp left margin
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(dimensionHelper.dpToPx(283.0F), -1);
        textParams.setMargins(dimensionHelper.dpToPx(8.0F), 0, 0, 0);
        emptyPresetText.setLayoutParams(textParams);
        emptyPresetText.setTypeface(Typeface.SANS_SERIF);
        emptyPresetText.setTextColor(Color.rgb(0x8b, 0x8b, 0x8b));
        emptyPresetText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionHelper.dpToPx(12.0F));
        emptyPresetText.setGravity(17); // CENTER
        emptyPresetText.setText(stringResolver.getStringResource("string_no_preset"));
        emptyPresetText.setFocusable(false);
        // The empty message starts hidden; updating the empty state decides which view is shown.
        emptyPresetText.setVisibility(8); // GONE initially
        emptyPresetText.setContentDescription(stringResolver.getStringResource("string_no_preset"));
        emptyPresetText.setPadding(0, dimensionHelper.dpToPx(100.0F), 0, 0);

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
                dimensionHelper.dpToPx(329.0F), dimensionHelper.dpToPx(42.0F)));
        tab.setOrientation(1); // VERTICAL

        // Text label
        TextView label = new TextView(context);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-1, -2);
        label.setLayoutParams(labelParams);
        // The weight is set after the params are attached; this works because the label holds the
        // same params object.
        labelParams.weight = 1.0f;
        buttonStyler.setButtonStyle(label, pageNumBg, pageNumBgPress, pageNumBgPress);
        label.setSingleLine();
        label.setGravity(17); // CENTER
        label.setText(stringResolver.getStringResource("string_preset"));
        label.setShadowLayer(dimensionHelper.dpToPx(0.5F),
                dimensionHelper.dpToPx(1.0F),
                dimensionHelper.dpToPx(1.0F), -1); // WHITE shadow
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionHelper.dpToPx(19.0F));
        label.setTypeface(SpenFont.getTypeFace("Roboto-Regular"));

        // Underline
        View underline = new View(context);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, dimensionHelper.dpToPx(2.0F));
        lineParams.leftMargin = dimensionHelper.dpToPx(12.0F);
        lineParams.rightMargin = dimensionHelper.dpToPx(15.0F);
        underline.setLayoutParams(lineParams);
        buttonStyler.setDrawable(underline, "vienna_subtitle_line");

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
     * The seek bar maximum of a position in the advanced setting.
     */
    public final int getAdvancedMax(int position) {
        // Positions other than 2, 3 and 6 get the default maximum of 20.
        switch (position) {
            case 2: return 12;
            case 3: return 16;
            case 6: return 100;
            default: return 20;
        }
    }

    /**
     * Binds the panel to the drawing view its settings go to.
     */
    public void setCanvasView(SpenSettingViewInterface canvasView) {
        this.settingView = canvasView;
    }

    /**
     * Shows these pen settings and writes them to the drawing view (see applyPenSettingInfo).
     */
    public void setInfo(SpenSettingPenInfo info) {
        applyPenSettingInfo(info);
    }

    /**
     * The panel's own current settings: a change made to them counts once given back to setInfo.
     */
    public SpenSettingPenInfo getInfo() {
        return currentPenInfo;
    }

    /**
     * The view mode is kept in displayMode; no part of the panel reads it.
     */
    public void setViewMode(int viewMode) {
        this.displayMode = viewMode;
    }

    /**
     * Stops the panel's animations and hides the colour popup; the panel no longer writes to the
     * drawing view.
     */
    public void close() {
        if (heightTimer != null) {
            heightTimer.cancel();
        }
        if (longPressTimer != null) {
            longPressTimer.cancel();
        }
        colorPopup.dismiss();
        settingView = null;
    }

    // =========================================================================
    // Inner classes / interfaces
    // =========================================================================

    public interface ActionListener {
        void onMoved();
        void onResized();
    }

    /**
     * Repeats the size or opacity adjustment every 20 ms while one of the adjust flags is set.
     */
    public class RepeatAdjuster implements Runnable {
        @Override
        public void run() {
            // Only one adjustment happens per run, checked in this order: size up, size down,
            // opacity up, opacity down. A size repeat ends while the pen is not loaded.
            if (increasingSize) {
                if (penEntries.get(currentPenIndex).pen == null) {
                    return;
                }
                sizeSeekBar.incrementProgressBy(1);
                float minSize = penEntries.get(currentPenIndex).pen.getMinSettingValue();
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
                penEntries.get(currentPenIndex).pen.setSize(currentPenInfo.size);
                // Each run reposts a fresh adjuster 20 ms later, so the repeat continues only
                // while a flag stays set. Clearing all four flags ends the chain at the next run.
                postHandler.postDelayed(new RepeatAdjuster(), 20L);
            } else if (decreasingSize) {
                if (penEntries.get(currentPenIndex).pen == null) {
                    return;
                }
                sizeSeekBar.incrementProgressBy(-1);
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
                currentPenInfo.size = canvasSize * (sizeSeekBar.getProgress() / 10.0F + minSize) / 360.0F;
                penEntries.get(currentPenIndex).pen.setSize(currentPenInfo.size);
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
