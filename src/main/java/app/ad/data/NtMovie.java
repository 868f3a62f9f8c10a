/*
 * Video response holding version, SSP and ad type strings and a list of MovieAd entries; the
 * constructor creates the list empty, and toString appends each movie's block after the header
 * fields.
 */
package app.ad.data;

import java.util.ArrayList;

public class NtMovie implements Data {
	public String version;
	public String useSsp;
	public String adType;
	public ArrayList<MovieAd> movies;

	public NtMovie() {
		movies = new ArrayList<MovieAd>();
	}

	/**
	 * Calls size directly, so movies must stay non-null; toString checks for null first.
	 */
	public int movieCount() {
		return movies.size();
	}

	public MovieAd getMovie(int i) {
		return movies.get(i);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataNTMovie {\n");
		builder.append("version : ").append(version).append("\n");
		builder.append("use_ssp : ").append(useSsp).append("\n");
		builder.append("ad_type : ").append(adType).append("\n");

		if (movies != null && movieCount() > 0) {
			for (int i = 0; i < movieCount(); i++) {
				builder.append(getMovie(i).toString()).append("\n");
			}
		}

		builder.append("}\n");
		return builder.toString();
	}
}
