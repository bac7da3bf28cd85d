/*
 * The lifecycle contract for an ad helper: issue requests, react to load results, free its view
 * and follow input-view start and finish events.
 */
package com.galsatix.spider1.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface AdsInterface {
    boolean onAdFailedToLoad(AdsHolderInterface adsHolder);

    void onAdsLoaded(Context context);

    void callRequest(AdsHolderInterface adsHolder, AdRequest adRequest);

    void freeView();

    AdsType getAdsType();

    void onStartInputView(Context context);

    void onFinishInputView(Context context);
}
