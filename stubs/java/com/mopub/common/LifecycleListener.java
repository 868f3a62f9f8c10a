// Stand-in: MoPub's listener of the activity lifecycle that a mediated network may hand over.
package com.mopub.common;

/**
 * Declares none of MoPub's lifecycle callbacks.
 */
public interface LifecycleListener {
}
