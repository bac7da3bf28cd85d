/*
 * Provides the base AdsInterface implementation, whose hooks do nothing, along with the shared
 * ad-load listeners and a factory that chooses the helper type. The Google and Facebook listeners
 * report load results to adsHolder, but only while that holder exists and is active. Before they
 * can report anything, createAdsView or ReCreateAdView must set adsHolder. The static flags
 * ads_multiple_requests_banner and ads_multiple_requests_interstitial switch on multi-ID fallback,
 * and Ads3Interstitial reads the second of them.
 */
package com.galsatix.spider1.ads;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class AdsHelperBase implements AdsInterface {
    public static final String TAG = "main__ads";

    /**
     * Set only by createAdsHelper once a positive stored value is found; it stays null for a
     * missing or non-positive value and for one that AdsType.parse cannot map.
     */
    private static AdsType currentAdsType;
    protected AdsHolderInterface adsHolder;

    private static final String prefCurrentAdsType = "prefCurrentAdsType";

    public static boolean ads_multiple_requests_banner, ads_multiple_requests_interstitial;
    private Boolean IsAdsLoaded;
    protected AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if (adsHolder != null && adsHolder.isActive()) {
                Log.i(TAG, "AdListener onAdLoaded");
                // The helper's own onAdsLoaded hook runs before the holder receives the view.
                onAdsLoaded(adsHolder.getContext());
                adsHolder.onAdsLoaded(getAdsView());
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            Log.i(TAG, "AdListener onAdFailedToLoad: " + loadAdError.getCode() + ", " + adsHolder);
            if (adsHolder != null && adsHolder.isActive()) {
                // Error code 1000 is passed on as non-fatal, and every other code as fatal.
                adsHolder.onAdFailedToLoad2(getAdsView(), loadAdError.getCode() != 1000);
            } else {
                Log.i(TAG, "onAdFailedToLoad out");
            }
        }
    };
    protected com.facebook.ads.AdListener adFacebookListner = new com.facebook.ads.AdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            Log.i("main_f", "onAdLoaded");
            if (adsHolder != null && adsHolder.isActive()) {
                onAdsLoaded(adsHolder.getContext());
                adsHolder.onAdsLoaded(getAdsView());
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Log.i("main_f", "onError: " + adError.getErrorMessage() + ", code=" + adError.getErrorCode());
            if (adsHolder != null && adsHolder.isActive()) {
                // Every Facebook load error is reported as fatal.
                adsHolder.onAdFailedToLoad2(getAdsView(), true);
            } else {
                Log.i(TAG, "onAdFailedToLoad out");
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };

    public static AdsType getCurrentAdsType() {
        return currentAdsType;
    }

    @Override
    public AdsType getAdsType() {
        return AdsType.Support6;
    }

    @Override
    public void onStartInputView(Context context) {
        // Sets the flag only on the first call; after that it keeps its value.
        if (IsAdsLoaded == null) IsAdsLoaded = true;
    }

    @Override
    public void onFinishInputView(Context context) {
    }

    @Override
    public boolean onAdFailedToLoad(AdsHolderInterface adsHolder) {
        return false;
    }

    @Override
    public void onAdsLoaded(Context context) {
    }

    @Override
    public void callRequest(AdsHolderInterface adsHolder, AdRequest adRequest) {
    }

    @Override
    public void freeView() {
    }

    /**
     * Records the holder for the listeners. In this class no view is created, so null is returned.
     */
    public View createAdsView(AdsHolderInterface adsHolder) {
        this.adsHolder = adsHolder;
        return null;
    }

    public View ReCreateAdView(AdsHolderInterface adsHolder) {
        this.adsHolder = adsHolder;
        return createAdsView(adsHolder);
    }

    /**
     * Returns null in this class, so the listeners above give holders a null view.
     */
    public View getAdsView() {
        return null;
    }

    public static AdsHelperBase createAdsHelper(Context context, AdsHelperBase lastAdsHelper) {
        // When no type is stored the default is -1, which takes the Ads6Helper branch below.
        int i = PreferenceManager.getDefaultSharedPreferences(context).getInt(prefCurrentAdsType, -1);
        Log.i(TAG, "adsTypeInt=" + i);
        if (i <= 0) return new Ads6Helper();
        AdsType adsType = AdsType.parse(i);
        currentAdsType = adsType;
        // A stored value that cannot be parsed also falls back to Ads6Helper.
        if (adsType == null) return new Ads6Helper();
        return AdsType.create(adsType);
    }
}
