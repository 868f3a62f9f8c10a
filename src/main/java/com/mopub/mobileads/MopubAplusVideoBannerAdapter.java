package com.mopub.mobileads;

import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mopub.common.util.Views;

import ad.params.AdRequestParams;
import ads.tracking.AdIdManager;
import ads.banner.VideoAdPlayer;
import ads.callback.MediaErrorListener;
import ads.callback.PlayerDurationListener;
import ads.core.LocationHelper;

import java.util.Map;

public class MopubAplusVideoBannerAdapter extends CustomEventBanner {

	public static long last_banner_request = 0;

	public CustomEventBannerListener mBannerListener;
	public VideoAdPlayer m_adView;
	public AudioManager audioManager;
	public int mCurrentVolume = 0;

	@Override
	public void loadBanner(final Context context, final CustomEventBannerListener listner, Map<String, Object> localExtras, final Map<String, String> server) {
		mBannerListener = listner;
		try {

			if (!server.containsKey("p") || !server.containsKey("m") || !server.containsKey("s")) {
				if (mBannerListener != null)
					mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
				return;
			}

			try {
				if (server.containsKey("wifi") && server.get("wifi").equals("1")) {
					WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					if (manager != null && manager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
						if (mBannerListener != null)
							mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
						return;
					}
				}

			} catch (Exception ignored) {

			}

			final long current = System.currentTimeMillis();
			if (current - last_banner_request < 1000) {
				if (mBannerListener != null)
					mBannerListener.onBannerFailed(MoPubErrorCode.NO_FILL);
				return;
			}

			if (last_banner_request == 0 || AdIdManager.getInstance().requestParams == null) {
				String res = "320";
				if (server.containsKey("res") && server.get("res").matches("^[0-9]+$")) {
					res = server.get("res");
				}

				String width = "480";
				String height = "800";
				switch (res) {
				case "320":
					width = "320";
					height = "480";
					break;
				case "800":
					width = "800";
					height = "480";
					break;
				case "480":
					width = "480";
					height = "800";
					break;
				case "1024":
					width = "1080";
					height = "1920";
					break;

				default:
					width = res = "";
					break;
				}

				if (!res.isEmpty()) {

					AdIdManager.getInstance().requestParams = new AdRequestParams();
					AdIdManager.getInstance().requestParams.videoWidth = width;
					AdIdManager.getInstance().requestParams.videoHeight = height;

					try {
						final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
						if (wm != null) {
							Display display = wm.getDefaultDisplay();

							if (display != null) {
								int dpWidth = display.getWidth();
								int dpHeight = display.getHeight();
								AdIdManager.getInstance().requestParams.displayWidth = Integer.toString(dpWidth);
								AdIdManager.getInstance().requestParams.displayHeight = Integer.toString(dpHeight);
							} else {
								AdIdManager.getInstance().requestParams.displayWidth = width;
								AdIdManager.getInstance().requestParams.displayHeight = height;
							}
						} else {
							AdIdManager.getInstance().requestParams.displayWidth = width;
							AdIdManager.getInstance().requestParams.displayHeight = height;
						}

					} catch (Exception e) {
						AdIdManager.getInstance().requestParams.displayWidth = width;
						AdIdManager.getInstance().requestParams.displayHeight = height;
					}

				}
			}

			last_banner_request = current;

			try {
				audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				if (audioManager != null) {
					mCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				}

			} catch (Exception e) {
				audioManager = null;
			}

			final String p = server.get("p");
			final String m = server.get("m");
			final String s = server.get("s");

			m_adView = new VideoAdPlayer(context);
			m_adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			m_adView.publisher = p;
			m_adView.media = m;
			m_adView.section = s;
			m_adView.setLoaction(false);

			m_adView.setAdVideoPlayerErrorListner(new MediaErrorListener() {
				@Override
				public void onError(MediaPlayer mp, int what, int extra) {

					if (audioManager != null)
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
					if (mBannerListener != null)
						mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
				}
			});

			m_adView.setAdVideoPlayerListner(new PlayerDurationListener() {
				@Override
				public void onAdPlayerDurationReceive(View mBannerView, int currentposition) {
				}

				@Override
				public void onAdPlayerReceive(View mBannerView, int result) {
					switch (result) {

					// 안드로이드 볼륨을 원위치 한다.
					case -1:
					case 1:
					case 2:
					case 5:
						if (audioManager != null)
							audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);

						break;

					// 볼륨을 Mute 처리 하고 배너 로드를 알린다.
					case 0:
						if (audioManager != null)
							audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
						if (mBannerListener != null) {
							try {
								mBannerListener.onBannerLoaded(mBannerView);
							} catch (Exception ex) {
								mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
							}
						}
						break;

					case 4:
					case 7:
					case 8:
						break;

					case 3:
						if (mBannerListener != null)
							mBannerListener.onBannerClicked();
						break;

					default:
						if (result < 0) {
							if (mBannerListener != null)
								mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
						}
					}
				}

			});

			m_adView.setVideoMode(0);
			m_adView.loadAd();

		} catch (Exception e) {
			if (mBannerListener != null)
				mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
		}

	}

	@Override
	public void onInvalidate() {
		try {
			if (m_adView != null) {
				Views.removeFromParent(m_adView);
				AdIdManager.getInstance().log(m_adView.context, "\uc678\ubd80 \ud638\ucd9c \ub3d9\uc601\uc0c1 \uc815\uc9c0");
				if (m_adView.adPlayer != null) {
					// 위치 업데이트 수신을 해제한다.
					LocationManager locationManager = LocationHelper.locationManager;
					if (locationManager != null) {
						locationManager.removeUpdates(LocationHelper.locationListener);
						LocationHelper.locationManager = null;
					}
					if (LocationHelper.locationListener != null)
						LocationHelper.locationListener = null;
					m_adView.stopPlayback();
				}

				m_adView = null;
			}
		} catch (Exception ex) {
			m_adView = null;
		}

		if (audioManager != null)
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);

	}

}
