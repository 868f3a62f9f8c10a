package ads.core;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Utility helper methods for miscellaneous routines used in the SDK.
 */
public class AppUtils {

    /**
     * Prefixes a hash (#) if there is not one already present in the hex color code.
     * @param hex String to operate on.
     * @return The trimmed hex color code, with a leading hash if it had none.
     */
    public static String prefixHash(String hex) {
        String result = hex.trim();
        // A hash anywhere in the untrimmed input suppresses the prefix; " fff " becomes "#fff".
        if (hex.indexOf("#") == -1) {
            result = "#" + result;
        }
        return result;
    }

    /**
     * String check to make sure it is trimmed and not empty.
     * @param check String to check.
     * @return True if the string is null or empty/whitespace only, false otherwise.
     */
    public static boolean isBlank(String check) {
        return (check == null || check.length() <= 0 || check.trim().length() <= 0);
    }

    /**
     * Determines if our app is in the foreground and the screen is on.
     * @param context Current context.
     */
    public static boolean isAppInForeground(Context context) {
        boolean isForeground = false;

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // With the screen off this always reports background, without querying tasks.
        if (powerManager.isScreenOn()) {
            // result means "not in the foreground": it starts true, may be cleared below, and is
            // inverted at the end.
            boolean result = true;
            try {
                ActivityManager activityManager = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                // Up to API 20 the top running task is compared; newer versions look for this
                // package in any foreground-importance process.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
                    List<ActivityManager.RunningTaskInfo> runningTasks = activityManager
                            .getRunningTasks(1);
                    if (runningTasks != null && runningTasks.size() > 0) {
                        result = !runningTasks.get(0).topActivity.getPackageName().equals(
                                context.getPackageName());
                    }
                } else {
                    List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager
                            .getRunningAppProcesses();
                    if (runningProcesses != null && runningProcesses.size() > 0) {
                        for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
                            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                for (String activeProcess : process.pkgList) {
                                    if (activeProcess.equals(context.getPackageName())) {
                                        result = false;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable ex) {
                // Keep the result determined so far.
            }
            isForeground = !result;
        }
        return isForeground;
    }

    /**
     * Checks for network connectivity.  Note: must have ACCESS_NETWORK_STATE permission set in
     * your AndroidManifest.xml file.
     * @param context The context of the calling activity.
     * @return True if network connectivity was found, false otherwise.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // No active network yields false; a connection still being set up counts as available.
        return ni != null && ni.isConnectedOrConnecting();
    }

    @JavascriptInterface
    public static void javascriptCall(
            final Handler handler, final WebView webView, final String js, String... args) {
        // For js "show" with args "a", "b" this builds javascript:show('a', 'b'); js is inserted
        // unescaped, so it must be a bare function name.
        final int len = args.length;
        final StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        if (len == 0) {
            sb.append(js + "()");
        } else if (len == 1) {
            sb.append(js + "('" + escapeJsString(args[0]) + "')");
        } else {
            for (int i = 0; i < len; i++) {
                if (i == 0) {
                    sb.append(js + "('" + escapeJsString(args[i]) + "', '");
                } else if (i == (len - 1)) {
                    sb.append(escapeJsString(args[i]) + "')");
                } else {
                    sb.append(escapeJsString(args[i]) + "', '");
                }
            }
        }
        // Loading is posted to handler so the WebView is used on that handler's thread.
        final Runnable runUrl = new Runnable() {
            public void run() {
                webView.loadUrl(sb.toString());
            }
        };
        handler.post(runUrl);
    }

    private static String escapeJsString(String value) {
        // A null argument becomes the text "null".
        String s = String.valueOf(value);
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == '_' || c == '-' || c == '.' || c == ',') {
                out.append(c);
            } else {
                out.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return out.toString();
    }
}
