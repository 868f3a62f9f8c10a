package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import com.mopub.common.util.Views;

import ads.tracking.AdIdManager;
import ads.banner.BannerView;
import ads.callback.UrlClickListener;
import ads.callback.AdEventListener;

import java.util.Map;

public class MopubAplusBannerAdapter extends CustomEventBanner {
	public static long last_banner_request = 0;

	public CustomEventBannerListener mBannerListener;
	public BannerView m_adView;
	public boolean mClicked = false;

	@Override
	public void loadBanner(final Context context, final CustomEventBannerListener listner, Map<String, Object> localExtras, final Map<String, String> server) {
		mBannerListener = listner;
		mClicked = false;

		try {

			final long current = System.currentTimeMillis();
			if (current - last_banner_request < 1000) {
				if (mBannerListener != null)
					mBannerListener.onBannerFailed(MoPubErrorCode.NO_FILL);
				return;
			}
			last_banner_request = current;

			if (!server.containsKey("p") || !server.containsKey("m") || !server.containsKey("s")) {
				if (mBannerListener != null)
					mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
				return;
			}
			final String p = server.get("p");
			final String m = server.get("m");
			final String s = server.get("s");

			m_adView = new BannerView(context, 0, 0, 0);
			m_adView.init(p, m, s);
			m_adView.setLoaction(false);
			m_adView.flipEnabled = false;

			m_adView.setAdListener(new AdEventListener() {
				public void onInterClose(View mBannerView) {
				}

				@Override
				public void onFailedToReceive(View v, int errorCode) {

					if (m_adView == v) {
						if (mBannerListener != null) {
							if (errorCode != 0 && errorCode != 3)
								mBannerListener.onBannerFailed(MoPubErrorCode.NO_FILL);
						}
						return;
					}

					if (mBannerListener != null)
						mBannerListener.onBannerFailed(MoPubErrorCode.NO_FILL);
				}

				@Override
				public void onChargeableBannerType(View mBannerView, boolean bAd) {
					if (mBannerListener != null) {
						if (bAd) {
							try {
								mBannerListener.onBannerLoaded(mBannerView);
								// Stop the SDK's own banner once it has been handed to MoPub
								AdIdManager.getInstance().log(m_adView.context, "\uc678\ubd80 \ud638\ucd9c \ub760\ubc30\ub108 \uc815\uc9c0");
								m_adView.active = false;
								m_adView.stopLoading();
							} catch (Exception ex) {
								mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
							}

						} else {
							mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
						}
					}
				}

				@Override
				public void onAdClick(View mBannerView) {
					if (!mClicked && mBannerListener != null) {
						mClicked = true;
						mBannerListener.onBannerClicked();
					}
				}

			});

			m_adView.setAdLinkListener(new UrlClickListener() {
				@Override
				public void onClickUrl(String event, String strLink) {
					if (!mClicked && mBannerListener != null) {
						mClicked = true;
						mBannerListener.onBannerClicked();
					}
				}
			});

			m_adView.startLoad();

		} catch (Exception e) {
			if (mBannerListener != null)
				mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
		}

	}

	@Override
	public void onInvalidate() {
		try {

			if (m_adView != null) {
				AdIdManager.getInstance().log(m_adView.context, "\uc678\ubd80 \ud638\ucd9c \ub760\ubc30\ub108 \uc815\uc9c0");
				m_adView.active = false;
				m_adView.stopLoading();
				Views.removeFromParent(m_adView);
				m_adView = null;
			}
		} catch (Exception ex) {
			m_adView = null;
		}
	}

}
