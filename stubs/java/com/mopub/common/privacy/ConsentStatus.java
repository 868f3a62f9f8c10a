// Stand-in: MoPub's consent states for personal information.
package com.mopub.common.privacy;

import java.util.Locale;

public enum ConsentStatus {
    /**
     * Lacks MoPub's DNT and POTENTIAL_WHITELIST states.
     */
    UNKNOWN, EXPLICIT_YES, EXPLICIT_NO;

    public String getValue() {
        return name().toLowerCase(Locale.US);
    }
}
