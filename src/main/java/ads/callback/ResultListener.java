/*
 * Callback delivering a single ConfigEntry result once it is available.
 */
package ads.callback;

import app.ad.support.ConfigEntry;

public interface ResultListener {
    void onResult(ConfigEntry configEntry);
}
