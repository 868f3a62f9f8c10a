/*
 * Builds the measurement session for an HTML ad shown in a WebView. It wraps the view directly in
 * an HTML session context, and unlike the other trackers it reads neither the verification list
 * nor the downloaded script content. A view that is not a WebView, or any exception while
 * building, gives null, and attachView then leaves the ad unmeasured.
 */
package app.cylalix.tracker;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import f.d.a.a.a.d.AdSession;
import f.d.a.a.a.d.AdSessionConfiguration;
import f.d.a.a.a.d.AdSessionContext;
import f.d.a.a.a.d.AdSessionContextType;
import f.d.a.a.a.d.CreativeType;
import f.d.a.a.a.d.ImpressionType;
import f.d.a.a.a.d.Owner;
import f.d.a.a.a.d.Partner;

public class WebViewTracker extends OmAdTracker {

    public WebViewTracker(Context context){
        super(context);
        logTag = "OMBanner_Webview";
    }

    @Override
    public AdSession createAdSession(View view) {
        AdSessionContext adContext = null;
        AdSessionConfiguration adSessionConfiguration = null;
        AdSession session = null;
        String partnerName = "Acmeads";
        String partnerVersion = this.partnerVersion;

        try {
            Partner partner = Partner.createPartner(partnerName, partnerVersion);

            // Any other kind of view leaves the context and configuration null, so the null check
            // below returns no session.
            if(view instanceof WebView) {
                WebView adView = ((WebView) view);

                f.d.a.a.a.i.Preconditions.checkNotNull(partner, "Partner is null");
                f.d.a.a.a.i.Preconditions.checkNotNull(adView, "WebView is null");

                String customReferenceData = "";
                // An HTML context takes the web view itself in place of script content and
                // verification resources, which is why both of those are null.
                adContext = new AdSessionContext(
                        partner,
                        adView,
                        null,
                        null,
                        customReferenceData,
                        "",
                        AdSessionContextType.HTML);

                // These are the same display settings as the native display tracker: impressions
                // are counted from the start of rendering and owned natively, and no party owns
                // media events.
                adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
                        CreativeType.HTML_DISPLAY,
                        ImpressionType.BEGIN_TO_RENDER,
                        Owner.NATIVE,
                        Owner.NONE,
                        false
                );
            }

            if(adContext == null || adSessionConfiguration ==null){
                session = null;
            }else{
                session = AdSession.createAdSession(adSessionConfiguration, adContext);
            }

            String message =logTag+"  adSessionContext: "+adContext;
            message =logTag+"  adSessionConfiguration: "+adSessionConfiguration;
            message =logTag+"  session : "+session;
        }catch(Exception e){

        }

        // An exception from creating the partner, context, configuration or session is swallowed,
        // and session is then still null.
        return session;
    }
}
