/*
 * install registers a package named NAME with Robolectric's shadow package manager, then maps that
 * name to Resources over the packaged asset file, using the application's display metrics and
 * configuration. It returns the application context. Tests call it before building views that look
 * things up in that package; one test deletes the package again afterwards to see the dropdown
 * without it.
 */
package com.samsung.android.sdk.pen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Installs the pen SDK's package with the stand-in's placeholder images and strings (stubs/spen30,
 * packaged by the build into target/spen30.ap_), where the pen setting panel looks them up.
 */
public class SpenSdkPackage {
    public static final String NAME = "com.samsung.android.sdk.spen30";

    public static Context install() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo sdk = new PackageInfo();
        sdk.packageName = NAME;
        sdk.applicationInfo = new ApplicationInfo();
        sdk.applicationInfo.packageName = NAME;
        shadowOf(context.getPackageManager()).installPackage(sdk);
        AssetManager assets = new AssetManager();
        // The path is relative, so it is resolved against the directory the tests run in.
        assets.addAssetPath("target/spen30.ap_");
        Resources app = context.getResources();
        // The map is reached statically; each call puts a new Resources for NAME in place of any
        // earlier one.
        ShadowPackageManager.resources.put(NAME, new Resources(assets, app.getDisplayMetrics(), app.getConfiguration()));
        return context;
    }
}
