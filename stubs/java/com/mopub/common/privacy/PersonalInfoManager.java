// Stand-in: MoPub's consent manager: whether GDPR applies (null: not known yet) and the user's
// consent; personal information may be collected with explicit consent or where GDPR does not apply.
package com.mopub.common.privacy;

public class PersonalInfoManager {
    public Boolean gdprApplies;
    public ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    public final ConsentData consentData = new ConsentData();

    public Boolean gdprApplies() {
        return gdprApplies;
    }

    public ConsentStatus getPersonalInfoConsentStatus() {
        return consentStatus;
    }

    /**
     * Unlike MoPub's, explicit yes counts here even while gdprApplies is null.
     */
    public boolean canCollectPersonalInformation() {
        return consentStatus == ConsentStatus.EXPLICIT_YES || Boolean.FALSE.equals(gdprApplies);
    }
}
