/*
 * One section of a package ad-group list: publisher, media and section numbers, a declared ad
 * count string, and the AdList of its groups, which is printed only when present.
 */
package app.ad.data;

public class Section implements Data {
	public String publisherNo;
	public String mediaNo;
	public String sectionNo;
	public String adCount;
	public AdList ads;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataSection {\n");
		builder.append("publisher_no : ").append(publisherNo).append("\n");
		builder.append("media_no : ").append(mediaNo).append("\n");
		builder.append("section_no : ").append(sectionNo).append("\n");
		// adCount is a string set by the caller, not derived from ads.adCount().
		builder.append("ad_count : ").append(adCount).append("\n");
		if (ads != null) {
			builder.append("listAD : ").append(ads.toString()).append("\n");
		}
		builder.append("}\n");
		return builder.toString();
	}
}
