/* Stand-in for Google Mobile Ads: load results of banners and native ads (see AdServer). */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
