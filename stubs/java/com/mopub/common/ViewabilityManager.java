// Stand-in: MoPub's viewability switch; nothing here turns viewability off.
package com.mopub.common;

public class ViewabilityManager {
    public static boolean isViewabilityEnabled() {
        return true;
    }
}
