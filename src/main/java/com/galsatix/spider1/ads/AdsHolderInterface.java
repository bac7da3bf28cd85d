package com.galsatix.spider1.ads;

import android.content.Context;
import android.view.View;

/**
 * Callbacks through which an ad helper hands back loaded or failed views, gets a context, posts
 * work and checks whether the holder is active.
 */
public interface AdsHolderInterface {
    void onAdsLoaded(View adsView);

    void onAdFailedToLoad2(View adsView, boolean isFatalError);

    void ReCreateAdView(View adsView);

    Context getContext();

    void runOnGLThread(Runnable r);

    boolean isActive();
}
