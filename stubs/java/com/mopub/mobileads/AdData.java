// Stand-in: MoPub's data for one mediated ad load: the server extras, the ad unit and the size.
package com.mopub.mobileads;

import java.util.HashMap;
import java.util.Map;

public class AdData {
    public Map<String, String> extras = new HashMap<String, String>();
    public String adUnit;
    public Integer adWidth;
    public Integer adHeight;

    public Map<String, String> getExtras() {
        return extras;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public Integer getAdWidth() {
        return adWidth;
    }

    public Integer getAdHeight() {
        return adHeight;
    }
}
