/*
 * Looks up string resources by name in the com.samsung.android.sdk.spen30 package, whose resources
 * are fetched once in the constructor. If that package is missing, sdkResources stays null. Each
 * lookup then throws a NullPointerException, which is caught and logged, so it returns null.
 */
package ui.popup;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public class SpenStringResolver
{
    public Resources sdkResources = null;

    public SpenStringResolver(Context context)
    {
        try
        {
            this.sdkResources = context.getPackageManager().getResourcesForApplication("com.samsung.android.sdk.spen30");
        }
        catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

    }

    public String getStringResource(String stringResource)
    {
        String stringResourceValue = null;

        try
        {
            int stringResourceId = this.sdkResources.getIdentifier(stringResource, "string", "com.samsung.android.sdk.spen30");

            // A zero identifier means there is no string of that name, so null is returned without
            // calling getString.
            if(stringResourceId == 0)
            {
                return null;
            }

            stringResourceValue = this.sdkResources.getString(stringResourceId);
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
        }

        return stringResourceValue;
    }

}
