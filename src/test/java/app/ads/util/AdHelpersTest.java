/*
 * Tests AdUtils helpers under Robolectric: the upgrade dialog's buttons, reading the advertising
 * id through a bound service, the permission check with its warning dialog, and the mapping of
 * UnityAds errors to MoPubErrorCode. Dialog tests click a button on the latest AlertDialog and
 * idle the looper so its handler runs. The advertising id is read on a worker thread while the
 * test thread keeps idling the main looper, because the helper refuses the main thread and Android
 * delivers service connection callbacks on the main thread.
 */
package app.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import app.ad.support.ConfigEntry;

import com.google.android.gms.ads.identifier.AdIdService;
import com.google.android.gms.ads.identifier.AdvertisingIdBinder;
import com.mopub.mobileads.MoPubErrorCode;
import com.unity3d.ads.UnityAds;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdHelpersTest {

    /**
     * A new activity per call keeps one click's outcome apart from the next; it is returned so the
     * caller can check its finishing state and started intents.
     */
    private static Activity clickUpgradeDialog(boolean forced, int button) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdUtils.showUpgradeDialog(activity, "Please update", forced);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void upgradeDialogOpensMarketOrFinishesWhenForced() {
        // The positive button opens the market page for the given package id and finishes the
        // activity.
        Activity yes = clickUpgradeDialog(false, DialogInterface.BUTTON_POSITIVE);
        Intent market = shadowOf(yes).getNextStartedActivity();
        assertEquals("market://details?id=com.samsung.android.sdk.spen30", market.getDataString());
        assertTrue(yes.isFinishing());

        // Declining finishes the activity only when the dialog is forced.
        assertFalse(clickUpgradeDialog(false, DialogInterface.BUTTON_NEGATIVE).isFinishing());
        assertTrue(clickUpgradeDialog(true, DialogInterface.BUTTON_NEGATIVE).isFinishing());
    }

    private static ConfigEntry adIdOffMainThread(Context context) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<ConfigEntry> future = executor.submit(() -> AdUtils.getAdvertisingIdInfo(context));
            // Idles the main looper up to 500 times, 10 ms apart (about 5 s), so the binding can
            // complete. future.get() then returns the value or rethrows the worker's failure as an
            // ExecutionException.
            for (int i = 0; i < 500 && !future.isDone(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return future.get();
        } finally {
            // shutdownNow interrupts the worker if it is still blocked.
            executor.shutdownNow();
        }
    }

    @Test
    public void advertisingIdComesFromTheBoundService() throws Exception {
        Application app = AdIdService.install("38400000-8cf0-11bd-b23e-10b96e40000d", true);

        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", adIdOffMainThread(app).value);
        // Exactly one connection was unbound after the read, so the helper releases its binding.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

        try {
            // On the test's main thread the helper throws IllegalStateException.
            AdUtils.getAdvertisingIdInfo(app);
            fail("main thread");
        } catch (IllegalStateException expected) {
        }
        // When the id service's action cannot be bound, the worker fails with an IOException
        // wrapped by the Future.
        shadowOf(app).declareActionUnbindable(AdvertisingIdBinder.ACTION);
        try {
            adIdOffMainThread(app);
            fail("unbindable");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof IOException);
        }
    }

    @Test
    public void checkPermissionWarnsWhenMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without CAMERA the check returns false and shows a warning dialog; once the permission
        // is granted it returns true.
        assertFalse(AdUtils.checkPermission(activity, Manifest.permission.CAMERA));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(AdUtils.checkPermission(activity, Manifest.permission.CAMERA));
    }

    @Test
    public void unityErrorsMapToMoPubCodes() {
        // Errors are picked by ordinal, so these checks depend on the enum's declaration order:
        // indexes 2, 3 and 9 map to specific codes and index 0 falls back to UNSPECIFIED.
        UnityAds.UnityAdsError[] errors = UnityAds.UnityAdsError.values();
        assertEquals(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR, AdUtils.toMoPubErrorCode(errors[2]));
        assertEquals(MoPubErrorCode.VIDEO_PLAYBACK_ERROR, AdUtils.toMoPubErrorCode(errors[3]));
        assertEquals(MoPubErrorCode.NETWORK_INVALID_STATE, AdUtils.toMoPubErrorCode(errors[9]));
        assertEquals(MoPubErrorCode.UNSPECIFIED, AdUtils.toMoPubErrorCode(errors[0]));
    }
}
