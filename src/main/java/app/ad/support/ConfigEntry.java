package app.ad.support;

/**
 * Immutable holder of one string value and its flag (AdUtils.getAdvertisingIdInfo gives the ad id
 * and the device's limit-ad-tracking flag).
 */
public final class ConfigEntry {

	/**
	 * The value of this entry.
	 */
	public final String value;

	/**
	 * The flag given with the value.
	 */
	public final boolean isCacheable;

	/**
	 * Construct a new <code>ConfigEntry</code> instance.
	 * 
	 * @param value
	 *            the value
	 */
	public ConfigEntry(final String value, final boolean isCacheable) {

		this.value = value;
		this.isCacheable = isCacheable;
	}
}
