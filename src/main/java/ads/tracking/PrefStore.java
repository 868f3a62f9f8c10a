/*
 * Reads and writes string and boolean values, each in a preference file named after its key, and
 * runs the two network steps of the SDK setup. requestAd posts the config request on a
 * RequestTask, with the codes carried in its message. trackPackage starts PackageTrackRunnable on
 * a new thread with a done handler and a request handler. When the package list arrives, it is
 * stored under "package_info" and matched against the installed packages by matchPackages. The
 * callback is then told to go on, whatever the result.
 */
package ads.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;

import ad.request.AdUrlBuilder;
import ads.task.RequestTask;
import app.ad.data.AdGroupData;
import app.ad.data.PackageAgList;
import app.ad.data.Section;
import app.vast.request.PostRequestWithMessage;
import app.vast.request.Request;
import app.vast.request.RequestListener;

/**
 * Stores the SDK's config and package-targeting values. Each key lives in a preference file of
 * its own name, so a value such as "pkg_flag" can also be read straight from that file.
 */
public class PrefStore {

    /**
     * The pkg_target_use value that turns package targeting on.
     */
    public static String targetUseEnabled = "1";
    /**
     * Static, shared by every store. PackageTrackRunnable clears it when it skips a tracking run.
     */
    public static boolean trackingEnabled = true;

    /**
     * The task of the last requestAd call; each call replaces it.
     */
    public RequestTask requestTask;
    /**
     * Set by the caller before requestAd, which hands it to the new task.
     */
    public RequestTask.LoadingIndicator dialog;

    /**
     * Returns the stored text, or an empty string when the key was never stored.
     */
    public String getPreference(Context context, String key) {
        // There is one file per key, named after the key, so any key can be read without knowing a
        // shared file name.
        return context.getSharedPreferences(key, Context.MODE_PRIVATE).getString(key, "");
    }

    public void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously, so the next read sees the value.
        editor.commit();
    }

    public void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * When the package list was last requested for packageName and suffix, in epoch milliseconds,
     * read back from the "pkgtime" value PackageTrackRunnable stores. -1 when none is stored or it
     * does not parse.
     */
    public long getTimestamp(Context context, String packageName, String suffix) {
        // The key joins the prefix, package name and suffix with no separator, e.g. "pkgtime" +
        // "p1" + "m2" gives "pkgtimep1m2".
        String time = getPreference(context, "pkgtime" + packageName + suffix);
        try {
            if (!"".equals(time)) {
                // The same pattern and locale as PackageTrackRunnable writes.
                return new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss").parse(time).getTime();
            }
        } catch (Exception ignored) {
        }
        return -1L;
    }

    /**
     * Posts the config request for packageName (publisher), appId (media) and deviceKey (section).
     * The three travel to the listener as a ConfigCodes in the message.
     */
    public void requestAd(Context context, String packageName, String appId, String deviceKey, int requestCode, RequestListener listener) throws Exception {
        ConfigCodes packageInfo = new ConfigCodes();
        packageInfo.publisher = packageName;
        packageInfo.media = appId;
        packageInfo.section = deviceKey;
        Message message = new Message();
        message.obj = packageInfo;
        // The publisher and media codes are appended to the fixed endpoint by AdUrlBuilder; the
        // section code travels only in the message.
        String url = "https://tracking.example/init_info.do" + new AdUrlBuilder(context).buildPublisherUrl(packageName, appId);
        Request request = new PostRequestWithMessage(context, url, message);
        request.listener = listener;
        // A no-argument Handler binds to the calling thread's Looper, so requestAd must run on a
        // thread that has one.
        requestTask = new RequestTask(context, new Handler(), false, false);
        requestTask.dialog = dialog;
        // The request runs asynchronously, and its result comes back only through listener.
        requestTask.execute(new Request[] { request });
    }

    /**
     * Runs PackageTrackRunnable for packageName and appId. A skipped run and a finished package list
     * request both end with callback.onFailure(), which lets the caller go on; key and the two codes
     * travel with the request as a PackageEntry.
     */
    public void trackPackage(Context context, String packageName, String appId, String key, final TrackingCallback callback) {
        PackageTrackDoneHandler doneHandler = new PackageTrackDoneHandler(this, callback);
        RequestListener listener = new RequestListener() {
            @Override
            public void onStart(Context ctx, Request req, Message msg) {
                // No-op
            }

            @Override
            public void onComplete(Context ctx, Request.ResultCode resultCode, Request req, Message msg) {
                // The raw package list is kept and matched against the installed packages.
                if (resultCode == Request.ResultCode.NETWORK_SUCCESS && req.result != null) {
                    putString(ctx, "package_info", ((PackageAgList) req.result).packageInfo);
                    matchPackages(ctx, (PackageAgList) req.result);
                }
                // Called on every outcome, so the caller always continues, and no error status is
                // passed on.
                callback.onFailure();
            }
        };
        // The request is keyed by key and by packageName and appId joined together, carried as a
        // PackageEntry.
        AsyncStartHandler requestHandler = new AsyncStartHandler(this, key, packageName + appId, context, listener);
        // The runnable works off the calling thread and uses the two handlers to either skip the
        // run or start the request.
        new Thread(new PackageTrackRunnable(this, context, doneHandler, packageName, appId, requestHandler)).start();
    }

    /**
     * Stores per section of the package list the numbers of the ad groups that the installed
     * packages match, joined by "^", under "ad_group_no" with the publisher, media and section
     * codes, and sets pkg_flag, so AdUrlBuilder sends them with the next request. A group whose
     * pkg_target is "1" needs its target packages installed (all of them with and_yn, else one);
     * one whose pkg_filter is "1" is left out while a filtered package is installed.
     */
    public void matchPackages(Context context, PackageAgList list) {
        PackageManager manager = context.getPackageManager();
        // Each section overwrites only its own key, so sections missing from a new list keep their
        // old group numbers.
        for (Section section : list.sectionList.sections) {
            StringBuilder groups = new StringBuilder();
            for (AdGroupData group : section.ads.ads) {
                boolean match = true;
                if (targetUseEnabled.equals(group.pkgTarget)) {
                    // For example, with targets "a,b,c" and two of them installed, andYn requires
                    // 3 and drops the group, while without andYn the count 2 > 0 keeps it.
                    int installed = countInstalled(manager, group.pkgTargetList, group.separator);
                    match = group.andYn ? installed == group.pkgTargetList.split(group.separator).length : installed > 0;
                }
                // The filter is checked after the target, so an installed filtered package drops
                // even a group whose targets matched.
                if (targetUseEnabled.equals(group.pkgFilter) && countInstalled(manager, group.pkgFilterList, group.separator) > 0) {
                    match = false;
                }
                if (match) {
                    // "^" goes only between numbers, e.g. groups 3 and 7 give "3^7"; a section
                    // with no match stores "".
                    groups.append(groups.length() > 0 ? "^" : "").append(group.adGroupNo);
                }
            }
            putString(context, "ad_group_no" + section.publisherNo + section.mediaNo + section.sectionNo, groups.toString());
        }
        // Set only after every section is stored; an exception in the loop leaves pkg_flag as it
        // was.
        putBoolean(context, "pkg_flag", true);
    }

    /**
     * Counts the names in packageNames that the package manager knows. split treats separator as a
     * regular expression, and each part is trimmed, so "a, b" checks both "a" and "b".
     */
    public static int countInstalled(PackageManager manager, String packageNames, String separator) {
        int count = 0;
        for (String name : packageNames.split(separator)) {
            try {
                // Flag 0 asks for no extra details, because only whether the package exists
                // matters here.
                manager.getPackageInfo(name.trim(), 0);
                count++;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return count;
    }

    /**
     * Travels with a package list request: key and value given when it was started.
     */
    public class PackageEntry {
        public String key;
        public String value;
    }

    /**
     * Travels with a config request: publisher, media and section codes.
     */
    public class ConfigCodes {
        public String publisher;
        public String media;
        public String section;
    }

    /**
     * onFailure ends a config or package step without an error; onSuccess hands on the status of
     * a failed request.
     */
    public interface TrackingCallback {
        void onFailure();

        void onSuccess(Request.ResultCode result);
    }
}
