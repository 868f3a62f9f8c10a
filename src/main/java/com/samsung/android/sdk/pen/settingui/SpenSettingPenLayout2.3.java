package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;

import ui.popup.ColorPaletteView;
import ui.popup.ColorPickerView;
import ui.popup.ColorPopup;
import ui.popup.PenAttributeHolder;
import ui.popup.PenEntry;
import ui.popup.PenInfoLoader;
import ui.popup.PenPreviewPanel;
import ui.popup.SpenResourceHelper;

import java.util.ArrayList;

public class SpenSettingPenLayout2 extends LinearLayout {
   public static float density = 1.0F;
   public static final String dividerResourceName = new StringBuilder(String.valueOf(SpenSettingPenLayout2.resourcePrefix))
           .append("snote_popup_divider").toString();
   public static final String popupBackgroundDrawableName = new StringBuilder(String.valueOf(SpenSettingPenLayout2.resourcePrefix))
           .append("vienna_popup_bg02").toString();
   public static final String backImagePressKey;
   public static final int[][] presetColorTable;
   public View headerView;
   public View titleView;
   public View closeButton;
   public View dividerView;
   public View bodyView;
   public View footerView;
   public ColorPickerView colorSwatchView;
   public ColorPaletteView colorPaletteView;
   public View advancedPanel;
   public View bottomPanel;
   public View collapsedView;
   public View expandedView;
   public ColorPopup colorPopup;
   public View backgroundLayout;
   public View advancedHiddenView;
   public View advancedToggleView;
   public View chinaBrushLayout;
   public View centerPanel;
   public PenAttributeHolder attributeHolder;
   public SeekBar cursiveSeekBar;
   public SeekBar sustenanceSeekBar;
   public SeekBar dummySeekBar;
   public SeekBar modulationSeekBar;
   public TextView titleLabel;
   public TextView sizeLabel;
   public View contentView;
   public RelativeLayout penPreviewLayout;
   public RelativeLayout contentLayout;
   public LinearLayout penTypeLayout;
   public PenPreviewPanel penInfo;
   public HorizontalScrollView presetScrollView;
   public SeekBar alphaSeekBar;
   public SeekBar sizeSeekBar;
   public GradientDrawable colorPreviewDrawable;
   public View pageContainer;
   public GradientDrawable borderDrawable;
   public GradientDrawable centerBackground;
   public int orientation = 1;
   public SpenSettingViewInterface settingView = null;
   public int alpha = 255;
   /**
    * 1080 is the fallback canvas size whenever no usable canvas dimensions are available.
    */
   public int canvasSize = 1080;
   public ArrayList<View> menuItemViews;
   public int currentPenIndex;
   public int contentHeight;
   public int advancedHeightOffset;
   public int savedHeight;
   public boolean isExpandedState;
   public boolean compactMode;
   public boolean isDragLocked;
   public int advancedIndex;
   public boolean isPenSettingActive;
   public final View.OnClickListener penTypeClickListener;
   public final View.OnClickListener presetClickListener;
   public final View.OnClickListener expandClickListener;
   public int collapseOffset;
   /**
    * Each row holds 10 ints. parseAdvancedSetting picks which row is current.
    */
   public final int[][] advancedSettingValues;
   public SpenResourceHelper dimensionHelper;
   public Context context;
   public RelativeLayout rootLayout;
   public PenInfoLoader penInfoLoader;
   public int penCount;
   public ArrayList<PenEntry> penEntries;
   public SpenSettingPenInfo currentPenInfo;
   public Rect boundsRect;

   /**
    * The pen holder is loaded lazily. If it is still missing after loading, nothing is copied and
    * the setting view is left untouched.
    */
   public static void loadPenInfo(SpenSettingPenLayout2 layout) {
      if (layout.penEntries.get(layout.currentPenIndex).penInfoHolder == null) {
         layout.penInfoLoader.loadPen(layout.context, layout.currentPenInfo.name);
         if (layout.penEntries.get(layout.currentPenIndex).penInfoHolder == null) {
            return;
         }
      }

      layout.currentPenInfo.size = layout.penEntries.get(layout.currentPenIndex).penInfoHolder.getSize();
      // The advanced setting is taken from the holder only for pens with attribute 4.
      if (layout.penEntries.get(layout.currentPenIndex).penInfoHolder.getPenAttribute(4)) {
         layout.currentPenInfo.advancedSetting = layout.penEntries.get(layout.currentPenIndex).penInfoHolder.getAdvancedSetting();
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
      if (layout.penEntries.get(layout.currentPenIndex).penInfoHolder.getPenAttribute(4)) {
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
         layout.penEntries.get(layout.currentPenIndex).penInfoHolder.setAdvancedSetting(setting);
      }
   }

   public final void updateLayoutMargins() {
      // bounds rectangle with its axes swapped
      Rect swappedBounds = new Rect();
      int top = this.boundsRect.top;
      if (top != 0) {
         swappedBounds.left = top - 0 + 0;
      } else {
         swappedBounds.left = 0;
      }

      int left = this.boundsRect.left;
      if (left != 0) {
         swappedBounds.top = left - 0 + 0;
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
      if (!setting.isEmpty() || parts.length == 10) {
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

      if (this.advancedPanel.getVisibility() == 0) {
         // A negative height means "use the default" for the visible advanced panel, which is 428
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
         // advanced panel nor the beautify pens apply.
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
      this.penPreviewLayout.setLayoutParams(previewParams);
      RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, this.contentHeight + this.dimensionHelper.dpToPx(1.0F / density));
      this.pageContainer.setLayoutParams(containerParams);
      RelativeLayout.LayoutParams backgroundParams;
      if (this.advancedPanel.getVisibility() == 0) {
         // The background shrinks by however much the content falls short of its full height. For
         // example, content at 300 dp-equivalent in the 366 dp layout gives 163 - 66 = 97 dp plus
         // advancedHeightOffset. A negative result leaves the old background params in place.
         backgroundParams = new RelativeLayout.LayoutParams(-1, this.dimensionHelper.dpToPx(163.0F) - (this.dimensionHelper.dpToPx(428.0F) - this.contentHeight) + this.advancedHeightOffset);
      } else {
         backgroundParams = new RelativeLayout.LayoutParams(-1, this.dimensionHelper.dpToPx(163.0F) - (this.dimensionHelper.dpToPx(366.0F) - this.contentHeight) + this.advancedHeightOffset);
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

      int penIndex = this.penInfoLoader.findPenIndex(info.name);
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
      if (this.penEntries.get(penIndex).penInfoHolder == null) {
         this.penInfoLoader.loadPen(this.context, info.name);
         if (this.penEntries.get(penIndex).penInfoHolder == null) {
            return;
         }
      }

      float minSettingValue = this.penEntries.get(this.currentPenIndex).penInfoHolder.getMinSettingValue();
      float maxSettingValue = this.penEntries.get(this.currentPenIndex).penInfoHolder.getMaxSettingValue();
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

      this.penEntries.get(this.currentPenIndex).penInfoHolder.setSize(this.currentPenInfo.size);
      this.penEntries.get(this.currentPenIndex).penInfoHolder.setColor(this.currentPenInfo.color);
      if (this.penEntries.get(this.currentPenIndex).penInfoHolder.getPenAttribute(1)) {
         // Alpha is read from the top byte of the ARGB color, and only for pens with attribute 1.
         // Otherwise the previous alpha is kept.
         this.alpha = info.color >> 24 & 255;
      }

      if (this.penEntries.get(this.currentPenIndex).penInfoHolder.getPenAttribute(4)) {
         this.penEntries.get(this.currentPenIndex).penInfoHolder.setAdvancedSetting(this.currentPenInfo.advancedSetting);
         this.parseAdvancedSetting(this.currentPenInfo.advancedSetting);
      }

      if (!this.penEntries.get(this.currentPenIndex).loaded) {
         this.penEntries.get(this.currentPenIndex).loaded = true;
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
         int chineseBrushIndex = this.penInfoLoader.findPenIndex("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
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
      this.penInfo.penName = this.currentPenInfo.name;
      this.penInfo.penSize = this.currentPenInfo.size;
      this.penInfo.penColor = this.currentPenInfo.color;
      this.penInfo.penAdvancedSetting = this.currentPenInfo.advancedSetting;
      this.penInfo.invalidate();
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
      // The cast requires this view's params to be LinearLayout.LayoutParams.
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();
      layoutParams.height = height;
      this.setLayoutParams(layoutParams);
   }

   public final void showAdvancedPanel(int height) {
      // compactMode must be set before adjustPanelHeight runs, because that flag enables the 267
      // dp cap there.
      this.compactMode = true;
      this.advancedHiddenView.setVisibility(View.GONE);
      this.advancedPanel.setVisibility(View.VISIBLE);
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
         this.animateHeight(2, height, helper.dpToPx(panelHeight + 200));
      } else {
         this.collapsedView.setVisibility(0);
         this.expandedView.setVisibility(8);
         this.animateHeight(2, this.getHeight(), this.dimensionHelper.dpToPx(41.0F));
      }
   }

   public final void updateCenterPanel(boolean show) {
      int visibility;
      // The panel is shown only when requested, a pen setting is active and beautify is supported.
      // setVisibility is skipped when the visibility would not change.
      if (show && this.isPenSettingActive && this.isBeautifySupported()) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      if (this.centerPanel != null && this.centerPanel.getVisibility() != visibility) {
         this.centerPanel.setVisibility(visibility);
      }
   }

   public final void updateLeftPanel(boolean show) {
      int visibility;
      // This follows the same visibility rule as the center panel, applied to advancedToggleView.
      // A null view is ignored.
      if (show && this.isPenSettingActive && this.isBeautifySupported()) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      if (this.advancedToggleView != null && this.advancedToggleView.getVisibility() != visibility) {
         this.advancedToggleView.setVisibility(visibility);
      }
   }

   public final void updateRightPanel(boolean show) {
      int visibility;
      // This follows the same visibility rule as the center panel, applied to chinaBrushLayout. A
      // null view is ignored.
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
}
