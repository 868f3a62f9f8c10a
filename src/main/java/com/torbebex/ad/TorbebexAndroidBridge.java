/*
 * Exposes a close action to the ad page's JavaScript, forwarding it to the ad view through a
 * Handler.
 */
package com.torbebex.ad;

import android.os.Handler;
import android.webkit.JavascriptInterface;

//JS Bridge class
public class TorbebexAndroidBridge {
	public final TorbebexAdView view;
	public final Handler handler = new Handler();
	
	public TorbebexAndroidBridge(TorbebexAdView view) {
		this.view = view;
	}
	
	//AD close by JS
	@JavascriptInterface
	public void setClose(String yn) {				
		// JavaScript interface calls arrive on a WebView background thread, so the close is posted
		// to the handler's thread before touching views.
		handler.post(new Runnable() {
			@Override
			public void run() {
				view.viewClose();
			}
        });
	}
}
