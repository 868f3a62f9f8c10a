/*
 * Reads the "init_info" object of a JSON response into a reused NtInitInfo holding seven string
 * settings. On reuse every field is blanked first, so keys missing from a later response never
 * keep values from an earlier call.
 */
package app.ads.parser;

import android.content.Context;

import app.ad.data.NtInitInfo;

import java.io.InputStream;

import org.json.JSONObject;

public class InitParser extends JsonParser {

    public NtInitInfo initInfo;

    @Override
    public boolean parse(Context context, InputStream stream) throws Exception {
        if(initInfo == null) {
            initInfo = new NtInitInfo();
        } else {
            initInfo.version = "";
            initInfo.pkgTargetUse = "";
            initInfo.pkgTargetInfoVer = "";
            initInfo.pkgTargetPeriod = "";
            initInfo.confPeriod = "";
            initInfo.abInterval = "";
            initInfo.hostNames = "";
        }

        String result = readStream(stream);
        // There is no catch in this method, so malformed JSON or a type mismatch throws out of
        // parse.
        JSONObject body = new JSONObject(result);
        JSONObject info = optJSONObject(body, "init_info");

        // Without init_info, parse returns false; a reused instance then holds only empty strings.
        if(info == null) {
            return false;
        }

        initInfo.version = optString(info, "version");
        initInfo.pkgTargetUse = optString(info, "pkg_target_use");
        initInfo.pkgTargetInfoVer = optString(info, "pkg_target_info_ver");
        initInfo.pkgTargetPeriod = optString(info, "pkg_target_period");
        initInfo.confPeriod = optString(info, "conf_period");
        initInfo.abInterval = optString(info, "ab_interval");
        // The JSON key read here is "hostname", stored in hostNames.
        initInfo.hostNames = optString(info, "hostname");

        initInfo.toString();

        return true;
    }

    @Override
    public Object getResult() {
        return initInfo;
    }
}
