/* Stand-in for Google Mobile Ads: a banner's size in dp (see AdServer). */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** A banner as wide as asked (the view's width), with a tenth of the screen's height, 50 to 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The width is not kept, unlike the real AdSize.
        int screenHeight = context.getResources().getConfiguration().screenHeightDp;
        return new AdSize(Math.max(50, Math.min(90, screenHeight / 10)));
    }
}
