/*
 * Drives a full-screen light board with a settings dialog over it, where the user picks a back
 * colour, its combined brightness, the window brightness and a strobe interval, or sets up banner
 * text that is handed to LightTextActivity. Every seek bar reports to one onProgressChanged, which
 * branches on mode (0 for back-light controls, 1 for text controls) and then on the bar's id. The
 * per-channel bars and the combined brightness bar update each other, and onStartTrackingTouch
 * turns off the channel-to-brightness feedback while a brightness bar is dragged. Strobe runs a
 * BlinkLightsTask on a separate thread, and a handler paints the board black or the chosen colour
 * per message. MoPub initialisation creates the interstitial on the shared Controller and the
 * banner; an AdFit banner takes the ad slot if the MoPub banner fails before any load, and the
 * lifecycle methods pause, resume and destroy these ads.
 */
package com.velbemex.obvotix;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;
import com.kakao.adfit.ads.ba.a;
import com.kakao.adfit.ads.ba.h_2;
import com.kakao.adfit.ads.n;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import app.obvotix.ui.BlinkLightsTask;

import java.util.Locale;

public class LightsActivity extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, TextView.OnEditorActionListener, SurfaceHolder.Callback {

	public RelativeLayout lightBoard, settingPopup, settingTxtPopup, adContainer;
	public RelativeLayout dialogView;
	public RadioGroup lightRadioGroup;
	public TextView popupTitle, textStatus, sizeText, timeText;
	public ViewGroup contentView;
	public SeekBar seekBarRed, seekBarGreen, seekBarBlue, seekBarColorBright;
	public SeekBar seekBarStrobe;
	public SeekBar seekBarRedTxt, seekBarGreenTxt, seekBarBlueTxt, seekBarColorBrightTxt;
	/**
	 * Back-light colour channels, each 0 to 255, starting black; the board, its preview strip and
	 * the strobe handler all paint from these.
	 */
	public int colorRedBack = 0;
	public int colorGreenBack = 0;
	public int colorBlueBack = 0;
	/**
	 * Text colour channels, each 0 to 255, starting white; sent to LightTextActivity and used to
	 * tint the status text.
	 */
	public int colorRed = 255;
	public int colorGreen = 255;
	public int colorBlue = 255;
	
	public EditText textInput;
	public Dialog popupDialog;
	/**
	 * mode is 0 while the back-light panel is shown and 1 while the text panel is shown, as set by
	 * the radio group; it starts at 1. textSize is the size-bar progress plus 100.
	 */
	public int mode=1, textSize;
	/**
	 * When false, moving a channel bar no longer pushes the channel sum into the brightness bar;
	 * onStartTrackingTouch clears the flag while the brightness bar itself is dragged, so its own
	 * writes to the channel bars do not loop back into it.
	 */
	public boolean backSyncEnabled = true;
	public boolean textSyncEnabled = true;
	public Thread blinkThread;
	public boolean isStrobe = false;
	public boolean isMoving = false;
	public RelativeLayout backStatusLayout;
	public SurfaceHolder surfaceHolder = null;
	/**
	 * Set in onPause and cleared at the end of onResume; while set, moves of the screen-brightness
	 * bar do not change the window brightness.
	 */
	public boolean paused = false;
	public Controller controller;

	/**
	 * Message what 0 paints the board black and 1 paints it in the current back colour; any other
	 * value is ignored.
	 */
	public final Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {

			case 0:
				lightBoard.setBackgroundColor(Color.rgb(0, 0, 0));
				break;
			case 1:
				lightBoard.setBackgroundColor(Color.rgb(colorRedBack, colorGreenBack, colorBlueBack));
				break;
			}
		}
	};

	public MoPubView mopubBanner;

	public BannerAdView adfitBanner = null;

	/**
	 * Stays true once a MoPub banner has loaded, after which banner failures no longer bring up an
	 * AdFit banner.
	 */
	public boolean bannerLoaded = false;

	/**
	 * On load the MoPub banner wins the slot: the AdFit container is hidden and any AdFit banner
	 * is destroyed.
	 */
	public MoPubView.BannerAdListener bannerListener = new MoPubView.BannerAdListener() {
		@Override
		public void onBannerLoaded(MoPubView banner) {
			bannerLoaded = true;
			if (adContainer != null)
				adContainer.setVisibility(View.GONE);
			if (adfitBanner != null){
				adfitBanner.destroy();
				adfitBanner = null;
			}
		}

		@Override
		public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
			// load adfit banner
			if (!bannerLoaded) {
				// The AdFit fallback is skipped when the configured client id string is empty.
				if (getString(R.string.adfit_bid).isEmpty() == false) {
					try {
						// Any earlier AdFit banner is destroyed and taken out of the container before
						// a new one is made. Errors while destroying it are ignored.
						if (adfitBanner != null) {
							adfitBanner.destroy();
							if (adContainer != null)
								adContainer.removeView(adfitBanner);
						}
					} catch (Exception e) {
					}

					// The new AdFit banner is shown in adContainer, made visible here, and loads
					// with the configured client id; its listener callbacks do nothing.
					adfitBanner = new BannerAdView(LightsActivity.this);
					if (adContainer != null) {
						adContainer.setVisibility(View.VISIBLE);
						adContainer.addView(adfitBanner);
					}
					adfitBanner.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
						}

						@Override
						public void onAdFailed(int errorCode) {
						}
						@Override
						public void onAdClicked() {
						}
					});
					adfitBanner.setClientId(getString(R.string.adfit_bid));
					adfitBanner.loadAd();
				}
			}
		}

		@Override
		public void onBannerClicked(MoPubView banner) {
		}

		@Override
		public void onBannerExpanded(MoPubView banner) {
		}

		@Override
		public void onBannerCollapsed(MoPubView banner) {
		}
	};

	/**
	 * Returning false leaves the editor action to the platform's default handling.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}

	/**
	 * The two back buttons and the top bar are registered here but do nothing; only the start
	 * button acts.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_top:
		case R.id.btn_back_bottom:
		case R.id.topLinear:
			break;
		case R.id.BtnStartText:
			// controller.interstitial stays null until MoPub initialisation finishes in onCreate.
			// Hiding the dialog and content here is undone by the interstitial listener's
			// dismissed, failed and clicked callbacks.
			if (controller.interstitial != null) {
				dialogView.setVisibility(View.INVISIBLE);
				contentView.setVisibility(View.INVISIBLE);
				if (!controller.interstitial.isReady()) {
					controller.interstitial.load();
				}
			}
			// Passes one line of text plus the strobe and moving flags, the text size and both
			// colour sets. The back colour is included so the text screen can match the board.
			Intent intentA = new Intent(this, LightTextActivity.class);
			intentA.putExtra("lineCount", 1);
			intentA.putExtra("SpanImage", "");
			intentA.putExtra("stringTopLine", textInput.getText().toString());
			intentA.putExtra("isStrobe", this.isStrobe);
			intentA.putExtra("textSize", this.textSize);
			intentA.putExtra("colorRedBack", this.colorRedBack);
			intentA.putExtra("colorGreenBack", this.colorGreenBack);
			intentA.putExtra("colorBlueBack", this.colorBlueBack);
			intentA.putExtra("colorRed", this.colorRed);
			intentA.putExtra("colorGreen", this.colorGreen);
			intentA.putExtra("colorBlue", this.colorBlue);
			intentA.putExtra("isMoving", this.isMoving);
			startActivity(intentA);
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lights);

		// The application object is cast to Controller, which holds the shared interstitial and
		// the analytics tracker.
		controller = (Controller) getApplicationContext();

		// get Reference.
		lightBoard = (RelativeLayout) findViewById(R.id.lightBoard);

		dialogView = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.light_dialog, null);

		// popup dialog.
		popupDialog = new Dialog(this, R.style.CustomDialog);
		// Every key is consumed by returning true; the back key also finishes the activity, since
		// the dialog would otherwise swallow it.
		popupDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
				}
				return true;
			}
		});
		popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xaa000000));
		popupDialog.setContentView(dialogView);
		// The dialog opens at once and can be reopened by tapping the board after it is dismissed.
		popupDialog.show();

		settingPopup = (RelativeLayout) dialogView.findViewById(R.id.settingPopup);
		settingTxtPopup = (RelativeLayout) dialogView.findViewById(R.id.settingTxtPopup);
		popupTitle = (TextView) dialogView.findViewById(R.id.popup_title);

		// 상단 타이틀 onClick.
		Button backTop = (Button) dialogView.findViewById(R.id.btn_back_top);
		backTop.setOnClickListener(this);

		// 하단 컨트롤 onClick.
		Button backBottom = (Button) dialogView.findViewById(R.id.btn_back_bottom);
		backBottom.setOnClickListener(this);

		LinearLayout topLinear = (LinearLayout) dialogView.findViewById(R.id.topLinear);
		topLinear.setOnClickListener(this);

		// lightBoard onClick.
		lightBoard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupDialog.show();
			}
		});

		lightRadioGroup = (RadioGroup) dialogView.findViewById(R.id.light_radiogroup);
		// Switching panels also switches mode, which decides which group of seek bars
		// onProgressChanged acts on.
		lightRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio_back) {
					settingPopup.setVisibility(View.VISIBLE);
					settingTxtPopup.setVisibility(View.GONE);

					mode = 0;
					popupTitle.setText(getResources().getString(R.string.txt_lights));
				} else if (checkedId == R.id.radio_txt) {
					settingPopup.setVisibility(View.GONE);
					settingTxtPopup.setVisibility(View.VISIBLE);

					mode = 1;
					popupTitle.setText(getResources().getString(R.string.txt_banner));
				} else if (checkedId == R.id.radio_spen) {
					// The drawing screen gets only the back colour. Clearing the check and then
					// checking the text radio re-enters this listener, so the dialog returns to
					// text mode.
					Intent intentA = new Intent(LightsActivity.this, SpenDrawing.class);
					intentA.putExtra("colorRedBack", colorRedBack);
					intentA.putExtra("colorGreenBack", colorGreenBack);
					intentA.putExtra("colorBlueBack", colorBlueBack);
					startActivity(intentA);
					lightRadioGroup.clearCheck();
					lightRadioGroup.check(R.id.radio_txt);
				}
			}
		});

		// SeekBar Init.
		seekBarRed = (SeekBar) dialogView.findViewById(R.id.seekBarRed);
		seekBarRed.setOnSeekBarChangeListener(this);
		seekBarGreen = (SeekBar) dialogView.findViewById(R.id.seekBarGreen);
		seekBarGreen.setOnSeekBarChangeListener(this);
		seekBarBlue = (SeekBar) dialogView.findViewById(R.id.seekBarBlue);
		seekBarBlue.setOnSeekBarChangeListener(this);
		seekBarColorBright = (SeekBar) dialogView.findViewById(R.id.seekBarColorBright);
		seekBarColorBright.setOnSeekBarChangeListener(this);
		SeekBar seekBarScreenBright = (SeekBar) dialogView.findViewById(R.id.seekBarScreenBright);
		seekBarScreenBright.setOnSeekBarChangeListener(this);
		seekBarStrobe = (SeekBar) dialogView.findViewById(R.id.seekBarStrobe);
		seekBarStrobe.setOnSeekBarChangeListener(this);
		timeText = (TextView) dialogView.findViewById(R.id.timeTV);
		
		// The holder is kept current by the surface callbacks at the end of the class. The
		// push-buffer type call is wrapped so that any exception it raises is ignored.
		SurfaceView surface = (SurfaceView) dialogView.findViewById(R.id.FlashPREVIEW);
		surfaceHolder = surface.getHolder();
		surfaceHolder.addCallback(this);
		try {
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		} catch (Exception e) {
		}
		
		// The screen-brightness bar starts at the system brightness setting; if that setting is
		// missing, the bar keeps its layout value.
		try {
			seekBarScreenBright.setProgress(android.provider.Settings.System.getInt(getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS));
		} catch (Settings.SettingNotFoundException snfe) {
			Log.getStackTraceString(snfe);
		}

		// Text Panel Init.
		seekBarRedTxt = (SeekBar) dialogView.findViewById(R.id.seekBarRedTxt);
		seekBarRedTxt.setOnSeekBarChangeListener(this);
		seekBarGreenTxt = (SeekBar) dialogView.findViewById(R.id.seekBarGreenTxt);
		seekBarGreenTxt.setOnSeekBarChangeListener(this);
		seekBarBlueTxt = (SeekBar) dialogView.findViewById(R.id.seekBarBlueTxt);
		seekBarBlueTxt.setOnSeekBarChangeListener(this);
		seekBarColorBrightTxt = (SeekBar) dialogView.findViewById(R.id.seekBarColorBrightTxt);
		seekBarColorBrightTxt.setOnSeekBarChangeListener(this);
		SeekBar seekBarSizeTxt = (SeekBar) dialogView.findViewById(R.id.seekBarSizeTxt);
		seekBarSizeTxt.setOnSeekBarChangeListener(this);
		// Example: a size-bar progress of 40 gives a text size of 140.
		textSize = seekBarSizeTxt.getProgress() + 100;
		sizeText = (TextView) dialogView.findViewById(R.id.SizeTVStatusTxt);
		backStatusLayout = (RelativeLayout) dialogView.findViewById(R.id.RelativeBackStatus);
		textStatus = (TextView) dialogView.findViewById(R.id.TextStatus);

		// Text Control Init.
		Button startText = (Button) dialogView.findViewById(R.id.BtnStartText);
		startText.setOnClickListener(this);
		ToggleButton strobeOnOff = (ToggleButton) dialogView.findViewById(R.id.StrobeOnOff);
		strobeOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isStrobe = isChecked;
			}
		});
		ToggleButton movingOnOff = (ToggleButton) dialogView.findViewById(R.id.MovingOnOff);
		movingOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isMoving = isChecked;
			}
		});

		// Created now but started only when the strobe bar first moves above 0.
		blinkThread = new Thread(new BlinkLightsTask(this));

		textInput = (EditText) dialogView.findViewById(R.id.one_edit);
		textInput.setOnEditorActionListener(this);
		textInput.setHint("Hello!!");

		adContainer = (RelativeLayout) dialogView.findViewById(R.id.BannerAdView);
		
		contentView = (ViewGroup) findViewById(android.R.id.content);

		// The interstitial and banner are built inside the initialisation callback, so both can
		// still be null before it runs; onClick checks the interstitial for null for this reason.
		MoPub.initializeSdk(this, new SdkConfiguration.Builder("YOUR_MOPUB_BANNER_AD_UNIT_ID")
				.withLogLevel(MoPubLog.LogLevel.NONE)
				.build(), new SdkInitializationListener() {
			@Override
			public void onInitializationFinished() {
				controller.interstitial = new MoPubInterstitial(LightsActivity.this, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
				controller.interstitial.setKeywords("m_apptype:hb,m_version:9");
				controller.interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
					@Override
					public void onInterstitialDismissed(MoPubInterstitial interstitial) {
						contentView.setVisibility(View.VISIBLE);
						dialogView.setVisibility(View.VISIBLE);
					}
					@Override
					public void onInterstitialLoaded(MoPubInterstitial interstitial) {					}
					@Override
					public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
						contentView.setVisibility(View.VISIBLE);
						dialogView.setVisibility(View.VISIBLE);
					}
					@Override
					public void onInterstitialShown(MoPubInterstitial interstitial) {
						dialogView.setVisibility(View.INVISIBLE);
						contentView.setVisibility(View.INVISIBLE);
					}
					@Override
					public void onInterstitialClicked(MoPubInterstitial interstitial) {
						contentView.setVisibility(View.VISIBLE);
						dialogView.setVisibility(View.VISIBLE);
					}
				});
				controller.interstitial.load();
				// The MoPub banner sits in the dialog, and bannerListener decides between it and
				// the AdFit fallback.
				mopubBanner = (MoPubView) dialogView.findViewById(R.id.adViewRelative);
				mopubBanner.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");
				mopubBanner.setKeywords("m_apptype:hb,m_version:9");
				mopubBanner.setBannerAdListener(bannerListener);
				mopubBanner.loadAd();
			}
		});
		
		// Sends one screen-view hit with the screen name set to LightsActivity.
		Tracker tracker = controller.getTracker();
		tracker.set("&cd", "LightsActivity");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Stops the strobe thread and releases both banners, then kills the app's own process, so the
	 * whole process ends whenever this activity is destroyed.
	 */
	public void onDestroy() {
		super.onDestroy();

		if (blinkThread != null && blinkThread.isAlive())
			blinkThread.interrupt();

		if (adfitBanner != null) {
			adfitBanner.destroy();
			adfitBanner = null;
		}

		if (mopubBanner != null)
			mopubBanner.destroy();
		
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void onPause() {
		super.onPause();
		paused = true;
		if (adfitBanner != null) {
			// pause the AdFit banner and its web views
			h_2 bannerState = adfitBanner.e_3.e_3;
			bannerState.d.setValue(bannerState, h_2.g[3], Boolean.TRUE);
			a bannerViews = adfitBanner.a;
			n[] webViews = {bannerViews.c, bannerViews.b};
			for (WebView webView : webViews) {
				if (webView != null) {
					webView.onPause();
				}
			}
		}
	}

	/**
	 * Mode 0 handles the back-light bars and mode 1 the text bars; a bar from the other panel
	 * falls through to the shared updates at the end of each branch.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (mode == 0) {
			// A channel move stores the channel and sets the brightness bar to the sum of the
			// three channels, which fits 0 to 765. That call re-enters this method for the
			// brightness bar; since sum and brightness then match, its loops do not run and the
			// channels stay as they are.
			if (seekBar.getId() == R.id.seekBarRed && backSyncEnabled) {
				colorRedBack = progress;
				seekBarColorBright.setProgress(progress + colorGreenBack + colorBlueBack);
			} else if (seekBar.getId() == R.id.seekBarGreen && backSyncEnabled) {
				colorGreenBack = progress;
				seekBarColorBright.setProgress(colorRedBack + progress + colorBlueBack);
			} else if (seekBar.getId() == R.id.seekBarBlue && backSyncEnabled) {
				colorBlueBack = progress;
				seekBarColorBright.setProgress(colorRedBack + colorGreenBack + progress);
			} else if (seekBar.getId() == R.id.seekBarColorBright) {
				// Channels are read back from the bars as fractions of 255, so their sum and the
				// target brightness are on a 0 to 3 scale; colorUp is how far the channels must
				// rise (positive) or fall (negative).
				float colorRedBack = (float)seekBarRed.getProgress() / 255;
				float colorGreenBack = (float)seekBarGreen.getProgress() / 255;
				float colorBlueBack = (float)seekBarBlue.getProgress() / 255;

				float colorBright = (float)seekBarColorBright.getProgress() / 255;
				float colorSum = colorRedBack + colorGreenBack + colorBlueBack;
				float colorUp = colorBright - colorSum;

				float colorRedImportance = colorRedBack;
				float colorGreenImportance =  colorGreenBack;
				float colorBlueImportance = colorBlueBack;

				// color up.
				if (colorUp > 0) {
					// Raises each channel below 1 by 0.01 per pass until the gap is within 0.02 or
					// all three reach 1. Example: red 255, green and blue 0 with brightness 510
					// gives a sum of 1.0 and a target of 2.0; red is already full, so green and
					// blue rise together to about 0.5 each, roughly 125 to 128. A target of
					// exactly 3.0 sets all three to full without the loop.
					if (colorBright != 3.0f) {
						while (colorUp > 0.02 && (colorRedImportance < 1 || colorGreenImportance < 1 || colorBlueImportance < 1)) {
							if (colorRedImportance < 1) {
								colorRedImportance = (float) (colorRedImportance + 0.01);
								colorUp = (float) (colorUp - 0.01);
							}
							if (colorGreenImportance < 1) {
								colorGreenImportance = (float) (colorGreenImportance + 0.01);
								colorUp = (float) (colorUp - 0.01);
							}
							if (colorBlueImportance < 1) {
								colorBlueImportance = (float) (colorBlueImportance + 0.01);
								colorUp = (float) (colorUp - 0.01);
							}
						}
					} else {
						colorRedImportance = 1;
						colorGreenImportance = 1;
						colorBlueImportance = 1;
					}
				}
				// color down.
				else if (colorUp < 0) {
					if (colorBright != 0.0f) {
						// Lowers channels by 0.01 each until the gap is within 0.02. Red always
						// drops first, then green only while the gap is still below -0.01, then
						// blue only while it is below 0. Example: red and green 255, blue 0,
						// brightness 255 gives a gap of -1.0; blue is skipped at 0, and red and
						// green fall to about 0.5 each. A target of 0 sets all three to zero.
						while (colorUp < -0.02 && (colorRedImportance > 0 || colorGreenImportance > 0 || colorBlueImportance > 0)) {
							if (colorRedImportance > 0) {
								colorRedImportance = (float) (colorRedImportance - 0.01);
								colorUp = (float) (colorUp + 0.01);
							}
							if (colorUp < -0.01 && colorGreenImportance > 0) {
								colorGreenImportance = (float) (colorGreenImportance - 0.01);
								colorUp = (float) (colorUp + 0.01);
							}
							if (colorUp < 0 && colorBlueImportance > 0) {
								colorBlueImportance = (float) (colorBlueImportance - 0.01);
								colorUp = (float) (colorUp + 0.01);
							}
						}
					} else {
						colorRedImportance = 0;
						colorGreenImportance = 0;
						colorBlueImportance = 0;
					}
				}

				// Steps of 0.01 can overshoot slightly past 1 or below 0, so the rounded values
				// are clamped to 0 to 255.
				this.colorRedBack = Math.max(Math.min(Math.round(colorRedImportance * 255), 255), 0);
				this.colorGreenBack = Math.max(Math.min(Math.round(colorGreenImportance * 255), 255), 0);
				this.colorBlueBack = Math.max(Math.min(Math.round(colorBlueImportance * 255), 255), 0);

				// These calls re-enter this method for each channel bar. The sync flag is false
				// while the brightness bar is being dragged, so those calls do not write back into
				// the brightness bar.
				seekBarRed.setProgress(this.colorRedBack);
				seekBarGreen.setProgress(this.colorGreenBack);
				seekBarBlue.setProgress(this.colorBlueBack);
			} else if ((seekBar.getId() == R.id.seekBarScreenBright) && (!paused)) {
				android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
				// The window brightness is a 0 to 1 fraction, so a progress of 128 gives about
				// 0.5; this affects only this window, not the system setting.
				lp.screenBrightness = (float) progress / 255;
				getWindow().setAttributes(lp);
			} else if (seekBar.getId() == R.id.seekBarStrobe) {
				// Any progress above 0 starts the strobe thread if it is not already running. A
				// progress of 0 stops it and repaints the board in the steady back colour, in case
				// a strobe message left it black.
				if (seekBarStrobe.getProgress() > 0) {
					if (blinkThread != null && !blinkThread.isAlive())
						blinkThread.start();
				} else if (seekBarStrobe.getProgress() == 0) {
					// The interrupted task ends, so a fresh thread waits for the next strobe.
					if (blinkThread != null && blinkThread.isAlive()) {
						blinkThread.interrupt();
						blinkThread = new Thread(new BlinkLightsTask(this));
					}
					lightBoard.setBackgroundColor(Color.rgb(colorRedBack, colorGreenBack, colorBlueBack));
				}
				// The label shows progress in hundredths of a second, so a progress of 25 reads
				// "0.25 s".
				timeText.setText(String.format(Locale.ENGLISH, "%.2f s", (float)seekBarStrobe.getProgress() / 100));
			}

			// Every back-light bar except screen brightness and strobe repaints both the board and
			// the colour preview strip in the dialog.
			if (seekBar.getId() != R.id.seekBarScreenBright && seekBar.getId() != R.id.seekBarStrobe) {
				lightBoard.setBackgroundColor(Color.rgb(colorRedBack, colorGreenBack, colorBlueBack));
				backStatusLayout.setBackgroundColor(Color.rgb(colorRedBack, colorGreenBack, colorBlueBack));
			}
		} else if (mode == 1) {
			// Same channel and brightness coupling as the back-light branch, applied to the text
			// colour and its own sync flag.
			if (seekBar.getId() == R.id.seekBarRedTxt && textSyncEnabled) {
				colorRed = progress;
				seekBarColorBrightTxt.setProgress(progress + colorGreen + colorBlue);
			} else if (seekBar.getId() == R.id.seekBarGreenTxt && textSyncEnabled) {
				colorGreen = progress;
				seekBarColorBrightTxt.setProgress(colorRed + progress + colorBlue);
			} else if (seekBar.getId() == R.id.seekBarBlueTxt && textSyncEnabled) {
				colorBlue = progress;
				seekBarColorBrightTxt.setProgress(colorRed + colorGreen + progress);
			} else if (seekBar.getId() == R.id.seekBarColorBrightTxt) {
				// Same brightness redistribution as the back-light branch, on the text channels;
				// see the worked examples there.
				float colorRed2 = (float)seekBarRedTxt.getProgress() / 255;
				float colorGreen2 = (float)seekBarGreenTxt.getProgress() / 255;
				float colorBlue2 = (float)seekBarBlueTxt.getProgress() / 255;

				float colorBright2 = (float) seekBarColorBrightTxt.getProgress() / 255;
				float colorSum2 = colorRed2 + colorGreen2 + colorBlue2;
				float colorUp2 = colorBright2 - colorSum2;

				float colorRedImportance = colorRed2;
				float colorGreenImportance = colorGreen2;
				float colorBlueImportance = colorBlue2;

				if (colorUp2 > 0) {
					if (colorBright2 != 3.0f) {
						while (colorUp2 > 0.02 && (colorRedImportance < 1 || colorGreenImportance < 1 || colorBlueImportance < 1)) {
							if (colorRedImportance < 1) {
								colorRedImportance = (float) (colorRedImportance + 0.01);
								colorUp2 = (float) (colorUp2 - 0.01);
							}
							if (colorGreenImportance < 1) {
								colorGreenImportance = (float) (colorGreenImportance + 0.01);
								colorUp2 = (float) (colorUp2 - 0.01);
							}
							if (colorBlueImportance < 1) {
								colorBlueImportance = (float) (colorBlueImportance + 0.01);
								colorUp2 = (float) (colorUp2 - 0.01);
							}
						}
					} else {
						colorRedImportance = 1;
						colorGreenImportance = 1;
						colorBlueImportance = 1;
					}
				} else if (colorUp2 < 0) {
					if (colorBright2 != 0.0f) {
						while (colorUp2 < -0.02 && (colorRedImportance > 0 || colorGreenImportance > 0 || colorBlueImportance > 0)) {
							if (colorRedImportance > 0) {
								colorRedImportance = (float) (colorRedImportance - 0.01);
								colorUp2 = (float) (colorUp2 + 0.01);
							}
							if (colorUp2 < -0.01 && colorGreenImportance > 0) {
								colorGreenImportance = (float) (colorGreenImportance - 0.01);
								colorUp2 = (float) (colorUp2 + 0.01);
							}
							if (colorUp2 < 0 && colorBlueImportance > 0) {
								colorBlueImportance = (float) (colorBlueImportance - 0.01);
								colorUp2 = (float) (colorUp2 + 0.01);
							}
						}
					} else {
						colorRedImportance = 0;
						colorGreenImportance = 0;
						colorBlueImportance = 0;
					}
				}

				colorRed = Math.max(Math.min(Math.round(colorRedImportance * 255), 255), 0);
				colorGreen = Math.max(Math.min(Math.round(colorGreenImportance * 255), 255), 0);
				colorBlue = Math.max(Math.min(Math.round(colorBlueImportance * 255), 255), 0);

				seekBarRedTxt.setProgress(this.colorRed);
				seekBarGreenTxt.setProgress(this.colorGreen);
				seekBarBlueTxt.setProgress(this.colorBlue);
			} else if (seekBar.getId() == R.id.seekBarSizeTxt) {
				// Example: a progress of 20 gives a text size of 120, shown as "120px".
				textSize = progress + 100;
				sizeText.setText(String.format(Locale.ENGLISH, "%dpx", textSize));
			}
			try {
				textStatus.setTextColor(Color.rgb(colorRed, colorGreen, colorBlue));
			} catch (Exception e) {

			}
		}
	}

	/**
	 * The sync flag is set again whenever the user grabs a channel bar, and cleared when the user
	 * grabs that panel's brightness bar; it keeps that value until the next touch.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (mode == 0) {
			backSyncEnabled = seekBar.getId() != R.id.seekBarColorBright;
		} else if (mode == 1) {
			textSyncEnabled = seekBar.getId() != R.id.seekBarColorBrightTxt;
		}
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adfitBanner != null) {
			// resume the AdFit banner and its web views
			h_2 bannerState = adfitBanner.e_3.e_3;
			bannerState.d.setValue(bannerState, h_2.g[3], Boolean.FALSE);
			a bannerViews = adfitBanner.a;
			n[] webViews = {bannerViews.c, bannerViews.b};
			for (WebView webView : webViews) {
				if (webView != null) {
					webView.onResume();
				}
			}
		}
		// Checks the storage-write permission on each resume. If it is missing and no rationale is
		// due, it is requested with request code 1; the loop stops at the first permission that is
		// not granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
				for (String permission : permissions) {
					int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
					if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
						continue;
					}
					boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
					if (!showRationale) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if (this instanceof ActivityCompat.RequestPermissionsRequestCodeValidator) {
								((ActivityCompat.RequestPermissionsRequestCodeValidator) this).validateRequestPermissionsRequestCode(1);
							}
							requestPermissions(permissions, 1);
						} else if (this instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post(new Runnable() {
								@Override
								public void run() {
									int[] grantResults = new int[permissions.length];
									for (int index = 0; index < permissions.length; index++) {
										grantResults[index] = ContextCompat.checkSelfPermission(LightsActivity.this, permissions[index]);
									}
									((ActivityCompat.OnRequestPermissionsResultCallback) LightsActivity.this)
											.onRequestPermissionsResult(1, permissions, grantResults);
								}
							});
						}
					}
					break;
				}
			} catch (Exception e) {
				Log.getStackTraceString(e);
			}
		}
		// Cleared last, so that screen-brightness bar moves apply again after the rest of the
		// resume work.
		if (paused)
			paused = false;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * Holds the current holder of the flash preview surface while it exists; surfaceDestroyed sets
	 * it back to null.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
	}
}
