// Stand-in: MoPub's record of the consent the user gave (policy and vendor list versions).
package com.mopub.common.privacy;

public class ConsentData {
    public boolean forceGdprApplies;
    public String consentedPrivacyPolicyVersion;
    public String consentedVendorListVersion;

    public boolean isForceGdprApplies() {
        return forceGdprApplies;
    }

    public String getConsentedPrivacyPolicyVersion() {
        return consentedPrivacyPolicyVersion;
    }

    public String getConsentedVendorListVersion() {
        return consentedVendorListVersion;
    }
}
