package app.ad.support;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

	/**
	 * The Preferences.
	 */
	public SharedPreferences preferences;

	/**
	 * Instantiates a new preference store.
	 * 
	 * @param context
	 *            the android context
	 */
	public PreferenceStore(final Context context) {

		super();

		this.preferences = null;

		// Opens the app-private "Mezzo_Preference" file. Every instance reads and writes the same
		// preferences.
		this.preferences = context.getSharedPreferences(
				"Mezzo_Preference",
				Context.MODE_PRIVATE);
	}
}
