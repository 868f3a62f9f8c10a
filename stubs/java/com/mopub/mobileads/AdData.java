// Stand-in: MoPub's description of one ad a custom event loads (ad unit, size, server extras).
package com.mopub.mobileads;

import java.util.HashMap;
import java.util.Map;

public class AdData {
    public String adUnit;
    public Integer adWidth;
    public Integer adHeight;
    public Map<String, String> extras = new HashMap<String, String>();

    public String getAdUnit() {
        return adUnit;
    }

    public Integer getAdWidth() {
        return adWidth;
    }

    public Integer getAdHeight() {
        return adHeight;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
