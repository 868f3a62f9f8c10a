/*
 * Builds the measurement session for a native display ad. It returns a session only when
 * verification scripts were added to the inherited list beforehand, and combines the shared
 * downloaded script content, those scripts and a display configuration in which no party owns
 * media events. Any failure while building yields null, and attachView then treats the ad as
 * unmeasured.
 */
package app.cylalix.tracker;

import android.content.Context;
import android.view.View;

import f.d.a.a.a.d.AdSession;
import f.d.a.a.a.d.AdSessionConfiguration;
import f.d.a.a.a.d.AdSessionContext;
import f.d.a.a.a.d.CreativeType;
import f.d.a.a.a.d.ImpressionType;
import f.d.a.a.a.d.Owner;
import f.d.a.a.a.d.Partner;

public class NativeDisplayTracker extends OmAdTracker {

    public NativeDisplayTracker(Context context){
        super(context);
    }

    @Override
    public AdSession createAdSession(View adContainerView) {
        boolean doesHaveVerificationScripts = false;
        AdSession session = null;
        AdSessionContext adContext = null;
        AdSessionConfiguration adSessionConfiguration = null;
        String partnerName = "Acmeads";
        String partnerVersion = this.partnerVersion;

        // Set only when addVerificationScripts has added at least one entry. The catch keeps a
        // failing size check from escaping, which leaves the flag false and the result null.
        try {
            if (verificationScripts.size() > 0) {
                doesHaveVerificationScripts = true;
            }
        } catch (Exception e) {
        }

        if (doesHaveVerificationScripts) {
            // The empty strings fill the content URL and custom reference data. Impressions are
            // counted from the start of rendering and are owned by the native side, and media
            // events have no owner because a display creative has no playback.
            try {
                //creating an AdSessionContext :
                adContext = AdSessionContext.createNativeAdSessionContext(
                        Partner.createPartner(partnerName, partnerVersion),
                        scriptContent,
                        verificationScripts,
                        "",
                        ""
                );

                //creating an AdSessionConfiguration
                adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
                        CreativeType.NATIVE_DISPLAY,
                        ImpressionType.BEGIN_TO_RENDER,
                        Owner.NATIVE,
                        Owner.NONE,
                        false
                );

                session = AdSession.createAdSession(adSessionConfiguration, adContext);
            }catch (Exception e){
                // A null result makes attachView skip both creating adEvents and registering the
                // view.
                return null;
            }

            try{
                String message =logTag+"  adSessionContext: "+adContext;
                message =logTag+"  adSessionConfiguration: "+adSessionConfiguration;
                message =logTag+"  session : "+session;
            }catch (Exception e){

            }

            return session;
        } else {
            return null;
        }
    }
}
