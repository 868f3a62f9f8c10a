/*
 * Turns a JSON ad response into an NtBanner that is reused across calls. parse reads the whole
 * stream and takes the "adsinfo" object. It copies that object's header and string fields, then
 * builds a BannerAdList with one BannerAd per entry of its "ad" array. Each BannerAd can also
 * carry verification vendors and viewability settings taken from "extensions". The JsonParser
 * helpers turn missing keys into defaults, so absent string fields become "". getResult returns
 * the same adData object that parse filled, so read it before the next parse resets it.
 */
package app.ads.parser;

import android.content.Context;

import app.ad.data.BannerAd;
import app.ad.data.BannerAdList;
import app.ad.data.NtBanner;

import com.mz.common.network.data.DataVerification;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdParser extends JsonParser {

    /**
     * Created on the first parse and reset, not replaced, on later ones, so a caller holding this
     * reference sees each new parse's values.
     */
    public NtBanner adData;

    @Override
    public boolean parse(Context context, InputStream stream) throws Exception {
        // Every failure inside ends in the catch below and yields false instead of an exception,
        // including a malformed body and JSON type mismatches that the helpers rethrow unchecked.
        try {
            if(adData == null) {
                adData = new NtBanner();
            } else {
                adData.reset();
            }

            String result = readStream(stream);
            JSONObject body = new JSONObject(result);

            JSONObject adInfo = optJSONObject(body, "adsinfo");

            // A response where "adsinfo" is missing or JSON null returns false before any of the
            // fields below are filled.
            if(adInfo == null || "".equals(adInfo)) {
                adData.toString();
                return false;
            }
            // version and error_code are read from adsinfo itself, not from the top-level body.
            parseBaseInfo(adInfo, adData);

            adData.rotateTime = optString(adInfo, "rotatetime");
            adData.requestId = optString(adInfo, "request_id");
            adData.adType = optString(adInfo, "ad_type");
            adData.useSsp = optString(adInfo, "use_ssp");
            adData.productType = optString(adInfo, "product_type");
            adData.productAttr = optString(adInfo, "product_attr");
            adData.product = optString(adInfo, "product");
            adData.adCount = optString(adInfo, "ad_count");

            JSONArray adArray = optJSONArray(adInfo, "ad");
            // The list is built fresh and assigned only after the loop, so a missing or empty "ad"
            // array still leaves adData.banners set to an empty list.
            BannerAdList bannerAdList = new BannerAdList();
            if(adArray != null) {
                int adCount = adArray.length();
                if(adCount > 0) {

                    for(int i=0; i<adCount; i++) {
                        // i is always below the array length, so this does not return null; an
                        // element that is not an object throws, and the whole parse then returns
                        // false.
                        JSONObject ad = optJSONObjectAt(adArray, i);

                        BannerAd bannerAd = new BannerAd();
                        bannerAd.cmpNo = optString(ad, "cmp_no");
                        optString(ad, "ad_group_no");
                        bannerAd.adNo = optString(ad, "ad_no");
                        bannerAd.imgPath = optString(ad, "img_path");
                        bannerAd.imgName = optString(ad, "img_name");
                        bannerAd.clickOption = optString(ad, "click_option");
                        bannerAd.clickActionType = optString(ad, "click_action_type");
                        bannerAd.landingUrl = optString(ad, "landing_url");
                        bannerAd.bgColor = optString(ad, "bg_color");
                        bannerAd.width = optString(ad, "width");
                        bannerAd.height = optString(ad, "height");
                        bannerAd.endDatetime = optString(ad, "end_datetime");
                        bannerAd.impressionApi = optString(ad, "impression_api");
                        bannerAd.clickApi = optString(ad, "click_api");
                        bannerAd.clickTrackingApi = optString(ad, "click_tracking_api");
                        bannerAd.html = optString(ad, "html");

                        JSONObject extensions = optJSONObject(ad, "extensions");
                        if(extensions != null) {
                            // isomsdk becomes -1 when it is absent or null.
                            bannerAd.isomsdkVersion = optInt(extensions, "isomsdk");
                            JSONArray verificationArr = optJSONArray(extensions, "verification");
                            if(verificationArr != null) {
                                int size = verificationArr.length();
                                if(size > 0) {
                                    for(int index = 0; index < size; index++) {
                                        JSONObject objItem = optJSONObjectAt(verificationArr, index);
                                        if(objItem != null) {
                                            DataVerification data = new DataVerification();
                                            data.vendorKey = optString(objItem, "vendor");

                                            // When javascriptresource is missing, apiFramework and
                                            // vendorUrl keep whatever a new DataVerification
                                            // holds.
                                            JSONObject jresource = optJSONObject(objItem, "javascriptresource");
                                            if(jresource != null) {
                                                data.apiFramework = optString(jresource, "apiframework");
                                                data.vendorUrl = optString(jresource, "url");
                                            }
                                            data.vendorParams = optString(objItem, "verificationparameters");

                                            // Each verification is appended and then
                                            // verificationCount is called; banners below follow
                                            // the same add-then-count order.
                                            bannerAd.verifications.add(data);
                                            bannerAd.verificationCount();
                                        }
                                    }
                                }
                            }

                            JSONObject viewability = optJSONObject(extensions, "viewability");
                            if(viewability != null) {
                                bannerAd.viewabilityImpApi = optString(viewability, "impression");
                                // time becomes 0 when it is absent or null.
                                bannerAd.viewabilityTime = optLong(viewability, "time");
                            }
                        }


                        bannerAdList.banners.add(bannerAd);
                        bannerAdList.bannerCount();
                    }
                }
            }
            adData.banners = bannerAdList;

            adData.toString();
            return true;
        } catch (Exception e) {
            adData.toString();
            return false;
        }
    }

    @Override
    public Object getResult() {
        return adData;
    }
}
