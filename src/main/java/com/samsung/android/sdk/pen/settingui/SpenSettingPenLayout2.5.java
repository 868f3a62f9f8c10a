package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginInfo;
import com.samsung.android.sdk.pen.util.SpenFont;

import util.layout.LayoutUtils;
import ui.popup.ButtonStyler;
import ui.popup.ColorPaletteView;
import ui.popup.ColorPickerView;
import ui.popup.PenAdvancedController;
import ui.popup.PenAttributeHolder;
import ui.popup.PenEntry;
import ui.popup.PenInfoLoader;
import ui.popup.PenPresetItem;
import ui.popup.PenPreviewPanel;
import ui.popup.PenSettingContent;
import ui.popup.SpenResourceHelper;
import ui.popup.SpenStringResolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpenSettingPenLayout2 extends LinearLayout {
    /**
     * density must stay non-zero, since the resize strip and arrow sizes divide by it.
     */
    public static float density = 1.0F;
    public static String resourcePrefix = "";
    public static List<PenPresetItem> penPresets;
    public static final int sdkVersion = Build.VERSION.SDK_INT;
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
    public static final String popupLineDrawableName = resourcePrefix + "snote_popup_line";
    public static final String popupBackgroundDrawableName = resourcePrefix + "vienna_popup_bg02";
    public static final String pageNumBg = resourcePrefix + "snote_page_num_bg";
    public static final String pageNumBgPress = resourcePrefix + "snote_page_num_bg_press";
    public static final String pageNumBgFocusKey = resourcePrefix + "snote_page_num_bg_focus";
    public static final String backImageKey;
    public static final String backImagePressKey;
    public static final String backImageFocusKey;
    public static final String nextImageKey;
    public static final String nextImagePressKey;
    public static final String nextImageFocusKey;
    public static final String presetOverlayKey;
    public static final String trackKey;
    public static final String trackCheckedKey;
    public static final String thumbKey;
    public static final String chinaModeKey;
    public static final String chinaModeFocusKey;
    public static final String chinaModePressKey;
    public static final String resizeLineKey;
    public static final String resizeArrowKey;
    public static final String addPath;
    public static final String addPressPath;
    public static final String addDimPath;
    public View dividerLeft;
    public View alphaIncreaseButton;
    public View alphaDecreaseButton;
    public View brushPanel;
    public View backButton;
    public RelativeLayout brushRowHolder;
    public ColorPaletteView colorSwatchView;
    public List<SpenSettingPenInfo> penInfoCache;
    public ColorPickerView colorPickerView;
    public List<SpenSettingPenInfo> penInfoList;
    public View bottomPanel;
    public SpenPenPresetListAdapter presetListAdapter;
    public View closeButton;
    public View closeHoverButton;
    public View brushPresetLayout;
    public View gradationLayout;
    public View gradationContainer;
    public View backgroundLayout;
    public View gradientPanel;
    public View sizeLayout;
    public View advancedToggleView;
    public View chinaBrushLayout;
    public ImageView resizeLine;
    public ImageView resizeArrow;
    public PenAttributeHolder penInfoHolder;
    public TextView penNameView;
    public Switch advancedSwitch;
    public ArrayList<ImageButton> chinaBrushButtons;
    public PenAdvancedController mainLayout;
    public TextView secondLabel;
    public TextView alphaLabel;
    public View headerLayout;
    public RelativeLayout contentLayout;
    public TextView titleView;
    public RelativeLayout footerLayout;
    public LinearLayout bottomBar;
    public ViewGroup brushContainer;
    public PenPreviewPanel penInfo;
    public HorizontalScrollView presetScrollView;
    public RelativeLayout magicPenContainer;
    public GridView presetGridView;
    public ViewGroup brushPageHolder;
    public ViewGroup brushSection;
    public View contentLayout2;
    public GradientDrawable colorPreviewDrawable;
    public View pageContainer;
    public GradientDrawable centerBackground;
    public View addButton2;
    public GradientDrawable borderDrawable;
    public View dividerRight;
    public View advancedSettingButton;
    public SpenSettingViewInterface settingView = null;
    public PopupListener popupListener = null;
    public int alpha = 255;
    public ArrayList<View> menuItemViews;
    public ColorPaletteView modeSwitcher;
    public RelativeLayout brushRow;
    public final Handler handler;
    public final ColorPaletteView.OnColorChangeListener colorChangeListener;
    public final View.OnTouchListener presetTouchListener;
    public final View.OnHoverListener hoverListener;
    public final View.OnClickListener clickListener;
    public final View.OnHoverListener hoverConsumer;
    public String penName;
    public SpenResourceHelper dimensionHelper;
    public SpenStringResolver stringResolver;
    public ButtonStyler buttonStyler;
    public Context context;
    public PenInfoLoader penInfoLoader;
    public ArrayList<PenEntry> penEntries;
    public int dividerMargin;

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
        this.buttonStyler.setStateDrawables(closeImage, popupArrowMaxKey, popupArrowMaxKey, popupArrowMaxKey, 42, 42);
        this.closeButton = closeImage;
        ImageButton closeHoverImage = new ImageButton(this.context);
        RelativeLayout.LayoutParams closeHoverParams = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(42.0F), this.dimensionHelper.dpToPx(42.0F));
        closeHoverParams.addRule(11);
        closeHoverParams.rightMargin = this.dimensionHelper.dpToPx(4.0F);
        closeHoverImage.setLayoutParams(closeHoverParams);
        closeHoverImage.setFocusable(true);
        closeHoverImage.setContentDescription(this.stringResolver.getStringResource("string_close"));
        this.buttonStyler.setStateDrawables(closeHoverImage, popupArrowMinKey, popupArrowMinKey, popupArrowMinKey, 42, 42);
        this.closeHoverButton = closeHoverImage;
        // The left divider sits dividerMargin dp from the right edge and the right divider at
        // twice that. For example, dividerMargin 42 puts them at 42dp and 84dp.
        float dividerMarginValue = (float) this.dividerMargin + 0.0F;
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
        this.buttonStyler.setStateDrawables(addImage, popupAddKey, popupAddPressKey, popupAddFocusKey, 32, 32);
        this.addButton2 = addImage;
        float marginValue = (float) this.dividerMargin;
        ImageView dividerRightView = new ImageView(this.context);
        RelativeLayout.LayoutParams dividerRightParams = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(1.0F), this.dimensionHelper.dpToPx(17.0F));
        dividerRightParams.addRule(11);
        dividerRightParams.addRule(15);
        dividerRightParams.rightMargin = this.dimensionHelper.dpToPx(marginValue + 0.0F + 0.0F + marginValue);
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
        header.addView(this.addButton2);
        // Only the hover close button shows at first; the two occupy the same spot.
        this.closeButton.setVisibility(8);
        this.headerLayout = header;
        RelativeLayout content = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(329.0F), -2);
        content.setLayoutParams(contentParams);
        this.mainLayout = new PenAdvancedController(this.context);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-1, -2);
        // The 42dp top margin keeps the scroll area below the 42dp pen tab row, which shares the
        // same RelativeLayout parent.
        scrollParams.setMargins(0, this.dimensionHelper.dpToPx(42.0F),
                this.dimensionHelper.dpToPx(1.5F), 0);
        this.mainLayout.setLayoutParams(scrollParams);
        this.mainLayout.setVerticalFadingEdgeEnabled(false);
        this.mainLayout.setFadingEdgeLength(0);
        this.mainLayout.setVerticalScrollBarEnabled(true);
        this.mainLayout.setOverScrollMode(1);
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
            String checkForNormal = new String("iconImageUri");
            String checkForSelected = new String("selectedIconImageURI");
            String checkForFocus = new String("uriInfo");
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

            this.buttonStyler.setStateDrawables(brushButton, iconNormal, iconSelected, iconFocus, 89, 89);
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
            if (this.isBeautifyPenPackage(entry.name)) {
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
        // and gets touches first through presetTouchListener. It must stay the last child of
        // brushRow, because the menuItemViews loop below drops exactly one trailing child.
        ImageButton touchArea = new ImageButton(this.context);
        RelativeLayout.LayoutParams blankParams = new RelativeLayout.LayoutParams(-1, this.dimensionHelper.dpToPx(89.0F));
        touchArea.setFocusable(false);
        touchArea.setBackgroundColor(0);
        touchArea.setOnTouchListener(this.presetTouchListener);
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
        this.penInfo = new PenPreviewPanel(this.context);
        this.penInfo.penInfoLoader = this.penInfoLoader;
        this.penInfo.penEntries = this.penInfo.penInfoLoader.entries;
        RelativeLayout.LayoutParams penInfoParams = new RelativeLayout.LayoutParams(-1, -2);
        penInfoParams.setMargins(this.dimensionHelper.dpToPx(-5.8F),
                this.dimensionHelper.dpToPx(-1.0F),
                this.dimensionHelper.dpToPx(-3.0F), 0);
        this.penInfo.setLayoutParams(penInfoParams);
        this.penInfo.setBackgroundColor(0);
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
        presetLayout.addView(this.penInfo);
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
        this.brushPanel = new ImageButton(this.context);
        // The 27dp back and next buttons are as tall as the 83dp row. The 261dp palette is centred
        // in a 321dp row (329 minus 4dp on each side), which leaves 30dp on each side for them.
        RelativeLayout.LayoutParams nextButtonParams = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(27.0F), this.dimensionHelper.dpToPx(83.0F));
        nextButtonParams.alignWithParent = true;
        nextButtonParams.addRule(11);
        nextButtonParams.addRule(15);
        this.brushPanel.setLayoutParams(nextButtonParams);
        this.brushPanel.setContentDescription(this.stringResolver.getStringResource("string_next"));
        this.buttonStyler.setStateDrawables(this.brushPanel, nextImageKey, nextImagePressKey, nextImageFocusKey, 27, 83);
        this.backButton = new ImageButton(this.context);
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(27.0F), this.dimensionHelper.dpToPx(83.0F));
        backButtonParams.alignWithParent = true;
        backButtonParams.addRule(9);
        backButtonParams.addRule(15);
        this.backButton.setLayoutParams(backButtonParams);
        this.backButton.setContentDescription(this.stringResolver.getStringResource("string_back"));
        this.buttonStyler.setStateDrawables(this.backButton, backImageKey, backImagePressKey, backImageFocusKey, 27, 83);
        this.modeSwitcher = new ColorPaletteView(this.context, this.dimensionHelper.resourceMode, density);
        RelativeLayout.LayoutParams modeSwitcherParams = new RelativeLayout.LayoutParams(this.dimensionHelper.dpToPx(261.0F), -2);
        modeSwitcherParams.alignWithParent = true;
        modeSwitcherParams.addRule(14);
        modeSwitcherParams.addRule(15);
        this.modeSwitcher.setLayoutParams(modeSwitcherParams);
        this.modeSwitcher.setClickable(true);
        this.modeSwitcher.setFocusable(true);
        this.colorSwatchView = this.modeSwitcher;
        gradationRow.addView(this.backButton);
        gradationRow.addView(this.colorSwatchView);
        gradationRow.addView(this.brushPanel);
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
        this.advancedToggleView = penNameRow;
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
            this.buttonStyler.setStateDrawables(chinaBtn, chinaModeKey, chinaModePressKey, chinaModeFocusKey, this.dimensionHelper.dpToPx(38.0F), this.dimensionHelper.dpToPx(33.0F));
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
        // The 42dp height matches the mainLayout top margin, so the tab row fills exactly the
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
        this.buttonStyler.setTextStateBackground(tabText, pageNumBg, pageNumBgPress, pageNumBgFocusKey);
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
        this.bottomBar = tabRow;
        LinearLayout bottomSpacer = new LinearLayout(this.context);
        // Dividing by density before the dp conversion aims at one physical pixel. For example,
        // density 2 gives 0.5dp, which is 1px.
        LayoutParams whiteLine = new LayoutParams(-1, this.dimensionHelper.dpToPx(1.0F / density));
        bottomSpacer.setLayoutParams(whiteLine);
        bottomSpacer.setBackgroundColor(0);
        scrollContent.addView(this.brushSection);
        scrollContent.addView(this.advancedToggleView);
        scrollContent.addView(this.chinaBrushLayout);
        scrollContent.addView(this.sizeLayout);
        scrollContent.addView(this.gradientPanel);
        scrollContent.addView(bottomSpacer);
        this.mainLayout.addView(scrollContent);
        RelativeLayout bottomPanelLayout = new RelativeLayout(this.context);
        bottomPanelLayout.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -2));
        bottomPanelLayout.addView(this.bottomBar);
        bottomPanelLayout.addView(this.mainLayout);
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

        this.updateRightPanel(false);
        this.updateCenterPanel(false);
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
}
