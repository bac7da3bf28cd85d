/* Stand-in for Google Mobile Ads: why a load failed (see AdServer). */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code) {
        super(code);
    }
}
