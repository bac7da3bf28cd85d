/* Stand-in for Google Mobile Ads: the SDK's start (see AdServer). */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Always completes here, with a status of no adapters.
        AdServer.later(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }
}
