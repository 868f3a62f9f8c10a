package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

import ui.popup.ButtonStyler;
import ui.popup.ColorPaletteView;
import ui.popup.ColorPickerView;
import ui.popup.ColorPopup;
import ui.popup.ColorPopupController;
import ui.popup.PenAdvancedController;
import ui.popup.PenAttributeHolder;
import ui.popup.PenEntry;
import ui.popup.PenInfoLoader;
import ui.popup.PenPresetItem;
import ui.popup.PenPreviewPanel;
import ui.popup.SpenResourceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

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
    public static final String popupTitleBgKey = resourcePrefix + "vienna_popup_title_bg";
    public static final String popupArrowMaxKey = resourcePrefix + "snote_popup_arrow_max_normal";
    public static final String popupArrowMinKey = resourcePrefix + "snote_popup_arrow_min_normal";
    public static final String popupAddKey = resourcePrefix + "snote_popup_add";
    public static final String popupAddFocusKey = resourcePrefix + "snote_popup_add_focus";
    public static final String popupAddPressKey = resourcePrefix + "snote_popup_add_press";
    public static final String dividerResourceName = resourcePrefix + "snote_popup_divider";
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
    public View secondRow;
    public View toolRow;
    public View sustenanceLayout;
    public View dividerLeft;
    public RelativeLayout magicPenContainer;
    public ColorPaletteView colorPaletteView;
    public List<SpenSettingPenInfo> penInfoCache;
    public ColorPickerView colorPickerView;
    public List<SpenSettingPenInfo> pInfoList;
    public View cursiveLayout;
    public View decreaseButton1;
    public SpenPenPresetListAdapter presetListAdapter;
    public View sustenanceDecreaseButton;
    public View dividerRight;
    public View popupToggleView;
    public PenAttributeHolder penAttributeHolder;
    public View modulationIncreaseButton;
    public View sizeLayout;
    public View cursiveIncreaseButton;
    public View advancedSettingButton;
    public View firstButton;
    public View advancedToggleView;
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
    public SpenResourceHelper resourceHelper;
    public TextView dummyLabel;
    /**
     * Timer tasks run on the timer's own background thread, not the UI thread. Any view change
     * they trigger has to be posted through a Handler. A timer that is never cancelled keeps its
     * thread alive.
     */
    public Timer seekTimer;
    public TextView presetTitle;
    public Switch toggleSwitch;
    public ArrayList<ImageButton> chinaBrushButtons;
    public SeekBar sustenanceSeekBar;
    public SeekBar cursiveSeekBar;
    public SeekBar modulationSeekBar;
    public PenPreviewPanel penPreviewPanel;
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
    public View headerView;
    public View dummyLayout;
    public int scrollStep;
    public RelativeLayout rootLayout;
    public View cursivePanel;
    public TextView hoverTextView;
    public RelativeLayout contentLayout;
    public View bottomPanel;
    public Drawable backgroundDrawable;
    public LinearLayout bottomBar;
    public View centerPanel;
    public ViewGroup pageContainer;
    public PenAdvancedController advancedController;
    public Button addButton;
    public HorizontalScrollView presetScrollView;
    public RelativeLayout footerLayout;
    public GridView presetGridView;
    public ViewGroup brushPageHolder;
    public ViewGroup bodyLayout;
    public TextView presetEmptyText;
    public SeekBar sizeSeekBar;
    public SeekBar alphaSeekBar;
    public View chinaIndicatorBar;
    public GradientDrawable borderDrawable;
    public View firstRowContainer;
    public GradientDrawable centerBackground;
    public View secondRowContainer;
    public GradientDrawable titleBackground;
    public View advancedPanel;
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
    public int canvasSize = 1080;
    public boolean isAdvancedShown;
    public ArrayList<View> menuItemViews;
    public int currentPenIndex;
    public PresetListener presetListener;
    public int calculatedHeight;
    public int expandedVerticalOffset;
    public int advancedHeightOffset;
    public int collapseOffset;
    public int contentHeight;
    public boolean firstLaunch;
    /**
     * Final, so every constructor must assign it. The same holds for postHandler, deferredHandler
     * and all final listener fields below.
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
    public final Handler deferredHandler;
    public boolean increasingOpacity;
    public boolean decreasingOpacity;
    public boolean compactMode;
    public boolean listInitialized;
    /**
     * Final, so this is the single listener instance for the layout's lifetime. Registering and
     * unregistering must use this same object.
     */
    public final SpenPenInterface.ChangeListener pChangeListener;
    public int lastToolSetting;
    public boolean isPenSettingActive;
    public final SpenPenPresetListAdapter.OnClickPresetItemListener presetItemListener;
    public boolean colorModeActive;
    public final ColorPaletteView.OnColorChangeListener colorChangeListener;
    public final ColorPickerView.OnPickListener colorPickerListener;
    /**
     * Unlike the other handlers, this one is not final and can be replaced after construction.
     */
    public Handler longPressHandler;
    public final SeekBar.OnSeekBarChangeListener sizeSeekBarListener;
    public final SeekBar.OnSeekBarChangeListener alphaSeekBarListener;
    public final View.OnLongClickListener sizeIncreaseLongClick;
    public final View.OnTouchListener sizeIncreaseTouch;
    public final View.OnHoverListener hoverListener;
    public final View.OnTouchListener sizeDecreaseTouch;
    public final View.OnLongClickListener sizeDecreaseLongClick;
    public final View.OnTouchListener alphaIncreaseTouch;
    public final View.OnLongClickListener alphaIncreaseLongClick;
    public final View.OnTouchListener alphaDecreaseTouch;
    public final View.OnLongClickListener alphaDecreaseLongClick;
    public final View.OnTouchListener clickLockTouch;
    public final View.OnClickListener sizeIncreaseClick;
    public final View.OnClickListener sizeDecreaseClick;
    public final View.OnClickListener alphaIncreaseClick;
    public final View.OnClickListener alphaDecreaseClick;
    public final View.OnClickListener addButtonClickListener;
    public final View.OnClickListener closeClickListener;
    public final View.OnClickListener advancedToggleClick;
    public final View.OnClickListener presetClick;
    public final View.OnClickListener addPresetClick;
    public final View.OnClickListener closeHoverClickListener;
    public final View.OnTouchListener popupTouchListener;
    public final View.OnHoverListener popupHoverListener;
    public final View.OnClickListener penClickListener;
    public final View.OnClickListener backClickListener;
    /**
     * Not final, unlike the other touch listeners, so it can be swapped after construction. Any
     * view that already holds the old listener keeps using it until it is set again.
     */
    public View.OnTouchListener gridTouchListener;
    public final CompoundButton.OnCheckedChangeListener switchChangeListener;
    public final View.OnClickListener nextClickListener;
    public final SeekBar.OnSeekBarChangeListener sustenanceSeekBarListener;
    public final SeekBar.OnSeekBarChangeListener cursiveSeekBarListener;
    public final SeekBar.OnSeekBarChangeListener modulationSeekBarListener;
    public final SeekBar.OnSeekBarChangeListener dummySeekBarListener;
    public final View.OnClickListener sustenanceIncreaseClick;
    public final View.OnClickListener sustenanceDecreaseClick;
    public final View.OnClickListener cursiveIncreaseClick;
    public final View.OnClickListener cursiveDecreaseClick;
    public final View.OnClickListener modulationIncreaseClick;
    public final View.OnClickListener modulationDecreaseClick;
    public final View.OnClickListener dummyIncreaseClick;
    public final View.OnClickListener dummyDecreaseClick;
    public final View.OnClickListener chinaBrushClick;
    public final View.OnKeyListener presetKeyListener;
    public final View.OnKeyListener gridKeyListener;
    public final View.OnTouchListener outsideTouchListener;
    public int gestureState;
    public boolean isDragLocked;
    public int dividerPadding;
    public final PenPreviewPanel.Listener previewListener;
    public String penName;
    public String penPackageName;
    /**
     * The array reference is final, but its rows and values remain writable.
     */
    public final int[][] advancedSettingValues;
    public ColorPopup colorPopup;
    public ColorPopupController colorPopupController;
    public ButtonStyler buttonStyler;
    public Context context;
    public RelativeLayout mainLayout;
    public SpenPluginManager pluginManager;
    public PenInfoLoader pInfoLoader;
    public int penCount;
    public ArrayList<PenEntry> penListData;
    public SpenSettingPenInfo pInfoPen;
    public int palettePosition;
    public Rect boundsRect;
}
