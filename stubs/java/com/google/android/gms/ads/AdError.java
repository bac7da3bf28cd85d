/* Stand-in for Google Mobile Ads: an error with its code (see AdServer). */
package com.google.android.gms.ads;

public class AdError {
    private final int code;

    public AdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
