/*
 * Holds one video ad: identifiers, creative and media file attributes as strings, URL lists for
 * impressions and click tracking, event trackings, breakaways and verifications. The constructor
 * creates all five lists empty, so the count and get helpers work on a fresh object. toString
 * prints the scalar fields first, then each of the three object lists under its own header line.
 */
package app.ad.data;

import com.mz.common.network.data.DataVerification;

import java.util.ArrayList;

public class MovieAd implements Data {
	public String movieId;
	public String sequence;
	public String adsystemVersion;
	public String adTitle;
	public String requestId;
	public String error;
	/**
	 * Printed in toString in ArrayList's own format, so two entries a and b show as "[a, b]";
	 * clickTrackings prints the same way.
	 */
	public ArrayList<String> impressions;
	public ArrayList<String> clickTrackings;
	public String creativeId;
	public String creativeSequence;
	public String skipOffset;
	
	public String duration;
	public String clickThrough;
	public String offset;
	public String delivery;
	public String type;
	public String width;
	public String height;
	public String bitrate;
	public String mediaFileSrc;

	public String linearType;
	public ArrayList<Tracking> breakaways;
	public ArrayList<Tracking> trackings;

	public long viewabilityTime;
	public String viewabilityImpApi;

	public ArrayList<DataVerification> verifications;
	/**
	 * Stays 0 unless a caller sets it.
	 */
	public int isomsdkVersion = 0; /* Open Measurement */

	/**
	 * Index must be within 0..trackingCount()-1; otherwise ArrayList throws
	 * IndexOutOfBoundsException.
	 */
	public Tracking getTracking(int i) {
		return trackings.get(i);
	}

	/**
	 * Both count helpers call size directly and rely on the constructor's lists staying non-null.
	 */
	public int verificationCount() {
		return verifications.size();
	}

	public int trackingCount() {
		return trackings.size();
	}

	public MovieAd() {
		clickTrackings = new ArrayList<String>();
		impressions = new ArrayList<String>();
		trackings = new ArrayList<Tracking>();
		breakaways = new ArrayList<Tracking>();
		verifications = new ArrayList<DataVerification>();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataMovieAD {\n");
		builder.append("id : ").append(movieId).append("\n");
		builder.append("sequence : ").append(sequence).append("\n");
		builder.append("adsystem_version : ").append(adsystemVersion)
				.append("\n");
		builder.append("adtitle : ").append(adTitle).append("\n");
		builder.append("requestid : ").append(requestId).append("\n");
		builder.append("error : ").append(error).append("\n");
		builder.append("impression : ").append(impressions).append("\n");
		builder.append("creative_id : ").append(creativeId).append("\n");
		builder.append("creative_sequence : ").append(creativeSequence)
				.append("\n");
		builder.append("skipoffset : ").append(skipOffset).append("\n");
		builder.append("duration : ").append(duration).append("\n");
		builder.append("clickthrough : ").append(clickThrough).append("\n");
		builder.append("clicktracking : ").append(clickTrackings).append("\n");
		builder.append("offset : ").append(offset).append("\n");
		builder.append("delivery : ").append(delivery).append("\n");
		builder.append("type : ").append(type).append("\n");
		builder.append("width : ").append(width).append("\n");
		builder.append("height : ").append(height).append("\n");
		builder.append("bitrate : ").append(bitrate).append("\n");
		builder.append("mediafile_src : ").append(mediaFileSrc).append("\n");
		builder.append("linearType : ").append(linearType).append("\n");
		builder.append("viewability_time : ").append(viewabilityTime).append("\n");
		builder.append("viewability_imp_api : ").append(viewabilityImpApi).append("\n");

		builder.append("isomsdk : ").append(isomsdkVersion).append("\n");

		// The header is always written, so an empty list still shows "breakaway :" followed by
		// nothing; breakaways has no count helper and is sized directly.
		builder.append("breakaway : \n");
		if (breakaways != null && breakaways.size() > 0) {
			for (int i = 0; i < breakaways.size(); i++) {
				builder.append(breakaways.get(i).toString()).append("\n");
			}
		}

		builder.append("trackingList : \n");
		if (trackings != null && trackingCount() > 0) {
			for (int i = 0; i < trackingCount(); i++) {
				builder.append(getTracking(i).toString()).append("\n");
			}
		}

		// Same pattern as the breakaway and tracking sections: header first, then one line per
		// verification, skipped when the list is empty.
		builder.append("verificationList : \n");
		if (verifications != null && verificationCount() > 0) {
			for (int i = 0; i < verificationCount(); i++) {
				builder.append(verifications.get(i).toString()).append("\n");
			}
		}

		builder.append("}\n");
		return builder.toString();
	}
}
