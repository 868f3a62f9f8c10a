/*
 * Opens a URL in the first installed app named in packageNames. If none of them is installed, it
 * opens the market page of the first listed package when goStore is set, and otherwise lets the
 * system pick a viewer. With an empty list it opens the URL directly. Returns true once an
 * activity is started, and false on any exception.
 */
package app.ad.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

/** * This class allows to open an URL into the device. */
public class MarketLauncher {

	/**
	 * Shared static candidate list, tried in order; callers fill it before openUrl.
	 */
	public static ArrayList<String> packageNames = new ArrayList<String>();

	public static boolean openUrl(Context context, boolean goStore, String url) {

		try {

			// The context must be an Activity; any other type throws, and the method returns
			// false.
			Activity activity = (Activity) context;

			boolean notFound = false;
			boolean appFound = false;

			if (packageNames.size() > 0) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				PackageManager manager = context.getPackageManager();

				for (int i = 0; i < packageNames.size(); i++) {

					if ("".equals(packageNames.get(i).trim()))
						continue;

					String packageName = packageNames.get(i);

					try {
						// Throws when the package is not installed, which moves the loop to the
						// next candidate.
						manager.getPackageInfo(packageName,
								PackageManager.GET_ACTIVITIES);

						intent.setPackage(packageName.trim());
						intent.setData(Uri.parse(url));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						activity.startActivity(intent);

						appFound = true;
						break;
					} catch (Exception e) {
						Log.getStackTraceString(e);
					}

				}

				if (!appFound) {
					notFound = true;
				}

			} else {

				// No package candidates: open the url directly
				activity.startActivity(new Intent(
						"android.intent.action.VIEW", Uri.parse(url))
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

				return true;
			}

			if (notFound) {

				if (goStore) {

					String packageName = packageNames.get(0);

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id="
							+ packageName));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					activity.startActivity(intent);

					return true;

				}

				Intent viewIntent = new Intent(
						"android.intent.action.VIEW", Uri.parse(url))
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(viewIntent);

				return true;
			}

		} catch (Exception e) {
			Log.getStackTraceString(e);
		}

		return false;
	}

}
