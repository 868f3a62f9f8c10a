/*
 * Static helpers for ad SDK code: turning HTTP response headers into cache entries, reading device
 * memory, storage and feature data, looking up the advertising ID over a raw binder, measuring
 * view coverage, checking ad session state, and small Kotlin-style collection and char utilities.
 * The methods keep no shared state; buildCacheEntry uses parseHttpDate, closeAndAddSuppressed uses
 * rethrowUnchecked, and traverseVisibleViews calls itself for child views. getAdvertisingIdInfo
 * blocks and must run off the main thread, while assertMainThread requires the opposite.
 */
package app.ads.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kakao.adfit.network.Cache;
import com.kakao.adfit.network.NetworkResponse;
import com.kakao.adfit.viewability.Coverage;
import com.kakao.adfit.viewability.ViewCoverage;
import com.mopub.mobileads.MoPubErrorCode;
import com.samsung.android.sdk.pen.plugin.framework.DoubleClassLoaderProxyBuilder$DoubleClassLoaderInvocationHandler;
import com.unity3d.ads.UnityAds;

import app.ad.support.BinderQueueConnection;
import app.ad.support.ConfigEntry;
import app.obvotix.ui.CancelFinishListener;
import app.obvotix.ui.ClickDismissListener;
import app.obvotix.ui.MarketClickListener;

import f.d.a.a.a.d.AdSessionContextType;
import f.d.a.a.a.d.AdSessionImpl;

import kotlin.ExceptionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.ranges.IntRange;
import kotlin.reflect.KClass;

import okhttp3.HttpUrl;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.RandomAccess;

public class AdUtils {
    public static String buildUrl(HttpUrl url) {
        String path = url.encodedPath();
        String query = url.encodedQuery();
        return query != null ? path + "?" + query : path;
    }

    /**
     * Works out freshness from the headers: "max-age=60, stale-while-revalidate=30" at time N
     * gives softTtl N+60000 and ttl N+90000, and must-revalidate makes ttl equal softTtl. With no
     * Cache-Control, an Expires one hour after Date gives both N+3600000. With neither, both stay
     * 0.
     */
    public static Cache.Entry buildCacheEntry(NetworkResponse response) {
        // Read once so the soft and hard expiries share the same base time.
        long now = System.currentTimeMillis();

        Map<String, String> headers = response.headers;
        long serverDate = 0;
        long lastModified = 0;
        long serverExpires = 0;
        long softExpire = 0;
        long finalExpire = 0;
        long maxAge = 0;
        long staleWhileRevalidate = 0;
        boolean hasCacheControl = false;
        boolean mustRevalidate = false;

        String serverEtag = null;
        String headerValue;

        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = parseHttpDate(headerValue);
        }

        headerValue = headers.get("Cache-Control");
        if (headerValue != null) {
            hasCacheControl = true;
            // Tokens are trimmed; a number that fails to parse is swallowed and leaves its value
            // at 0.
            String[] tokens = headerValue.split(",");
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i].trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    // no-cache or no-store means the response is not cached at all, so callers
                    // must handle a null result.
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        // 8 is the length of the "max-age=" prefix.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception e) {
                    }
                } else if (token.startsWith("stale-while-revalidate=")) {
                    try {
                        // 23 is the length of the "stale-while-revalidate=" prefix.
                        staleWhileRevalidate = Long.parseLong(token.substring(23));
                    } catch (Exception e) {
                    }
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
        }

        headerValue = headers.get("Expires");
        if (headerValue != null) {
            serverExpires = parseHttpDate(headerValue);
        }

        headerValue = headers.get("Last-Modified");
        if (headerValue != null) {
            lastModified = parseHttpDate(headerValue);
        }

        serverEtag = headers.get("ETag");

        // Any Cache-Control header wins over Expires; without max-age the entry is already stale
        // at "now".
        if (hasCacheControl) {
            softExpire = now + maxAge * 1000;
            finalExpire = mustRevalidate ? softExpire : softExpire + staleWhileRevalidate * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            softExpire = now + (serverExpires - serverDate);
            finalExpire = softExpire;
        }

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        entry.responseHeaders = headers;

        return entry;
    }

    /**
     * Parses the HTTP date format with Locale.US, so day and month names match whatever the device
     * locale is; a fresh formatter per call shares no state between threads. A parse failure
     * yields 0, which buildCacheEntry treats as absent.
     */
    public static long parseHttpDate(String date) {
        try {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Skips the first ";" segment (the media type) and returns the first "charset" value as
     * written, e.g. "text/html; charset=ISO-8859-1" gives "ISO-8859-1". The key match is
     * case-sensitive, segments without exactly one "=" are skipped, and a missing header or
     * parameter falls back to "UTF-8".
     */
    public static String getResponseCharset(Map<String, String> headers) {
        String contentTypeStr = headers.get("Content-Type");
        if (contentTypeStr != null) {
            String[] arr = contentTypeStr.split(";");
            for (int i = 1; i < arr.length; i++) {
                String[] arr_ = arr[i].trim().split("=");
                if (arr_.length != 2) {
                    continue;
                }
                if (arr_[0].equals("charset")) {
                    return arr_[1];
                }
            }
        }
        return "UTF-8";
    }

    /**
     * The comparison is case-sensitive, so "get" counts as neither GET nor HEAD and returns true.
     */
    public static boolean isNotGetOrHead(String method) {
        if (!method.equals("GET")
                && !method.equals("HEAD"))
            return true;
        else
            return false;
    }

    /**
     * Builds and shows the dialog at once; what each button does, and how forcedUpdate changes it,
     * is decided by the three listeners given the activity.
     */
    public static void showUpgradeDialog(Activity activity, String message, boolean forcedUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("Upgrade Notification");
        builder.setMessage(message)
                .setPositiveButton(android.R.string.yes, new MarketClickListener(activity))
                .setNegativeButton(android.R.string.no, new ClickDismissListener(forcedUpdate, activity))
                .setOnCancelListener(new CancelFinishListener(forcedUpdate, activity))
                .show();
    }

    /**
     * Binds to the Google Play services advertising ID service, waits for its binder, then makes
     * two raw transactions: the first reads the ID string and the second reads an int that becomes
     * the limit-tracking flag. It throws if the Play Store package is missing or the bind is
     * refused, and unbinds on every path after a successful bind.
     */
    public static ConfigEntry getAdvertisingIdInfo(Context context) throws Exception {
        // ServiceConnection callbacks, which supply the binder, arrive on the main thread, so
        // waiting for the binder there would never return.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        try {
            // Serves only as a presence probe; the lookup failure for a missing package is
            // rethrown to the caller.
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            throw e;
        }

        final BinderQueueConnection binderQueueConnection = new BinderQueueConnection(null);
        Intent localIntent = new Intent("com.google.android.gms.ads.identifier.service.START");
        localIntent.setPackage("com.google.android.gms");

        // Binds through the application context so the binding is not tied to the caller's
        // component; the finally block unbinds through the same context.
        boolean serviceConnected = context.getApplicationContext().bindService(localIntent, binderQueueConnection, Context.BIND_AUTO_CREATE);
        if (!serviceConnected) {
            throw new IOException("Google Play connection failed");
        }

        try {
            // a connection hands out its binder only once
            if (binderQueueConnection.connected) {
                throw new IllegalStateException();
            }
            // Marked before waiting, so a second attempt on the same connection fails instead of
            // waiting for a binder that will not come again.
            binderQueueConnection.connected = true;

            // Blocks until the connection supplies the service binder.
            IBinder binder = binderQueueConnection.binderQueue.take();

            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String advertId = null;

            try {
                // The interface token must name the remote interface for the service to accept the
                // call; readException rethrows any error the service reported.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(0x0001, data, reply, 0);
                reply.readException();
                advertId = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }

            boolean limitAdTracking = false;

            data = Parcel.obtain();
            reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                data.writeInt(1);
                binder.transact(0x0002, data, reply, 0);
                reply.readException();
                // Any non-zero int counts as true.
                limitAdTracking = (0 != reply.readInt()) ? true : false;
            } finally {
                reply.recycle();
                data.recycle();
            }
            return new ConfigEntry(advertId, limitAdTracking);
        } finally {
            // Runs even when a transaction throws, so the service binding is always released.
            context.getApplicationContext().unbindService(binderQueueConnection);
        }
    }

    /**
     * Takes the first line of /proc/meminfo, e.g. "MemTotal: 3882348 kB", and uses its second
     * token: 3882348 kB × 1024 gives bytes, and dividing by 1024 twice gives about 3791.4 MB. An
     * IOException yields -1.
     */
    public static double getTotalRamMb() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String total = reader.readLine();
            String[] totals = total.split("\\s+");
            double ret = Integer.valueOf(totals[1]) * 1024.0;
            reader.close();
            return ret / 1024 / 1024;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Multiplies as doubles, so large partitions cannot overflow; 2621440 available blocks of 4096
     * bytes gives 10.0 GB for the data partition.
     */
    public static double getAvailableStorageGb() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        double blockSize = statFs.getBlockSize();
        double availableBlocks = statFs.getAvailableBlocks();
        return (availableBlocks * blockSize) / 1024 / 1024 / 1024;
    }

    /**
     * Same calculation as the available size, but uses the total block count of the data
     * partition.
     */
    public static double getTotalStorageGb() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        double blockSize = statFs.getBlockSize();
        double totalBlocks = statFs.getBlockCount();
        return (totalBlocks * blockSize) / 1024 / 1024 / 1024;
    }

    /**
     * availMem is in bytes, so 2147483648 gives 2048.0 MB; any failure, including a missing
     * service, gives -1.
     */
    public static double getAvailableMemoryMb(Context context) {
        try {
            final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mi);
            final long availableMegs = mi.availMem;
            return (double) availableMegs / 1024 / 1024;
        } catch (Throwable t) {
            return -1;
        }
    }

    /**
     * Calls getSystemAvailableFeatures by reflection and writes one line per feature. A feature
     * with a null name describes the OpenGL ES version and is written as "GLEsVersion=" plus that
     * value. On failure, the lines already written stay, followed by the error message.
     */
    public static String getSystemFeaturesDump(Context context) {
        final StringBuilder sb = new StringBuilder();
        try {
            final PackageManager pm = context.getPackageManager();
            final Method getSystemAvailableFeatures = PackageManager.class.getMethod("getSystemAvailableFeatures");
            final Object[] features = (Object[]) getSystemAvailableFeatures.invoke(pm);
            for (Object feature : features) {
                String name = (String) feature.getClass().getField("name").get(feature);
                if (name != null) {
                    sb.append(name);
                } else {
                    String val = (String) feature.getClass().getMethod("getGlEsVersion").invoke(feature);
                    sb.append("GLEsVersion=").append(val);
                }
                sb.append("\n");
            }
        } catch (Throwable ex) {
            sb.append("Could not retrieve data: ").append(ex.getMessage());
        }
        return sb.toString();
    }

    /**
     * Checks the calling process or this one; when the permission is missing it shows an error
     * dialog built on the given context and returns false rather than throwing.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean hasPermission = (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("Error");
            alertDialogBuilder.setMessage("Library requires permission " + permission + "\n" + "Please add a \"uses-permission\" element in the \"AndroidManifest.xml\" />");
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            return false;
        }
        return true;
    }

    /**
     * Treats size as given at density 1.5: 30 becomes 60 at density 3.0 and stays 30 at 1.5, with
     * the fraction truncated.
     */
    public static int scaleForDensity(Context context, int size) {
        return (int) ((size / 1.5f) * context.getResources().getDisplayMetrics().density);
    }

    // Recursively walks the visible views and reports each opaque view's visible area,
    // relative to the coverage origin and scaled, to the coverage tracker.
    public static void traverseVisibleViews(Rect rootVisibleRect, View v, ViewCoverage viewCoverage, Rect globalVisibleRect) {
        Coverage cov = (Coverage) viewCoverage;
        if (cov == null) {
            throw new NullPointerException();
        }
        // When this test matches, the view and all its children are skipped, because they
        // contribute no coverage.
        boolean invisibleView = !v.isShown() || v.getAlpha() <= 0.0F || (v.getClass() == View.class && Coverage.isTransparent(v));
        if (invisibleView)
            return;

        boolean visible;
        // globalVisibleRect is a shared scratch buffer that each call, including the recursive
        // ones, overwrites; it is then clipped to the root's visible area.
        if (!v.isShown() || !v.getGlobalVisibleRect(globalVisibleRect, null)) {
            globalVisibleRect.setEmpty();
            visible = false;
        } else {
            visible = true;
        }
        if (visible && !globalVisibleRect.intersect(rootVisibleRect)) {
            globalVisibleRect.setEmpty();
        }
        if (globalVisibleRect.isEmpty()) {
            return;
        }

        // A transparent container covers nothing itself, so only its children are measured, in
        // child index order.
        if (v instanceof ViewGroup && Coverage.isTransparent((ViewGroup) v)) {
            ViewGroup container = (ViewGroup) v;
            for (int i = 0, size = container.getChildCount(); i < size; i++) {
                traverseVisibleViews(rootVisibleRect, container.getChildAt(i), viewCoverage, globalVisibleRect);
            }
        } else {
            // Converts global pixels into the tracker's sampled grid, e.g. global left 300,
            // cov.left 100 and sampleRatio 0.5 give 100; markCovered takes left, right, top,
            // bottom in that order.
            int left = (int) ((globalVisibleRect.left - cov.left) * cov.sampleRatio);
            int right = (int) ((globalVisibleRect.right - cov.left) * cov.sampleRatio);
            int top = (int) ((globalVisibleRect.top - cov.top) * cov.sampleRatio);
            int bottom = (int) ((globalVisibleRect.bottom - cov.top) * cov.sampleRatio);

            cov.markCovered(v, left, right, top, bottom);
        }
    }

    /**
     * A null argument fails the instanceof test and is ignored; close errors are swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable instanceof Closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns its argument so the check can be written inline in an expression.
     */
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);
        return obj;
    }

    /**
     * Reports null as an IllegalArgumentException rather than a NullPointerException.
     */
    public static void checkNotNull(Object reference, String error) {
        if (reference == null)
            throw new IllegalArgumentException(error);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so both throw.
     */
    public static void checkNotEmpty(String string, String error) {
        if (TextUtils.isEmpty(string))
            throw new IllegalArgumentException(error);
    }

    public static void logError(String message, Exception ex) {
        if (f.d.a.a.b.DebugSettings.errorLogging) {
            TextUtils.isEmpty(message);
        }
    }

    public static String dumpGetters(Class<?> deviceClass) {
        StringBuilder sb = new StringBuilder();
        for (final Method m : deviceClass.getMethods()) {
            if (m.getParameterTypes().length == 0 && (m.getName().startsWith("get")
                    || m.getName().startsWith("is")) && !m.getName().equals("getClass")) {
                try {
                    // 输出所有信息方法的返回值
                    sb.append(m.getName()).append('=').append(m.invoke(null)).append("\n");
                } catch (Throwable ignored) {
                }
            }
        }
        return sb.toString();
    }

    /**
     * The proxy implements the single interface through that interface's own class loader, and
     * every call goes to the handler built from the second class name and loader; a non-interface
     * is rejected before any proxy is made.
     */
    public static Object createDoubleClassLoaderProxy(Class<?> firstClassInterface, String secondClassName, ClassLoader secondClassLoader) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        if (!firstClassInterface.isInterface())
            throw new IllegalArgumentException(firstClassInterface + " should be interface");

        Object proxy = Proxy.newProxyInstance(firstClassInterface.getClassLoader(), new Class<?>[]{firstClassInterface},
                new DoubleClassLoaderProxyBuilder$DoubleClassLoaderInvocationHandler(firstClassInterface, secondClassName, secondClassLoader));

        return proxy;
    }

    @SuppressWarnings("unchecked")
    public static <T> Class<T> toJavaObjectType(KClass<T> kClass) {
        // The cast works for KClass instances that implement ClassBasedDeclarationContainer;
        // others throw ClassCastException.
        Intrinsics.checkNotNullParameter(kClass, "$this$javaObjectType");
        Class<T> jClass = (Class<T>) ((ClassBasedDeclarationContainer) kClass).getJClass();
        if (!jClass.isPrimitive())
            return jClass;

        // A primitive class maps to its wrapper, e.g. the int class gives Integer.class, and a
        // non-primitive class is returned unchanged.
        String name = jClass.getName();
        switch (name) {
            case "int":
                return (Class<T>) Integer.class;
            case "byte":
                return (Class<T>) Byte.class;
            case "char":
                return (Class<T>) Character.class;
            case "long":
                return (Class<T>) Long.class;
            case "void":
                return (Class<T>) Void.class;
            case "boolean":
                return (Class<T>) Boolean.class;
            case "float":
                return (Class<T>) Float.class;
            case "short":
                return (Class<T>) Short.class;
            case "double":
                return (Class<T>) Double.class;
        }
        return jClass;
    }

    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be invoked from the main thread.");
        }
    }

    /**
     * Checked in this order, so a session that was never started reports "not started" even if it
     * is marked finished.
     */
    public static void assertStartedAndNotFinished(AdSessionImpl session) {
        if (!session.started)
            throw new IllegalStateException("AdSession is not started");
        if (session.finished)
            throw new IllegalStateException("AdSession is finished");
    }

    /**
     * Same checks as assertStartedAndNotFinished, for the session type of the other package.
     */
    public static void assertStartedAndNotFinishedSession(f.d.a.a.b.d.AdSessionImpl session) {
        if (!session.started)
            throw new IllegalStateException("AdSession is not started");
        if (session.finished)
            throw new IllegalStateException("AdSession is finished");
    }

    /**
     * Throws for every context type other than NATIVE.
     */
    public static void assertNativeImpression(AdSessionImpl session) {
        AdSessionContextType adSessionType = session.adSessionContext.adSessionContextType;
        boolean isNativeSession = (AdSessionContextType.NATIVE == adSessionType);
        if (!isNativeSession) {
            throw new IllegalStateException("Impression event is not expected from the Native AdSession");
        }
    }

    public static void assertNativeImpressionSession(f.d.a.a.b.d.AdSessionImpl session) {
        f.d.a.a.b.d.AdSessionContextType adSessionContextType = session.adSessionContext.adSessionContextType;
        boolean isNativeSession = (f.d.a.a.b.d.AdSessionContextType.NATIVE == adSessionContextType);
        if (!isNativeSession) {
            throw new IllegalStateException("Impression event is not expected from the Native AdSession");
        }
    }

    /**
     * Requires exactly one element: an empty array throws NoSuchElementException and a longer one
     * throws IllegalArgumentException.
     */
    public static char singleChar(char[] chars) {
        Intrinsics.checkNotNullParameter(chars, "$this$single");
        int length = chars.length;
        if (length == 0)
            throw new NoSuchElementException("Array is empty.");
        if (length == 1)
            return chars[0];
        throw new IllegalArgumentException("Array has more than one element.");
    }

    public static void assertNotFinished(AdSessionImpl session) {
        if (session.finished) {
            throw new IllegalStateException("AdSession is finished");
        }
    }

    public static void assertNotFinishedSession(f.d.a.a.b.d.AdSessionImpl session) {
        if (session.finished) {
            throw new IllegalStateException("AdSession is finished");
        }
    }

    /**
     * For random-access lists, kept elements are compacted toward the front and the leftover tail
     * is then removed from the end backwards. For example, removing evens from [1,2,3,4] leaves
     * [1,3,3,4] with writeIndex 2, then removing indexes 3 and 2 gives [1,3]. Other lists are
     * filtered through their iterator. The result is true only if something was removed.
     */
    public static <T> boolean removeAllWhere(List<T> list, Function1<? super T, Boolean> predicate) {
        Intrinsics.checkNotNullParameter(list, "$this$removeAll");
        Intrinsics.checkNotNullParameter(predicate, "predicate");
        boolean modified = false;
        if (list instanceof RandomAccess) {
            Intrinsics.checkNotNullParameter(list, "$this$lastIndex");
            int lastIndex = list.size() - 1;
            int writeIndex = 0;
            if (lastIndex >= 0) {
                int readIndex = 0;
                do {
                    T element = list.get(readIndex);
                    if (!predicate.invoke(element).booleanValue()) {
                        if (writeIndex != readIndex)
                            list.set(writeIndex, element);
                        writeIndex++;
                    }
                    // The explicit break makes lastIndex inclusive, so the last element is tested
                    // too.
                    if (readIndex == lastIndex)
                        break;
                    readIndex++;
                } while (true);
            }
            // On this path, modified becomes true only when a tail is actually removed.
            if (writeIndex < list.size()) {
                Intrinsics.checkNotNullParameter(list, "$this$lastIndex");
                int removeIndex = list.size() - 1;
                if (removeIndex >= writeIndex)
                    do {
                        list.remove(removeIndex);
                        if (removeIndex == writeIndex)
                            break;
                        removeIndex--;
                    } while (true);
                modified = true;
            }
        } else {
            // KMappedMarker marks Kotlin read-only collection types, which are rejected with a
            // ClassCastException instead of having elements removed through their iterator.
            if (list instanceof KMappedMarker) {
                ClassCastException exception = new ClassCastException(
                        list.getClass().getName() + " cannot be cast to " + "kotlin.collections.MutableIterable");
                TypeIntrinsics.throwCce(exception);
                throw exception;
            }
            Iterator<T> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (predicate.invoke(iterator.next()).booleanValue()) {
                    iterator.remove();
                    modified = true;
                }
            }
        }
        return modified;
    }

    /**
     * Same rule as checkNotEmpty: null or "" throws.
     */
    public static void checkNotEmptyArg(String value, String defaultMsg) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(defaultMsg);
        }
    }

    /**
     * Same rule as checkNotNull: null throws IllegalArgumentException.
     */
    public static void requireNotNullArg(Object value, String defaultMsg) {
        if (value == null) {
            throw new IllegalArgumentException(defaultMsg);
        }
    }

    /**
     * Returns null only when the view is attached, VISIBLE and not fully transparent; otherwise it
     * returns a reason string. The attachment check runs only from KitKat on, where
     * isAttachedToWindow exists.
     */
    public static String getVisibilityReasonCopy(View targetView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !targetView.isAttachedToWindow()) {
            return "notAttached";
        }
        switch (targetView.getVisibility()) {
            case View.GONE:
                return "viewGone";
            case View.INVISIBLE:
                return "viewInvisible";
            case View.VISIBLE:
                return (targetView.getAlpha() == 0.0F) ? "viewAlphaZero" : null;
            default:
                return "viewNotVisible";
        }
    }

    /**
     * Gives the same results as getVisibilityReasonCopy for every input.
     */
    public static String getVisibilityReason(View targetView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !targetView.isAttachedToWindow()) {
            return "notAttached";
        }
        switch (targetView.getVisibility()) {
            case View.GONE:
                return "viewGone";
            case View.INVISIBLE:
                return "viewInvisible";
            case View.VISIBLE:
                return (targetView.getAlpha() == 0.0F) ? "viewAlphaZero" : null;
            default:
                return "viewNotVisible";
        }
    }

    // 断言
    public static final int checkRadix(int radix) {
        // The inclusive range 2 to 36 equals Character.MIN_RADIX to MAX_RADIX; 16 is returned,
        // while 37 throws with the message "radix 37 was not in valid range 2..36".
        boolean isValidRadix = 2 <= radix && 36 >= radix;
        if (isValidRadix) {
            return radix;
        } else {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new IntRange(2, 36));
        }
    }

    /**
     * A null result cannot tell an empty array apart from one whose first element is null.
     */
    public static final <T> T firstOrNullArray(T[] array) {
        Intrinsics.checkNotNullParameter(array, "$this$firstOrNull");
        return (array.length == 0) ? null : array[0];
    }

    /**
     * The two tests differ, e.g. a non-breaking space is a space char but not whitespace, so it
     * still counts as blank.
     */
    public static final boolean isBlankChar(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    /**
     * Maps by ordinal, so the result depends on the declaration order of UnityAdsError; only
     * ordinals 2, 3 and 9 get specific codes.
     */
    public static MoPubErrorCode toMoPubErrorCode(UnityAds.UnityAdsError error) {
        int ordinal = error.ordinal();
        if (ordinal == 2)
            return MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
        if (ordinal == 3)
            return MoPubErrorCode.VIDEO_PLAYBACK_ERROR;
        if (ordinal == 9)
            return MoPubErrorCode.NETWORK_INVALID_STATE;
        return MoPubErrorCode.UNSPECIFIED;
    }

    public static final boolean equalsChar(char ch, char other, boolean ignoreCase) {
        if (ch == other) {
            return true;
        } else if (!ignoreCase) {
            return false;
        } else {
            // Upper case is compared first and lower case second, so letters whose upper-case
            // forms differ but whose lower-case forms match still count as equal.
            return (Character.toUpperCase(ch) == Character.toUpperCase(other) || Character.toLowerCase(ch) == Character.toLowerCase(other));
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings({"RedundantCast", "unchecked"})
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // Erasure makes this cast a no-op at run time, so the original throwable is thrown
        // unchanged; the RuntimeException return type only lets callers write "throw
        // rethrowUnchecked(...)".
        throw (T) throwable;
    }

    /**
     * With a positive divisor the result lies in [0, divisor): -7 gives remainder -1 and then 2,
     * while 7 gives 1. A divisor of 0 throws ArithmeticException.
     */
    public final static int positiveMod(int dividend, int divisor) {
        final int mod = dividend % divisor;
        return mod >= 0 ? mod : mod + divisor;
    }

    /**
     * With no cause, any close failure propagates, and checked ones are rethrown unchecked. With a
     * cause, a close failure is attached to the cause as suppressed and swallowed, so the caller's
     * original exception stays primary.
     */
    public static final void closeAndAddSuppressed(Closeable closeable, Throwable cause) {
        try {
            if (cause == null) {
                closeable.close();
            } else {
                try {
                    closeable.close();
                } catch (Throwable exception) {
                    Intrinsics.checkNotNullParameter(cause, "$this$addSuppressed");
                    Intrinsics.checkNotNullParameter(exception, "exception");
                    // Throwable.addSuppressed rejects self-suppression, so a close that rethrows
                    // the cause itself is not added.
                    if (cause != exception) {
                        ExceptionsKt.addSuppressed(cause, exception);
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Sizes a hash map for cap entries at load factor 0.75, e.g. 12 gives 12/0.75+1 = 17, and 2
     * gives 3. Negative values pass through unchanged, and from 2^30 upward the result is
     * Integer.MAX_VALUE.
     */
    public static final int growCapacity(int cap) {
        if (cap < 0)
            return cap;

        if (cap < 3)
            return cap + 1;

        if (cap < 1073741824) {
            float f = cap / 0.75F + 1.0F;
            return (int) f;
        }

        return Integer.MAX_VALUE;
    }

    public static final <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultValue) {
        Intrinsics.checkNotNullParameter(iterable, "$this$collectionSizeOrDefault");
        // Only a Collection knows its size without iterating, so other iterables get defaultValue.
        return iterable instanceof Collection<?> ? ((Collection<?>) iterable).size() : defaultValue;
    }

    /**
     * Collections answer through their own contains; other iterables are scanned with null-safe
     * equality, and the index counter throws instead of wrapping past Integer.MAX_VALUE.
     */
    public static final <T> boolean containsItem(Iterable<? extends T> iterable, T element) {
        Intrinsics.checkNotNullParameter(iterable, "$this$contains");
        if (iterable instanceof Collection) {
            return ((Collection<?>) iterable).contains(element);
        }
        Intrinsics.checkNotNullParameter(iterable, "$this$indexOf");
        int index;
        if (iterable instanceof List) {
            index = ((List<?>) iterable).indexOf(element);
        } else {
            index = -1;
            int position = 0;
            for (T item : iterable) {
                if (position < 0) {
                    throw new ArithmeticException("Index overflow has happened.");
                }
                if (Intrinsics.areEqual(element, item)) {
                    index = position;
                    break;
                }
                position++;
            }
        }
        return index >= 0;
    }
}
