/*
 * Stand-in for Google Mobile Ads: what the interstitial and the app open ad share (see AdServer).
 * show() reports the ad showed, with its paid event, and then dismissed, on the main looper; no
 * screen is drawn. Ad unit ids named in the system property "ads.noshow" (a comma list) fail to
 * show instead, with AdError code 0 (internal error).
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.util.Log;

public abstract class FullScreenAd {
    private final String adUnitId;
    private OnPaidEventListener paidEventListener;
    private FullScreenContentCallback callback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidEventListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (AdServer.listed("ads.noshow", adUnitId)) {
            Log.i(AdServer.TAG, "show " + adUnitId + ": failed");
            AdServer.later(() -> {
                if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(0));
            });
            return;
        }
        Log.i(AdServer.TAG, "show " + adUnitId);
        AdServer.later(() -> {
            if (callback != null) callback.onAdShowedFullScreenContent();
            if (paidEventListener != null) paidEventListener.onPaidEvent(AdServer.impressionValue());
        });
        AdServer.later(() -> {
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
