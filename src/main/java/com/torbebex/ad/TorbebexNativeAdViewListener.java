package com.torbebex.ad;

/**
 * Events of a TorbebexNativeAdView, posted on the thread that built the view.
 */
public interface TorbebexNativeAdViewListener {
	/** The ad is parsed and can be shown with showNativeAd. */
	public void onNativeAdLoaded();

	/** code: 1000 no fill, 1001 parsing, 1002 http status, 1003 connection, 1004 ids, 1005 already loaded, 1006 permissions, 3000/3001 showing. */
	public void onNativeAdError(int code, String message);

	/** A bound view was clicked; the click URL is opened next. */
	public void onNativeAdClicked();
}
