/*
 * Parses a package-targeting response into a reused PackageAgList. The raw body text is stored
 * first. The "pkginfo" object then yields the header strings and a SectionList, where each Section
 * holds an AdList of AdGroupData entries built from its "ad" array. Each ad group keeps its target
 * and filter package strings and an and_yn flag. Unlike AdParser, JSON errors are not caught here
 * and reach the caller.
 */
package app.ads.parser;

import android.content.Context;

import app.ad.data.AdGroupData;
import app.ad.data.AdList;
import app.ad.data.PackageAgList;
import app.ad.data.Section;
import app.ad.data.SectionList;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class PkgInfoParser extends JsonParser {
	public PackageAgList pkgInfo;

	@Override
	public boolean parse(Context ctx, InputStream stream) throws Exception {
		if(pkgInfo == null) {
			pkgInfo = new PackageAgList();
		} else {
			pkgInfo.version = "";
			pkgInfo.errorCode = "";
			pkgInfo.packageInfo = "";
			pkgInfo.sectionCount = "";

			// On reuse the old sections are emptied and dropped, so sections stays null until a
			// successful parse assigns a fresh SectionList.
			if(pkgInfo.sectionList.sections != null) {
				pkgInfo.sectionList.sections.clear();
				pkgInfo.sectionList.sections = null;
			}
			
		}

		String result = readStream(stream);
		JSONObject body = new JSONObject(result);
		JSONObject info = optJSONObject(body, "pkginfo");

		// The raw text is kept before the pkginfo check, so even a false result leaves packageInfo
		// holding the full body.
		pkgInfo.packageInfo = result;
		
		if(info == null || "".equals(info)) {
			pkgInfo.toString();
			return false;
		}

		pkgInfo.version = optString(info, "version");
		pkgInfo.errorCode = optString(info, "error_code");
		pkgInfo.sectionCount = optString(info, "section_count");

		JSONArray sectionArray = optJSONArray(info, "section");
		SectionList sectionList = new SectionList();
		if(sectionArray != null) {
			int sctCount = sectionArray.length();
			if(sctCount > 0) {

				for(int i=0; i<sctCount; i++) {

					Section section = new Section();

					// i is below the array length, so sectionObj is not null here.
					JSONObject sectionObj = optJSONObjectAt(sectionArray, i);
					section.publisherNo = optString(sectionObj, "publisher_no");
					section.mediaNo = optString(sectionObj, "media_no");
					section.sectionNo = optString(sectionObj, "section_no");
					section.adCount = optString(sectionObj, "ad_count");

					JSONArray adsArray = optJSONArray(sectionObj, "ad");
					AdList adList = new AdList();
					if(adsArray != null) {
						int adCount = adsArray.length();
						if(adCount > 0) {
							for(int k=0; k<adCount; k++) {
								JSONObject adGroupObj = optJSONObjectAt(adsArray, k);
								if(adGroupObj != null) {
									AdGroupData adGroup = new AdGroupData();

									adGroup.adGroupNo = optString(adGroupObj, "ad_group_no");
									adGroup.pkgTarget  = optString(adGroupObj, "pkg_target");
									// The target and filter lists are stored as the raw strings
									// received.
									adGroup.pkgTargetList  = optString(adGroupObj, "pkg_target_list");

									if(adGroup.pkgTargetList !=null && !"".equals(adGroup.pkgTargetList)) {
										adGroup.pkgTargetList.split(adGroup.separator);
									}

									adGroup.pkgFilter  = optString(adGroupObj, "pkg_filter");
									adGroup.pkgFilterList  = optString(adGroupObj, "pkg_filter_list");

									if(adGroup.pkgFilterList !=null && !"".equals(adGroup.pkgFilterList)) {
										adGroup.pkgFilterList.split(adGroup.separator);
									}

									// optInt gives -1 for a missing or null and_yn, and that case
									// and 1 both set andYn true while every other value sets it
									// false. For example, an absent key gives true and 0 gives
									// false.
									int andyn =  optInt(adGroupObj,"and_yn");
									if(andyn == -1) {
										adGroup.andYn = true;
									} else if(andyn == 1){
										adGroup.andYn = true;
									} else {
										adGroup.andYn = false;
									}

									adList.ads.add(adGroup);
									adList.adCount();
								}
							}
						}
					}

					// Each section gets its own AdList, even when its "ad" array is missing or
					// empty.
					section.ads = adList;
					sectionList.sections.add(section);
					sectionList.sectionCount();

				}
			}
		}

		pkgInfo.sectionList = sectionList;
		pkgInfo.toString();
		return true;
	}

	@Override
	public Object getResult() {
		return pkgInfo;
	}
}
