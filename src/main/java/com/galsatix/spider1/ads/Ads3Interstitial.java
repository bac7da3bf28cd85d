/*
 * Loads interstitial ads through the Google Mobile Ads SDK, hands each loaded ad to MainActivity
 * and retries along a fallback list when a load fails. callRequest and callRequestNew pick an ad
 * unit ID and post InterstitialAd.load through the activity's runOnGLThread. The load callback
 * stores the ad on the activity and, on failure, walks CurrentList by bumping CurrentRating6Local.
 * SessionStart marks an outstanding request, so only that request's callback may change the chain.
 * Showing an ad starts a fresh request, and dismissing it resets the chain and loads again.
 */
package com.galsatix.spider1.ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galsatix.spider1.MainActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Ads3Interstitial {
    private static final String
            TAG = "main___inter3",
            SmartInterstitialS1 = "ca-app-pub-0000000000000000/0000000001",
            SmartInterstitialS2 = "ca-app-pub-0000000000000000/0000000002",
            SmartInterstitialS3 = "ca-app-pub-0000000000000000/0000000003",
            SmartInterstitialSingle = "ca-app-pub-0000000000000000/0000000004";
    public static final String Ads6CurrentRating = "SmartInterstitialCurrentRating";
    /**
     * Minimum spacing in milliseconds between the starts of two requests in a retry chain.
     */
    public static int CALL_TIMEOUT = 4000;
    /**
     * Fallback order: index 0 is tried first, and each failure moves one step down the list.
     */
    private final List<String> CurrentList = Arrays.asList(
            SmartInterstitialS3,
            SmartInterstitialS2,
            SmartInterstitialS1);
    /**
     * Failures so far in the current chain, from 0 to 2; it picks the CurrentList index and caps
     * retries.
     */
    int CurrentRating6Local = 0;
    private long startCall;
    private String adsId;
    /**
     * True from the moment a request is issued until its first load or failure callback, which
     * clears it.
     */
    private boolean SessionStart;
    private Timer callAdsRequest;

    /**
     * Static, so other code can check whether an interstitial is on screen; set on show and
     * cleared on dismiss.
     */
    public static boolean isShowing;

    /**
     * Starts a new chain at the first list entry, discarding the retry position of any earlier
     * chain.
     */
    public void callRequest(final MainActivity context) {
        CurrentRating6Local = 0;
        if (AdsHelperBase.ads_multiple_requests_interstitial) {
            adsId = CurrentList.get(0);
        } else {
            adsId = SmartInterstitialSingle;
        }
        Log.i(TAG, "adRequest Interstitial (first) S3 :" + adsId);
        SessionStart = true;
        startCall = System.currentTimeMillis();
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAd.load(context, adsId, context.getAdRequest(), interstitialAdLoadCallback);
            }
        });
    }

    OnPaidEventListener paidEventListenerInter = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue adValue) {
            MainActivity.logPaidEvent(adValue, "interstitial");
        }
    };

    InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd mInterstitialAd) {
            super.onAdLoaded(mInterstitialAd);
            Log.i(TAG, "onAdLoaded");

            // The ad is stored even when no request is marked pending, and the listeners are
            // attached to every loaded ad.
            MainActivity activity = MainActivity.getActivity();
            if (activity != null) {
                activity.interstitialLoaded = true;
                activity.mInterstitialAd = mInterstitialAd;
            }

            mInterstitialAd.setOnPaidEventListener(paidEventListenerInter);
            mInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);

            if (!SessionStart) {
                Log.i(TAG, "onAdsLoaded skeep");
                return;
            }

            SessionStart = false;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Handle the error
            super.onAdFailedToLoad(loadAdError);
            Log.i(TAG, "onAdFailedToLoad");

            if (!SessionStart) {
                Log.i(TAG, "onAdFailedToLoad skeep");
                return;
            }
            SessionStart = false;
            // In single-ID mode a failure ends the chain, and no retry is made.
            if (!AdsHelperBase.ads_multiple_requests_interstitial) return;

            // This allows at most three attempts per chain: a count of 0 retries with index 1, a
            // count of 1 retries with index 2, and a count of 2 stops.
            if (CurrentRating6Local < 2) {
                CurrentRating6Local++;

                long del = System.currentTimeMillis() - startCall;

                Log.i(TAG, "del=" + del);

                // Retries wait until CALL_TIMEOUT has passed since the failed request started. For
                // example, a failure 1500 ms in schedules the retry 2500 ms later, while a failure
                // after 5000 ms retries at once.
                if (del > CALL_TIMEOUT) {
                    callRequestNew();
                } else {
                    // Cancels any pending retry first, so that only one timer task is ever queued.
                    stopTimer();
                    callAdsRequest = new Timer();
                    callAdsRequest.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            callRequestNew();
                        }
                    }, CALL_TIMEOUT - del);
                }
            }
        }
    };
    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        public void onAdShowedFullScreenContent() {
            // Called when content is shown.
            isShowing = true;
            super.onAdShowedFullScreenContent();
            MainActivity activity = MainActivity.getActivity();
            if (activity != null) {
                activity.interstitialLoaded = false;
                // Showing consumes the ad, so the loaded flag is cleared and preloading of the
                // next ad starts at once.
                callRequest(activity);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when fullscreen content failed to show.
            super.onAdFailedToShowFullScreenContent(adError);
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            isShowing = false;
            // Called when fullscreen content is dismissed.
            MainActivity activity = MainActivity.getActivity();
            if (activity != null) {
                activity.interstitialLoaded = false;
                // Resets the chain so the reload starts again at list index 0.
                CurrentRating6Local = 0;
                callRequestNew();
            }
            super.onAdDismissedFullScreenContent();
        }
    };

    private void stopTimer() {
        try {
            if (callAdsRequest != null) {
                callAdsRequest.cancel();
                callAdsRequest = null;
            }
        } catch (Exception e) {
            Log.i(TAG, "stopTimer failed", e);
        }
    }

    private void callRequestNew() {
        MainActivity context = MainActivity.getActivity();
        if (context == null) {
            Log.i(TAG, "skip loadAds");
            return;
        }
        if (AdsHelperBase.ads_multiple_requests_interstitial) {
            // The clamp keeps the index within the three entries. The log label runs S3, S2, S1 as
            // i goes 0, 1, 2.
            int i = Math.min(CurrentRating6Local, CurrentList.size() - 1);
            adsId = CurrentList.get(i);
            Log.i(TAG, "adRequest Interstitial S" + (3 - i) + " :" + adsId);
        } else {
            adsId = SmartInterstitialSingle;
        }

        AdRequest adRequest = context.getAdRequest();
        // With no request available, SessionStart is left unchanged and nothing is loaded.
        if (adRequest == null) return;

        SessionStart = true;
        startCall = System.currentTimeMillis();

        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAd.load(context, adsId, adRequest, interstitialAdLoadCallback);
            }
        });
    }
}
