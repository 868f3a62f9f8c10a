package app.ad.support;

/**
 * Immutable holder of one string value. Only the value is stored from the constructor arguments.
 */
public final class ConfigEntry {

	/**
	 * The value of this entry.
	 */
	public final String value;

	/**
	 * Construct a new <code>ConfigEntry</code> instance.
	 * 
	 * @param value
	 *            the value
	 */
	public ConfigEntry(final String value, final boolean isCacheable) {

		this.value = value;
	}
}
