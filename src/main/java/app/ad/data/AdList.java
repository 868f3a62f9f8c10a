/*
 * Wraps a list of AdGroupData and prints each group's own block in order inside one pair of
 * braces; the constructor starts with an empty list.
 */
package app.ad.data;

import java.util.ArrayList;

public class AdList implements Data {
	public ArrayList<AdGroupData> ads;

	public AdList() {
		ads = new ArrayList<AdGroupData>();
	}

	/**
	 * Calls size directly, so ads must be non-null; the constructor guarantees that unless a
	 * caller replaces the field.
	 */
	public int adCount() {
		return ads.size();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataListAD {\n");
		if (ads != null) {
			for (int i = 0; i < adCount(); i++) {
				builder.append(ads.get(i).toString());
			}
		}
		builder.append("}\n");
		return builder.toString();
	}
}
