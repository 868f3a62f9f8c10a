/*
 * Keeps one shared manager that caches the advertising id, reads the location and package consent
 * flags from their own preference files, and starts the config flow. requestConfig records the
 * publisher, media and section codes, then builds three handlers that share one PrefStore and one
 * CompletionListener. It hands them to ConfPeriodChecker on a new thread, which picks the handler
 * to message. The listener turns completion into Callback.onResult, true when a "conf_period"
 * value is stored, and turns a timed-out status into onError. The fields are public and
 * unsynchronized, so each requestConfig call overwrites the codes of the one before.
 */
package ads.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.util.Log;

import ad.params.AdRequestParams;
import ads.core.AppUtils;
import app.ad.support.PreferenceStore;
import app.vast.request.Request;

/**
 * Singleton holding the advertising id and what every request shares: the preference store, the
 * publisher, media and section codes of the last config request, and the request parameters.
 */
public class AdIdManager {

    /**
     * Created lazily by getInstance; every caller shares the plain fields below.
     */
    public static AdIdManager instance;

    /**
     * Empty until fetched; getAdId treats a blank value as not yet known.
     */
    public String adId = "";
    public PreferenceStore prefs;
    public String packageName = "";
    public String appId = "";
    public String deviceKey = "";
    public AdRequestParams requestParams;

    /**
     * Synchronized on the class, so two first callers cannot each create a manager.
     */
    public static synchronized AdIdManager getInstance() {
        if (instance == null) {
            instance = new AdIdManager();
        }
        return instance;
    }

    /**
     * The id last fetched, or the one stored under "ad_id" when none was fetched yet.
     */
    public String getAdId(Context context) {
        // A stored id is cached in adId, so later calls skip the preference read; when nothing is
        // stored, adId stays "" and the read repeats on every call.
        if (AppUtils.isBlank(adId)) {
            adId = context.getSharedPreferences("Mezzo_Preference", Context.MODE_PRIVATE).getString("ad_id", "");
        }
        return adId;
    }

    public String getUserAgent() {
        // Returns "" when the system has no http.agent property.
        return System.getProperty("http.agent", "");
    }

    /**
     * A URL or file name of an ad is usable only when it is not blank.
     */
    public boolean isValid(String value) {
        return !AppUtils.isBlank(value);
    }

    /**
     * Writes to the log only in a debuggable app.
     */
    public void log(Context context, String message) {
        // FLAG_DEBUGGABLE is one bit of the flags field, so only that bit is tested.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Log.d("AdIdManager", message);
        }
    }

    /**
     * Stores value under key in the preference file name.
     */
    public void savePreference(Context context, String name, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is on disk when this returns.
        editor.commit();
    }

    /**
     * "1" when the app allowed location (BannerView.setLoaction), "0" otherwise.
     */
    public String getGpsFlag(Context context) {
        // Defaults to "0" when nothing was ever stored, so location stays off unless the app
        // allowed it.
        return context.getSharedPreferences("Loaction", Context.MODE_PRIVATE).getString("Loaction", "0");
    }

    /**
     * "1" when the app allowed package information (BannerView.setPakageInfo), "0" otherwise.
     */
    public String getLimitFlag(Context context) {
        // Defaults to "0" when nothing was ever stored, so package information stays off unless
        // the app allowed it.
        return context.getSharedPreferences("Pakage", Context.MODE_PRIVATE).getString("Pakage", "0");
    }

    /**
     * The id type parameter of a request: 0 for banner and package requests, 1 for video.
     */
    public String getIdParam(int index) {
        // For example, index 1 gives "d_id_type=1".
        return "d_id_type=" + index;
    }

    /**
     * Scales a size given for a 320-pixel side to a side of screenSize pixels, e.g. 160 on a
     * 1080-pixel side gives 540.
     */
    public float getScaledSize(int size, int screenSize) {
        // Float division keeps the fraction, e.g. 50 on a 720-pixel side gives 50 × 2.25 = 112.5.
        return size * (screenSize / 320.0F);
    }

    /**
     * Checks the stored config period for publisher, media and section (kept here as packageName,
     * appId and deviceKey), then fetches the config, tracks the packages, or goes on at once.
     * callback hears onResult with whether a config is stored, or onError with the status of a
     * timed-out request. Must be called on a thread with a Looper: the handlers bind to it.
     */
    public void requestConfig(final Context context, String publisher, String media, String section, int mediaType, String placement, final Callback callback) {
        // Stored before the thread starts, so the checker and handlers read the codes of this
        // call.
        packageName = publisher;
        appId = media;
        deviceKey = section;
        // One store is shared by the checker and all handlers, so values written by one step are
        // read by the next.
        final PrefStore helper = new PrefStore();
        CompletionListener listener = new CompletionListener() {
            @Override
            public void onComplete() {
                // Any stored non-empty conf_period counts as a ready config, even one left from an
                // earlier run.
                callback.onResult(!"".equals(helper.getPreference(context, "conf_period")));
            }

            @Override
            public void onSuccess(Request.ResultCode result) {
                // Despite its name, onSuccess carries the status of a timed-out request, and that
                // status is passed on as an error.
                callback.onError(result);
            }
        };
        Handler expiredHandler = new AdRequestHandler(this, helper, context, mediaType, placement, listener);
        Handler trackHandler = new ConfigRequestHandler(this, helper, context, placement, listener);
        Handler defaultHandler = new CallbackHandler(this, listener);
        // Runs off the calling thread; ConfPeriodChecker chooses which of the three handlers to
        // message.
        new Thread(new ConfPeriodChecker(this, helper, context, expiredHandler, trackHandler, defaultHandler)).start();
    }

    /**
     * Hears the advertising id once it is stored.
     */
    public interface AdIdListener {
        void onResult(String result);
    }

    /**
     * Hears the end of requestConfig.
     */
    public interface Callback {
        void onResult(boolean isConfigReady);

        void onError(Request.ResultCode code);
    }

    /**
     * Hears the end of one config step: onComplete when it is done, onSuccess with the status of a
     * request that timed out.
     */
    public interface CompletionListener {
        void onComplete();

        void onSuccess(Request.ResultCode result);
    }
}
