/*
 * Holds a lazily created single instance, built under double-checked locking on a volatile field,
 * with an enabled flag that defaults to false.
 */
package com.torbebex.ad;

public final class TorbebexAdException {
	public volatile static TorbebexAdException instance = null;

	public static TorbebexAdException adException() {
		if (instance == null) {
			synchronized (TorbebexAdException.class) {
				if (instance == null)
					instance = new TorbebexAdException();
			}
		}
		return instance;
	}
	
	public boolean enabled = false;

	public boolean isEnabled() {
		return enabled;
	}
	
	public String getVersion(){
		return "1.0.0";
	}
}
