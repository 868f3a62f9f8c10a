// Stand-in: the measurement SDK's ad session context; adSessionContextType is its context type,
// webView the web view of an HTML session, verificationScriptResources the scripts of a native
// session.
package f.d.a.a.a.d;

import android.webkit.WebView;

import java.util.List;

public class AdSessionContext {
    public final AdSessionContextType adSessionContextType;
    public WebView webView;
    public List<VerificationScriptResource> verificationScriptResources;

    public AdSessionContext(AdSessionContextType type) {
        this.adSessionContextType = type;
    }

    public AdSessionContext(Partner partner, WebView webView, String omidJsScriptContent, List<VerificationScriptResource> verificationScriptResources, String contentUrl, String customReferenceData, AdSessionContextType type) {
        this(type);
        this.webView = webView;
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent, List<VerificationScriptResource> verificationScriptResources, String contentUrl, String customReferenceData) {
        AdSessionContext context = new AdSessionContext(AdSessionContextType.NATIVE);
        context.verificationScriptResources = verificationScriptResources;
        return context;
    }
}
