/*
 * Parses a flat JSON body into a reused PdAd: header fields first, then the ad fields, but only
 * when error_code is "0".
 */
package app.ads.parser;

import android.content.Context;

import app.ad.data.PdAd;

import java.io.InputStream;

import org.json.JSONObject;

public class ImageAdParser extends JsonParser {
	public PdAd imageAd;
	@Override
	public boolean parse(Context ctx, InputStream stream) throws Exception {
		if(imageAd == null) {
			imageAd = new PdAd();
		} else {
			imageAd.reset();
		}

		String result = readStream(stream);
		// Unlike AdParser, a malformed body throws out of parse here instead of returning false.
		JSONObject body = new JSONObject(result);
		if(!parseBaseInfo(body, imageAd)) {
			return false;
		}

		// The comparison ignores case. Any other code, including "" for a missing key, leaves the
		// ad fields as reset, and parse still returns true.
		if(imageAd.errorCode.equalsIgnoreCase("0")) {
			imageAd.adPdAttr = optString(body, "ad_pd_attr");
			imageAd.codeType = optString(body, "code_type");
			imageAd.imgPath = optString(body, "img_path");
			imageAd.landingUrl = optString(body, "landing_url");
			imageAd.width = optString(body, "width");
			imageAd.height = optString(body, "height");
			imageAd.sspImp = optString(body, "ssp_imp");
			imageAd.dspImp = optString(body, "dsp_imp");
			imageAd.sspClick = optString(body, "ssp_click");
			// chkSspClick is set to "0" on every parse that reaches this branch, whatever the body
			// holds.
			imageAd.chkSspClick = "0";
			imageAd.dspClick = optString(body, "dsp_click");
			imageAd.html = optString(body, "html");
			imageAd.adm = optString(body, "adm");
			imageAd.bgColor = optString(body, "bg_color");
		}
		return true;
	}

	@Override
	public Object getResult() {
		return imageAd;
	}

}
