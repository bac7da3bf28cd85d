/* Stand-in for Google Mobile Ads: the SDK's state once started (see AdServer). */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
