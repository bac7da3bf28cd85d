/*
 * Stand-in for Google Mobile Ads (no served version has these calls): the ad server that the
 * other stand-in classes ask. It fills every ad unit id except those named in the system property
 * "ads.nofill" (a comma list), which fail with LoadAdError code 3 (no fill). Results arrive later
 * on the main looper, as the SDK's do.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.function.Consumer;

public final class AdServer {
    public static final String TAG = "Ads";
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdServer() {
    }

    public static void request(String adUnitId, Runnable filled, Consumer<LoadAdError> failed) {
        boolean noFill = listed("ads.nofill", adUnitId);
        Log.i(TAG, "request " + adUnitId + (noFill ? ": no fill" : ": filled"));
        later(noFill ? () -> failed.accept(new LoadAdError(ERROR_CODE_NO_FILL)) : filled);
    }

    /** Whether the system property (a comma list) names this ad unit id. */
    static boolean listed(String property, String adUnitId) {
        return Arrays.asList(System.getProperty(property, "").split(",")).contains(adUnitId);
    }

    /** What one impression earns, as the paid event reports it. */
    public static AdValue impressionValue() {
        return new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", 1000);
    }

    public static void later(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
