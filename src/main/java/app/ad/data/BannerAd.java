/*
 * Holds one banner creative's display, click and tracking settings plus an Open Measurement
 * verification list, and prints them as a tab-indented debug block. Sizes, dates and most other
 * values are unparsed strings; only the verification list, the SDK version and the viewability
 * time are typed.
 */
package app.ad.data;

import com.mz.common.network.data.DataVerification;

import java.util.ArrayList;

public class BannerAd implements Data {
	public String cmpNo;
	public String adNo;
	public String imgPath;
	public String imgName;
	public String clickOption;
	public String clickActionType;
	public String landingUrl;
	public String bgColor;
	public String width;
	public String height;
	public String endDatetime;
	public String impressionApi;
	public String clickApi;

	public String clickTrackingApi;
	public String html;
	/**
	 * Stays 0 until a caller sets it; toString prints it under the isomsdk label.
	 */
	public int isomsdkVersion = 0; /* Open Measurement */
	public ArrayList<DataVerification> verifications;
	
	public long viewabilityTime;
	public String viewabilityImpApi;

	/**
	 * Reads verifications directly, so it relies on the list the constructor creates staying
	 * non-null.
	 */
	public int verificationCount() {
		return verifications.size();
	}

	public BannerAd() {
		verifications = new ArrayList<DataVerification>();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("\tDataBannerAD{\n");
		builder.append("\t\tcmp_no : ").append(cmpNo).append("\n");
		builder.append("\t\tad_no : ").append(adNo).append("\n");
		builder.append("\t\timg_path : ").append(imgPath).append("\n");
		builder.append("\t\timg_name : ").append(imgName).append("\n");
		builder.append("\t\tclick_option : ").append(clickOption).append("\n");
		builder.append("\t\tclick_action_type : ").append(clickActionType)
				.append("\n");
		builder.append("\t\tlanding_url : ").append(landingUrl).append("\n");
		builder.append("\t\tbg_color : ").append(bgColor).append("\n");
		builder.append("\t\twidth : ").append(width).append("\n");
		builder.append("\t\theight : ").append(height).append("\n");
		builder.append("\t\tend_datetime : ").append(endDatetime).append("\n");
		builder.append("\t\timpression_api : ").append(impressionApi)
				.append("\n");
		builder.append("\t\tclick_api : ").append(clickApi).append("\n");
		builder.append("\t\tclick_tracking_api : ").append(clickTrackingApi).append("\n");
		builder.append("\t\thtml : ").append(html).append("\n");
		builder.append("\t\tisomsdk : ").append(isomsdkVersion).append("\n");

		builder.append("\t\tviewability_time : " + viewabilityTime+"\n");
		// String concatenation turns a null viewabilityImpApi into "null", the same text append
		// would give.
		builder.append("\t\tviewability_imp_api : " + viewabilityImpApi+"\n");

		/**
		 * Verification 처리 (isomsdk)
		 */
		if (verifications != null && verificationCount() > 0) {
			// Each verification goes on its own line after the scalar fields; an empty list adds
			// nothing between the viewability lines and the closing brace.
			for (int i = 0; i < verificationCount(); i++) {
				builder.append(verifications.get(i).toString()).append("\n");
			}
		}

		// The tab-indented closing brace matches the opening line, so the block nests inside
		// BannerAdList's output.
		builder.append("\t}\n");
		return builder.toString();
	}
}
