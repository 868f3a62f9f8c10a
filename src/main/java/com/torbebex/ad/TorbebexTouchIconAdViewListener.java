package com.torbebex.ad;

/**
 * Events of a TorbebexTouchIconAdView.
 */
public interface TorbebexTouchIconAdViewListener {
	/** The popup ad HTML arrived. */
	public void onTouchIconAdLoaded();

	/** A link of the icon or popup was opened. */
	public void onTouchIconAdClicked();

	/** The popup ad was closed and the icon shows again. */
	public void onTouchIconAdClosed();

	/** code: 1000/1001 categories, 2000 parsing, 3000-3002 popup request, 5000/6000 page load. */
	public void onTouchIconAdFailed(int code, String message);
}
