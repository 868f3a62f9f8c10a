package ads.callback;

import android.view.View;

/**
 * Interface for handling events of a particular ad view: failures with an error code, the
 * chargeable banner type and clicks.
 */
public interface AdEventListener {
    /**
     * Each callback receives the ad view the event belongs to.
     */
    void onFailedToReceive(View view, int errorCode);
    void onChargeableBannerType(View view, boolean isChargable);
    void onAdClick(View view);
}
