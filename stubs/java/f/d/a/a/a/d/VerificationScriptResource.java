// Stand-in: the measurement SDK's verification script: vendor key, script URL and parameters.
package f.d.a.a.a.d;

import java.net.URL;

public class VerificationScriptResource {
    public final String vendorKey;
    public final URL resourceUrl;
    public final String parameters;

    public VerificationScriptResource(String vendorKey, URL resourceUrl, String parameters) {
        this.vendorKey = vendorKey;
        this.resourceUrl = resourceUrl;
        this.parameters = parameters;
    }
}
