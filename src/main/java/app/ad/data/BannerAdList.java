/*
 * Holds the banners of one response and prints each one's block in order; bannerCount tolerates a
 * null list, which NtBanner.reset leaves behind.
 */
package app.ad.data;

import java.util.ArrayList;

public class BannerAdList implements Data {
	public ArrayList<BannerAd> banners;

	public BannerAdList() {
		banners = new ArrayList<BannerAd>();
	}

	/**
	 * Returns the element typed as Data, so toString casts it back to BannerAd; i must be within
	 * 0..bannerCount()-1.
	 */
	public Data getBanner(int i) {
		return banners.get(i);
	}

	public int bannerCount() {
		return banners != null ? banners.size() : 0;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataListBannerAD {\n");
		if (banners != null) {
			for (int i = 0; i < bannerCount(); i++) {
				builder.append(((BannerAd) getBanner(i)).toString());
			}
		}
		builder.append("}\n");
		return builder.toString();
	}
}
