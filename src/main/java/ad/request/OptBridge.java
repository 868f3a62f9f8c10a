/*
 * Builds the opt bridge URL by appending the advertising id from AdIdManager as the aid parameter.
 * The lazily created singleton isn't needed for this static call.
 */
package ad.request;

import android.content.Context;

import ads.tracking.AdIdManager;

public class OptBridge {

	public static OptBridge instance;

	public static OptBridge getInstance() {
		if (instance == null) {
			instance = new OptBridge();
		}
		return instance;
	}

	/**
	 * “광고식별자”(aid)를 붙인 opt 브릿지 url 을 만든다.
	 * 
	 * @param context
	 */
	public static String buildBridgeUrl(final Context context) {
		final StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("https://bridge.example/Service/opt/opt_bridge");
		queryBuilder.append("?aid=").append(AdIdManager.getInstance().getAdId(context));
		return queryBuilder.toString();
	}
}
