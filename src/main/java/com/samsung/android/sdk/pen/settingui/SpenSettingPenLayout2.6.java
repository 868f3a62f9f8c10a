package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import lib.common.layout.outline.LayoutRuleHelper;
import lib.spen.ui.settings.widget.support.AlphaTouchListener;
import ui.popup.ButtonStyler;
import ui.popup.PenAdvancedController;
import ui.popup.PenPreviewPanel;
import lib.spen.ui.settings.widget.support.SizeTouchListener;
import ui.popup.SpenResourceHelper;
import ui.popup.SpenStringResolver;

/**
 * Popup content view for pen settings. createContentView builds every child and stores each in a
 * public field, so other code can reach the sliders, buttons and drawables once it has run. Each
 * field stays null until then.
 */
public class SpenSettingPenLayout2 extends LinearLayout {
   /**
    * Shared by all instances. The reset button height is divided by it before the dp conversion,
    * so changing it affects every layout built afterwards.
    */
   public static float density = 1.0F;
   /**
    * Built once when the class is initialised. The prefix is joined in front of the base name, and
    * every divider in the content view uses the resulting drawable name.
    */
   public static final String popupLineDrawableName = new StringBuilder(String.valueOf(SpenSettingPenLayout2.resourcePrefix))
      .append("snote_popup_line")
      .toString();
   public static final String plusImageNormal;
   public static final String plusImagePressed;
   public static final String plusImageDisabled;
   public static final String minusImageNormal;
   public static final String minusImagePressed;
   public static final String minusImageDisabled;
   public static final String seekThumbNormalResName;
   public static final String seekThumbPressedResName;
   public static final String seekThumbFocusedResName;
   public static final String secondTrackImage;
   public static final String trackBackgroundImage;
   public static final String trackForegroundImage;
   public static final String chinaModeKey;
   public static final String chinaModeFocusKey;
   public static final String chinaModePressKey;
   public View headerView;
   public View decreaseButton2;
   public View alphaIncreaseButton;
   public View alphaDecreaseButton;
   public View advancedPanel;
   public View secondRow;
   public View centerPanel;
   public TextView cursiveLabel;
   public TextView sustenanceLabel;
   public TextView dummyLabel;
   public TextView modulationLabel;
   public SeekBar cursiveSeekBar;
   public SeekBar sustenanceSeekBar;
   public SeekBar dummySeekBar;
   public PenAdvancedController advancedController;
   public SeekBar modulationSeekBar;
   public View cursiveIncreaseButton;
   public TextView secondLabel;
   public View sustenanceIncreaseButton;
   public TextView alphaLabel;
   public View dummyIncreaseButton;
   public View modulationIncreaseButton;
   public View cursiveDecreaseButton;
   public View sustenanceDecreaseButton;
   public RelativeLayout footerLayout;
   public View dummyDecreaseButton;
   public Drawable backgroundDrawable;
   public LinearLayout bottomBar;
   public View modulationDecreaseButton;
   public PenPreviewPanel previewPanel;
   public Button addButton;
   public SeekBar alphaSeekBar;
   public SeekBar sizeSeekBar;
   public GradientDrawable colorPreviewDrawable;
   public GradientDrawable borderDrawable;
   public SpenResourceHelper dimensionHelper;
   public SpenStringResolver stringResolver;
   public ButtonStyler buttonStyler;
   public Context context;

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
      this.buttonStyler.setBackgroundByName(alphaDivider, popupLineDrawableName);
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
      LayoutRuleHelper.applyAlignment(alphaSeekBarParams, 14, 8, this.alphaSeekBar, alphaSeekBarParams);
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
      this.advancedPanel = alphaRow;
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
      this.buttonStyler.setBackgroundByName(sizeDivider, popupLineDrawableName);
      sizeRow.addView(sizeDivider);
      // headerView holds the size row's plus button. It is laid out and styled the same way as the
      // alpha plus button.
      this.headerView = new ImageButton(this.context);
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
      this.headerView.setLayoutParams(sizePlusParams);
      this.headerView.setContentDescription(this.stringResolver.getStringResource("string_plus"));
      this.buttonStyler.setImageButtonStyle(this.headerView, plusImageNormal, plusImagePressed, plusImageDisabled, 36, 36);
      // decreaseButton2 holds the size row's minus button.
      this.decreaseButton2 = new ImageButton(this.context);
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
      this.decreaseButton2.setLayoutParams(sizeMinusParams);
      this.decreaseButton2.setContentDescription(this.stringResolver.getStringResource("string_minus"));
      this.buttonStyler.setImageButtonStyle(this.decreaseButton2, minusImageNormal, minusImagePressed, minusImageDisabled, 36, 36);
      this.sizeSeekBar = new SeekBar(this.context);
      RelativeLayout.LayoutParams sizeSeekBarParams = new RelativeLayout.LayoutParams(
         this.dimensionHelper.dpToPx(229.0F), this.dimensionHelper.dpToPx(33.0F)
      );
      sizeSeekBarParams.setMargins(
         this.dimensionHelper.dpToPx(2.0F), 0, 0, this.dimensionHelper.dpToPx(5.0F)
      );
      sizeSeekBarParams.alignWithParent = true;
      LayoutRuleHelper.applyAlignment(sizeSeekBarParams, 14, 8, this.sizeSeekBar, sizeSeekBarParams);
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
      this.secondLabel = new TextView(this.context);
      this.secondLabel.setTypeface(Typeface.SANS_SERIF, 1);
      this.secondLabel.setTextColor(Color.rgb(86, 87, 91));
      this.secondLabel.setTextSize(0, this.dimensionHelper.dpToPx(12.0F));
      RelativeLayout.LayoutParams sizeLabelParams = new RelativeLayout.LayoutParams(-2, this.dimensionHelper.dpToPx(13.0F));
      sizeLabelParams.addRule(4);
      this.secondLabel.setLayoutParams(sizeLabelParams);
      sizeRow.addView(this.secondLabel);
      sizeRow.addView(this.sizeSeekBar);
      sizeRow.addView(this.headerView);
      sizeRow.addView(this.decreaseButton2);
      // The size row goes into secondRow, and it becomes the first child of the content layout.
      this.secondRow = sizeRow;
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
      // Each parameter slider gets its maximum from getStepForType with its own type code: 2
      // cursive, 3 sustenance, 4 dummy, 6 modulation. setMax runs after createSeekBar, so this
      // value replaces any maximum set there.
      int cursiveMax = this.getStepForType(2);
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
      this.buttonStyler.setBackgroundByName(cursiveDivider, popupLineDrawableName);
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
      int sustenanceMax = this.getStepForType(3);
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
      int dummyMax = this.getStepForType(4);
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
      int modulationMax = this.getStepForType(6);
      this.modulationSeekBar = this.createSeekBar();
      this.modulationSeekBar.setMax(modulationMax);
      modulationRow.addView(this.modulationDecreaseButton);
      modulationRow.addView(this.modulationSeekBar);
      modulationRow.addView(this.modulationIncreaseButton);
      modulationColumn.addView(this.modulationLabel);
      modulationColumn.addView(modulationRow);
      parameterPanel.addView(modulationColumn);
      this.addButton = new Button(this.context);
      // The height is 40 dp divided by the shared density field before conversion. With density
      // 1.0 it is 40 dp; with density 2.0 it is 20 dp.
      LayoutParams resetButtonParams = new LayoutParams(-1, this.dimensionHelper.dpToPx(40.0F / density));
      resetButtonParams.topMargin = this.dimensionHelper.dpToPx(5.0F);
      resetButtonParams.bottomMargin = this.dimensionHelper.dpToPx(5.0F);
      this.addButton.setLayoutParams(resetButtonParams);
      // The reset button takes its normal, pressed and focused backgrounds from the three
      // chinaMode keys.
      this.buttonStyler.setButtonStyle(this.addButton, chinaModeKey, chinaModePressKey, chinaModeFocusKey);
      // -16777216 is 0xFF000000, opaque black.
      this.addButton.setTextColor(-16777216);
      // 17 is CENTER, both horizontal and vertical.
      this.addButton.setGravity(17);
      this.addButton.setTextSize(0, this.dimensionHelper.dpToPx(14.0F));
      this.addButton.setText(this.stringResolver.getStringResource("string_reset"));
      parameterPanel.addView(this.addButton);
      this.centerPanel = parameterPanel;
      // Final order from top to bottom: size row, alpha row, then the parameter panel with the
      // reset button at its bottom.
      layout.addView(this.secondRow);
      layout.addView(this.advancedPanel);
      layout.addView(this.centerPanel);
      return layout;
   }
}
