/*
 * Top-level banner response: the BaseResponse header, rotation and product settings as strings,
 * and a BannerAdList. reset blanks every string and empties the banner list so the object can be
 * refilled. toString prints the header through the superclass, then the banners only when there is
 * at least one.
 */
package app.ad.data;

import java.util.ArrayList;

public class NtBanner extends BaseResponse implements Data {
	public String rotateTime;
	public String requestId;
	public String adType;
	public String useSsp;
	public String productType;
	public String productAttr;
	public String product;
	public String adCount;
	public BannerAdList banners;

	public void reset() {
		super.resetHeader();
		rotateTime = "";
		requestId = "";
		adType = "";
		useSsp = "";
		productType = "";
		productAttr = "";
		product = "";
		adCount = "";
		// The local copy shadows the field; only the inner list is cleared and detached, while the
		// BannerAdList object itself is kept.
		BannerAdList banners = this.banners;
		if (banners != null) {
			ArrayList<BannerAd> bannerItems = banners.banners;
			if (bannerItems != null) {
				// Clearing before nulling also empties the list for anyone else holding it;
				// afterwards bannerCount returns 0 and a caller must assign a new list before
				// adding banners.
				bannerItems.clear();
				banners.banners = null;
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataNTBanner {\n");
		builder.append(super.toString()).append("\n");
		builder.append("rotatetime : ").append(rotateTime).append("\n");
		builder.append("request_id : ").append(requestId).append("\n");
		builder.append("ad_type : ").append(adType).append("\n");
		builder.append("use_ssp : ").append(useSsp).append("\n");
		builder.append("product_type : ").append(productType).append("\n");
		builder.append("product_attr : ").append(productAttr).append("\n");
		builder.append("product : ").append(product).append("\n");
		builder.append("ad_count : ").append(adCount).append("\n");
		if (banners != null && banners.bannerCount() > 0) {
			builder.append(banners.toString()).append("\n");
		}
		builder.append("}\n");
		return builder.toString();
	}

}
