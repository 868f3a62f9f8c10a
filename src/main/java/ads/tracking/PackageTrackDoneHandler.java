/*
 * Ends a package tracking step. Every message it receives first calls the callback's onFailure,
 * which lets PrefStore's caller go on, and then the message is handled as usual.
 */
package ads.tracking;

import android.os.Handler;
import android.os.Message;

/**
 * Calls callback on every message before normal handling, so callback must be non-null.
 */
public class PackageTrackDoneHandler extends Handler {

    public final PrefStore.TrackingCallback callback;

    public PackageTrackDoneHandler(PrefStore store, PrefStore.TrackingCallback cb) {
        callback = cb;
    }

    @Override
    public void dispatchMessage(Message msg) {
        callback.onFailure();
        super.dispatchMessage(msg);
    }
}
