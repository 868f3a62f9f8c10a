// Stand-in: MoPub's activity lifecycle listener of an ad network adapter.
package com.mopub.common;

public interface LifecycleListener {
}
