/*
 * Builds the encrypted path for ad requests. Each public builder seeds a query with the
 * advertising id from buildAdIdParam and adds its own type fields. All but buildPublisherUrl then
 * pass that builder to buildUrl with a fixed ad type such as "1", "6" or "4". buildUrl fills a
 * shared AdRequestParams held by the AdIdManager singleton, then appends user, placement and
 * device parameters. encryptQuery turns the whole query into a single m_i value, and callers get
 * back "/?m_i=<cipher>&e_version=2".
 */
package ad.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;

import ad.params.AdRequestParams;
import ads.tracking.AdIdManager;
import ads.tracking.PrefStore;
import ads.core.AppUtils;
import ads.core.LocationHelper;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 광고 요청 url 조합. 요청 쿼리는 AES 로 암호화되어 m_i 파라미터로 전달된다.
 */
public class AdUrlBuilder {

    /**
     * Every builder reads this context for preferences, system services, package info and the ad
     * id, so it must be set before any build call.
     */
    public Context context;
    public AdUrlBuilder(Context context){
        this.context = context;
    }

    /**
     * Appends the common request fields to a builder that the caller has already seeded with
     * d_adid and type fields, then encrypts the result. Only the app label and ctx are
     * URL-encoded; age, keyword, extras and the other arguments are appended as given. adtype "4"
     * marks video: it sets adKind "2" on first fill and adds the video size fields. idx selects
     * the id parameter from AdIdManager.getIdParam.
     */
    public final String buildUrl(StringBuilder builder, String age, String gender,
                            String zipcode, String grade, String publisher, String media,
                            String section, String adtype, String qbig, int idx,
                            String ctx, String groups, String keyword, String extras) throws Exception {

        // package flag & group number
        PrefStore prefStore = new PrefStore();
        // Stays empty unless the pkg_flag preference is true; only then is the stored group list
        // sent as i_pkg_ag_list.
        String pkg_ag_list = "";
        boolean isPkg = context.getSharedPreferences("pkg_flag", Context.MODE_PRIVATE).getBoolean("pkg_flag", false);

        if (isPkg == false) {
            // With package mode off, the stored group number for this publisher+media+section key
            // is reset to empty, so no list from an earlier package-mode request is kept.
            prefStore.putString(context, "ad_group_no"+publisher+media+section, "");	// init value
        }

        prefStore.getPreference(context, "ad_group_no"+publisher+media+section);
        if (isPkg == true) {
            pkg_ag_list = prefStore.getPreference(context, "ad_group_no"+publisher+media+section);
        }

        // The flag is "1" only when package mode is on and a non-empty list is stored. For
        // example, isPkg true with list "12" gives "1", and isPkg true with "" gives "0".
        String pkg_ag_flag = (isPkg == true && pkg_ag_list.length() > 0) ? "1" : "0";

        // 단말/앱 정보는 한 번 채워진 값을 재사용한다
        AdIdManager adIdMgr = AdIdManager.getInstance();
        // The params object lives on the AdIdManager singleton. The blank-only fills below
        // therefore run once and are reused by every later request in the process.
        if (adIdMgr.requestParams == null) {
            adIdMgr.requestParams = new AdRequestParams();
        }
        AdRequestParams reqParam = adIdMgr.requestParams;

        // The app label is looked up once. Any failure leaves it empty, and it is UTF-8
        // URL-encoded because it goes straight into the query.
        if (AppUtils.isBlank(reqParam.appName)) {
            String label = "";
            try {
                label = (String) context.getPackageManager()
                        .getApplicationLabel(context.getPackageManager().getApplicationInfo(context.getPackageName(), 8192));
            } catch (Exception e) {}
            String trimmedLabel = label.trim();
            String encodedLabel = "";
            try {
                encodedLabel = URLEncoder.encode(trimmedLabel.trim(), "UTF-8").trim();
            } catch (Exception e) {}
            reqParam.appName = encodedLabel.trim();
        }
        if (AppUtils.isBlank(reqParam.appVersion)) {
            reqParam.appVersion = reqParam.getAppInfo(context, 0);
        }
        if (AppUtils.isBlank(reqParam.appId)) {
            reqParam.appId = reqParam.getAppInfo(context, 1);
        }
        if (AppUtils.isBlank(reqParam.appReserved)) {
            reqParam.appReserved = "";
        }
        // Only the first request that fills adKind decides it: "2" if that request was video
        // (adtype "4"), otherwise "1". Later requests keep that value whatever their adtype.
        if (AppUtils.isBlank(reqParam.adKind)) {
            if ("4".equals(adtype)) {
                reqParam.adKind = "2";
            } else {
                reqParam.adKind = "1";
            }
        }
        // Like adKind, this keeps the first request's adtype. The video fields below follow the
        // current call's adtype instead.
        if (AppUtils.isBlank(reqParam.adType)) {
            reqParam.adType = adtype;
        }
        if (AppUtils.isBlank(reqParam.presetValue)) {
            // Defaults to the first entry of presetValues.
            reqParam.presetValue = reqParam.presetValues[0];
        }
        if (AppUtils.isBlank(reqParam.slotReserved)) {
            reqParam.slotReserved = "";
        }
        if (AppUtils.isBlank(reqParam.slotOption)) {
            reqParam.slotOption = "";
        }
        if (AppUtils.isBlank(reqParam.slotExtra)) {
            reqParam.slotExtra = "";
        }
        // Runs when either video dimension is blank. It is also the only place displayWidth and
        // displayHeight are set, so d_w and d_h stay unset until this block runs with a non-null
        // display.
        if (AppUtils.isBlank(reqParam.videoWidth) || AppUtils.isBlank(reqParam.videoHeight)) {
            Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if (defaultDisplay != null) {
                int width = defaultDisplay.getWidth();
                int height = defaultDisplay.getHeight();
                // 비디오 크기는 854x480 고정
                reqParam.videoWidth = Integer.toString(854);
                reqParam.videoHeight = Integer.toString(480);
                reqParam.displayWidth = Integer.toString(width);
                reqParam.displayHeight = Integer.toString(height);
            }
        }
        if (AppUtils.isBlank(reqParam.videoReserved)) {
            reqParam.videoReserved = "";
        }
        if (AppUtils.isBlank(reqParam.videoOption)) {
            reqParam.videoOption = "";
        }
        if (AppUtils.isBlank(reqParam.videoExtra)) {
            reqParam.videoExtra = "";
        }
        // With GPS flag "1", the cached location fields are filled from LocationHelper once.
        // gpsFlag itself is recomputed on every call, so switching GPS off takes effect on the
        // next request.
        if ("1".equals(AdIdManager.getInstance().getGpsFlag(context))) {
            if (AppUtils.isBlank(reqParam.locationInfo)) {
                reqParam.locationInfo = LocationHelper.postalCode;
            }
            if (AppUtils.isBlank(reqParam.latitude)) {
                reqParam.latitude = LocationHelper.latitude;
            }
            if (AppUtils.isBlank(reqParam.longitude)) {
                reqParam.longitude = LocationHelper.longitude;
            }
            reqParam.gpsFlag = "1";
        } else {
            reqParam.gpsFlag = "0";
        }
        if (AppUtils.isBlank(reqParam.screen)) {
            reqParam.screen = "1";
        }
        if (AppUtils.isBlank(reqParam.maker)) {
            // Spaces are stripped from the manufacturer and model strings. For example, "Model X
            // 2" is sent as "ModelX2".
            reqParam.maker = Build.MANUFACTURER.replaceAll(" ", "");
        }
        if (AppUtils.isBlank(reqParam.model)) {
            reqParam.model = Build.MODEL.replaceAll(" ", "");
        }

        // 네트워크 종류: wifi 는 "2", 모바일은 TelephonyManager 의 network type
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // network and networkIndex are refreshed on every call. Connected Wi-Fi (type 1) sets
        // index "2", but if mobile (type 0) is also up, the telephony network type overwrites it,
        // so mobile wins when both are connected. A "-" from getNetworkValue is replaced by the
        // interface's type or subtype name.
        if (connMgr != null) {
            reqParam.network = reqParam.getNetworkValue(context, 2);
            NetworkInfo.State wifiState = connMgr.getNetworkInfo(1).getState();
            if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
                reqParam.networkIndex = "2";
                if ("-".equals(reqParam.network)) {
                    reqParam.network = connMgr.getNetworkInfo(1).getTypeName();
                }
            }
            // Any failure while reading the mobile state is swallowed, which keeps whatever the
            // Wi-Fi check set.
            try {
                NetworkInfo.State mobileState = connMgr.getNetworkInfo(0).getState();
                if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
                    String networkClass;
                    try {
                        // The numeric network type from TelephonyManager becomes the index; "0" is
                        // used if it cannot be read.
                        networkClass = String.valueOf(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType());
                    } catch (Exception e) {
                        new StringBuilder().append("getNetworkClass : ").append(e).toString();
                        networkClass = "0";
                    }
                    reqParam.networkIndex = networkClass;
                    if ("-".equals(reqParam.network)) {
                        reqParam.network = connMgr.getNetworkInfo(0).getSubtypeName();
                    }
                }
            } catch (Exception e) {}
        }
        // The carrier is the operator name with spaces removed, upper-cased in the default locale.
        // A missing service, an empty name or an exception yields "", which stays blank, so the
        // lookup is tried again on the next call.
        if (AppUtils.isBlank(reqParam.carrier)) {
            String carrierName;
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    String networkOperatorName = telephonyManager.getNetworkOperatorName();
                    if (networkOperatorName != null && networkOperatorName.length() > 0) {
                        carrierName = networkOperatorName.replaceAll(" ", "").toUpperCase(Locale.getDefault());
                    } else {
                        carrierName = "";
                    }
                } else {
                    carrierName = "";
                }
            } catch (Exception e) {
                carrierName = "";
            }
            reqParam.carrier = carrierName;
        }
        if (AppUtils.isBlank(reqParam.language)) {
            reqParam.language = context.getResources().getConfiguration().locale.getLanguage();
        }
        if (AppUtils.isBlank(reqParam.osVersion)) {
            reqParam.osVersion = Build.VERSION.RELEASE;
        }
        // mcc and mnc come from getNetworkValue with selectors 0 and 1; selector 2, used above,
        // gives the network value.
        if (AppUtils.isBlank(reqParam.mcc)) {
            reqParam.mcc = reqParam.getNetworkValue(context, 0);
        }
        if (AppUtils.isBlank(reqParam.mnc)) {
            reqParam.mnc = reqParam.getNetworkValue(context, 1);
        }
        // Zero means the density has not been read yet, so it is fetched only once.
        if (reqParam.densityDpi == 0) {
            reqParam.densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        }
        int orientation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
        // Recomputed on every call. Rotations 1 and 3 (90 and 270 degrees) are sent as "2", and
        // rotations 0 and 2 as "1".
        reqParam.orientation = orientation != 1 && orientation != 3 ? "1" : "2";

        String deviceInfo =  "&d_app_name=" + reqParam.appName;
        deviceInfo += "&d_app_id=" + reqParam.appId;
        deviceInfo += "&d_app_ver=" + reqParam.appVersion;


        // Video size is sent only when this call's adtype is "4", not when the cached adType is.
        if ("4".equals(adtype)) {
            deviceInfo += "&i_video_w=" + reqParam.videoWidth;
            deviceInfo += "&i_video_h=" + reqParam.videoHeight;
        }


        // Device fields follow in a fixed order. d_os comes from reqParam.os, which this method
        // never fills.
        deviceInfo += "&d_screen=" + reqParam.screen
                + "&d_maker=" + reqParam.maker
                + "&d_model=" + reqParam.model
                + "&d_network_index=" + reqParam.networkIndex
                + "&d_network=" + reqParam.network
                + "&d_carrier=" + reqParam.carrier
                + "&d_os=" + reqParam.os
                + "&d_osv=" + reqParam.osVersion
                + "&d_w=" + reqParam.displayWidth
                + "&d_h=" + reqParam.displayHeight
                + "&d_densty=" + reqParam.densityDpi
                + "&d_orientation=" + reqParam.orientation
                + "&d_language=" + reqParam.language
                + "&d_mcc=" + reqParam.mcc
                + "&d_mnc=" + reqParam.mnc
                + "&d_sdk_v=" + "108"
                + "&d_sdk_releasedate=" + "20200917"
                + "&d_used_type=and_sdk"
                + "&d_sdk_type=cylalix"
                + "&u_gps_flag=" + reqParam.gpsFlag;
        deviceInfo = deviceInfo.trim();

        // These fields come after whatever the caller seeded, so d_adid and the type-specific
        // fields always lead the query.
        builder.append("&d_os_index=3");
        builder.append("&u_age="+ age);
        builder.append("&m2_ml_email="+ gender);
        builder.append("&u_ml_id="+ zipcode);
        builder.append("&u_gender="+ grade);
        builder.append("&u_age_level="+ groups);
        // Coordinates are sent only with GPS flag "1". They are read live from LocationHelper, not
        // from the cached reqParam fields.
        builder.append("&d_geo_lat="+ ("1".equals(reqParam.gpsFlag) ? LocationHelper.latitude : ""));
        builder.append("&d_geo_lon="+ ("1".equals(reqParam.gpsFlag) ? LocationHelper.longitude : ""));

        // A fresh random UUID on each call gives every request its own id, even when all other
        // parameters are identical.
        builder.append("&i_request_id="+ UUID.randomUUID().toString());

        // package flag & group number
        builder.append("&i_pkg_ag_flag=" + pkg_ag_flag);
        // deviceInfo starts with "&", so the whole device block follows directly after the group
        // list value.
        builder.append("&i_pkg_ag_list=" + pkg_ag_list 
         + deviceInfo);

        // An empty qbig leaves out i_rich_flag; the video builders always pass "".
        if (!qbig.equals("")) {
            builder.append("&i_rich_flag="+ qbig);
        }
        // The id parameter picked by idx (1 from buildVideoUrl, 0 elsewhere) is appended after "&"
        // exactly as AdIdManager returns it.
        builder.append("&"+ AdIdManager.getInstance().getIdParam(idx));
        builder.append("&a_publisher="+ publisher);
        builder.append("&a_media="+ media);
        builder.append("&a_section="+ section);


        String store_uri = "";
        // ctx is encoded in EUC-KR, unlike the app label's UTF-8. If encoding fails, an empty
        // i_app_storeurl is still sent.
        if(!"".equals(ctx)){
            try{
                store_uri=URLEncoder.encode(ctx,"EUC-KR");
            }catch(Exception e){}
            builder.append("&i_app_storeurl="+ store_uri);
        }

        // extras is appended as raw query text, so it can carry several name=value pairs.
        if(!AppUtils.isBlank(extras)){
            builder.append("&"+ extras);
        }

        if(!AppUtils.isBlank(keyword)){
            builder.append("&keyword="+ keyword);
        }

        // The whole query, including the leading d_adid, is encrypted into m_i; only e_version
        // travels in clear.
        String encryptedUrl = "/?m_i="+ encryptQuery(builder.toString());
        StringBuilder resultBuilder = new StringBuilder(encryptedUrl);
        resultBuilder.append("&e_version=2");
        return resultBuilder.toString();
    }


    /**
     * 배너 url 조합 (광고 타입 "1")
     */
    public String buildBannerUrl(final String userAge,
                                 final String userGender, final String userZipCode,
                                 final String userGrade, final String publisher,
                                 final String media, final String section,
                                 final String qbig, final String reserved, final String bannerWidth,
                                 final String bannerHeight, final String ctx, final String groups, final String keyword, final String extras) throws Exception {

        // Seeds the query with the ad id and the banner size, then delegates with adtype "1", id
        // index 0 and the caller's qbig.
        String deviceInfo = buildAdIdParam();
        StringBuilder builder = new StringBuilder(deviceInfo);

        builder.append("&i_banner_w=" + bannerWidth);
        builder.append("&i_banner_h=" + bannerHeight);
        return this.buildUrl(builder, userAge, userGender, userZipCode,
                userGrade, publisher, media, section, "1", qbig, 0, ctx,
                groups, keyword, extras);
    }

    public String buildPublisherUrl(String publisher, String media)
            throws Exception {
        // Builds a short request with only the OS index, ad id, id parameter 0, publisher and
        // media. It skips buildUrl and its device fields but is encrypted the same way.
        String deviceInfo = buildAdIdParam();
        StringBuilder builder = new StringBuilder(deviceInfo);

        builder.append("&d_os_index=3");
        builder.append("&" + AdIdManager.getInstance().getIdParam(0));
        builder.append("&a_publisher=" + publisher);
        builder.append("&a_media=" + media);

        String encryptedUrl = "/?m_i="+encryptQuery(builder.toString());
        StringBuilder resultBuilder = new StringBuilder(encryptedUrl);
        resultBuilder.append("&e_version=2");
        return resultBuilder.toString();
    }

    /**
     * 배너 url 조합 (광고 타입 "6")
     */
    public String buildTypedBannerUrl(final String userAge,
                                      final String userGender, final String userZipCode,
                                      final String userGrade, final String publisher,
                                      final String media, final String section,
                                      final String qbig, final String reserved, final String bannerWidth,
                                      final String bannerHeight, final String ctx, final String groups, final String keyword, final String extras) throws Exception {

        // Same as buildBannerUrl except for adtype "6", which buildUrl handles like any non-video
        // type (adKind "1" on first fill).
        String deviceInfo = buildAdIdParam();
        StringBuilder builder = new StringBuilder(deviceInfo);

        builder.append("&i_banner_w=" + bannerWidth);
        builder.append("&i_banner_h=" + bannerHeight);
        return this.buildUrl(builder, userAge, userGender, userZipCode,
                userGrade, publisher, media, section, "6", qbig, 0, ctx,
                groups, keyword, extras);
    }


    /**
     * 비디오 광고 url 조합
     * @param type : 비어 있지 않으면 "&type=typeValue" 로 추가되는 파라미터 이름
     * @param typeValue : &i_video_category= 뒤에 붙는 값
     */
    public String buildVideoUrl(final String userAge,
                                final String userGender, final String userZipCode,
                                final String userGrade, final String type, final String typeValue,
                                final String vcode, final String publisher, final String media,
                                final String section, final String qbig,
                                final String ctx, final String groups, final String keyword, final String extras) throws Exception {

        // With type "cat" and typeValue "7", catgegoryInfo becomes "&cat=7" and the query gets
        // "&i_video_category=7&cat=7". An empty type sends only i_video_category.
        String catgegoryInfo="";
        if(!"".equals(type)){
            catgegoryInfo="&"+type+"="+typeValue;
        }

        String deviceInfo = buildAdIdParam();

        StringBuilder builder = new StringBuilder(deviceInfo);
        builder.append("&i_video_category="+typeValue+catgegoryInfo);
        builder.append("&m_vcode="+vcode);

        // Video requests pass adtype "4", an empty qbig so no rich flag is sent, and id index 1.
        return this.buildUrl(builder, userAge, userGender, userZipCode,
                userGrade, publisher, media, section, "4", "", 1, ctx,
                groups, keyword, extras);
    }

    public final String buildAdIdParam(){

        // Every builder starts its query with this "d_adid=" pair, so the query text never begins
        // with "&".
        String deviceInfo = "d_adid="+AdIdManager.getInstance().getAdId(context);

        return deviceInfo;
    }

    /**
     * vast 광고 url 조합
     * @param type : 비어 있지 않으면 "&type=typeValue" 로 추가되는 파라미터 이름
     * @param typeValue : &i_video_category= 뒤에 붙는 값
     */
    public String buildVastUrl(final String userAge,
                               final String userGender, final String userZipCode,
                               final String userGrade, final String type, final String typeValue,
                               final String vcode, final String publisher, final String media,
                               final String section, final String qbig,
                               final String ctx, final String groups, final String keyword, final String extras) throws Exception {

        String catgegoryInfo="";
        if(!"".equals(type)){
            catgegoryInfo="&"+type+"="+typeValue;
        }

        // Assembled like buildVideoUrl, except that vast_ver=4.1 is added and id index 0 is used.
        String deviceInfo = buildAdIdParam();

        StringBuilder builder = new StringBuilder(deviceInfo);
        builder.append("&i_video_category="+typeValue+catgegoryInfo);
        builder.append("&m_vcode="+vcode);
        builder.append("&vast_ver=4.1");
        return this.buildUrl(builder, userAge, userGender, userZipCode,
                userGrade, publisher, media, section, "4", "", 0, ctx,
                groups, keyword, extras);
    }

    /**
     * Appends "&end=" to the query as a terminator, then encrypts its UTF-8 bytes with AES in CBC
     * mode with PKCS5 padding. Key and IV are built from fixed strings.
     */
    public String encryptQuery(String field) throws Exception{

        field = field+ "&end=";

        byte[] value = null;

        try {

            // Arrays.copyOf pads with zero bytes or truncates to exactly 32 bytes, giving an
            // AES-256 key; the IV below is sized to 16 bytes the same way.
            final byte[] keyBytes = Arrays.copyOf("AES_KEY_PLACEHOLDER".getBytes("UTF-8"), 32);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            final byte[] iv = Arrays.copyOf("AES_IV_PLACEHOLDER".getBytes("UTF-8"), 16);
            IvParameterSpec ivParamSpec = new IvParameterSpec(iv);
            SecretKeySpec newKey = new SecretKeySpec(keyBytes, "AES");

            cipher.init(Cipher.ENCRYPT_MODE, newKey, ivParamSpec);


            value = cipher.doFinal(field.getBytes("UTF-8"));
        } catch (Exception ignored) {
        }
        int contentLength = value.length;

        // Flag 0 is Base64.DEFAULT, which inserts line breaks, so "\n" is removed to keep the
        // value on one line.
        String encryptValue =  Base64.encodeToString(value, 0).replace("\n", "");

        // URL-encoding keeps the Base64 characters '+', '/' and '=' intact when the value is read
        // back from the m_i query parameter.
        encryptValue = URLEncoder.encode(encryptValue, "UTF-8");

        // 암호화 결과를 다시 복호화해 본다 (결과는 사용하지 않음)
        byte[] inputFile = Base64.decode(URLDecoder.decode(encryptValue, "UTF-8"), Base64.DEFAULT);

        byte[] decrypted = null;
        try {

            final byte[] keyBytes = Arrays.copyOf("AES_KEY_PLACEHOLDER".getBytes("UTF-8"), 32);


            final byte[] iv = Arrays.copyOf("AES_IV_PLACEHOLDER".getBytes("UTF-8"), 16);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivParamSpec = new IvParameterSpec(iv);
            SecretKeySpec newKey = new SecretKeySpec(keyBytes, "AES");

            cipher.init(Cipher.DECRYPT_MODE, newKey, ivParamSpec);

            decrypted = cipher.doFinal(inputFile);
        } catch (Exception ignored) {
        }
        String decryptValue = new String(decrypted, "UTF-8");

        return encryptValue;
    }
}
