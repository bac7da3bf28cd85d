/*
 * Loads and shows an app-open ad whenever the app returns to the foreground. The process
 * lifecycle's ON_START drives showAdIfAvailable. The activity callbacks keep currentActivity
 * pointing at the latest started or resumed activity, so the ad has a host. The ad is cached in
 * appOpenAd together with its load time and orientation. It is shown only if it is under four
 * hours old, was loaded in the current orientation, and no other full-screen ad or skip flag
 * blocks it. A dismissal, a failed show, or an unavailable ad each requests the next one through
 * fetchAd.
 */
package com.galsatix.spider1;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.galsatix.spider1.ads.Ads3Interstitial;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static final String LOG_TAG = "main AppOpenManager";
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";// AppOpen
    private static final String AD_UNIT_ID_DEBUG = "ca-app-pub-3940256099942544/3419835294";

    private final AppApplication myApplication;
    /**
     * Last activity started or resumed, passed to show() as the host; cleared when any activity is
     * destroyed and by stop().
     */
    private Activity currentActivity;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Wall-clock milliseconds when appOpenAd arrived. It is 0 until the first load, which does no
     * harm because isAdAvailable checks appOpenAd first.
     */
    private long loadTime = 0;
    /**
     * Orientation the cached ad was requested in. It is set when the request is sent, not when it
     * finishes, and is compared in showAdIfAvailable.
     */
    private int loadOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    /**
     * When set, the next foreground ON_START is swallowed without showing or fetching, and the
     * flag clears itself, so exactly one return is skipped.
     */
    public static boolean disableOnce;

    /**
     * Only the activity callbacks are removed; the process lifecycle observer added in the
     * constructor stays registered, so onStart keeps firing.
     */
    public void stop() {
        myApplication.unregisterActivityLifecycleCallbacks(this);
        currentActivity = null;
    }

    public AppOpenManager(AppApplication myApplication) {
        this.myApplication = myApplication;
        disableOnce = false;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        // ON_START of the process lifecycle fires when the app as a whole comes to the foreground,
        // not once per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * LifecycleObserver methods
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (disableOnce) {
            disableOnce = false;
            return;
        }

        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Utility method to check if ad was loaded less than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Example with numHours 4: the limit is 3,600,000 × 4 = 14,400,000 ms. An ad loaded 3 h 59
        // min ago passes; one loaded exactly 4 h ago fails, since the test is strict.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Forwards every paid event of the app-open ad to MainActivity.logPaidEvent with the label
     * AppOpen.
     */
    private OnPaidEventListener onPaidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue adValue) {
            MainActivity.logPaidEvent(adValue, "AppOpen");
        }
    };

    /**
     * Request an ad.
     */
    public void fetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }

        // A fresh callback is built per request. On success it stores the ad, hooks revenue
        // reporting and stamps loadTime.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);

                        appOpenAd = ad;
                        appOpenAd.setOnPaidEventListener(onPaidEventListener);
                        loadTime = (new Date()).getTime();
                    }

                    /**
                     * Called when an app open ad has failed to load.
                     *
                     * @param loadAdError the error.
                     */
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // On failure nothing is stored, so appOpenAd stays null and the next
                        // onStart takes the else branch of showAdIfAvailable and requests again.
                        super.onAdFailedToLoad(loadAdError);
                    }
                };
        AdRequest request = getAdRequest();
        // A portrait configuration maps to the portrait ad format; every other configuration,
        // including square or undefined, requests landscape.
        int curOrientation = myApplication.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT
                : AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE;

        loadOrientation = curOrientation;
        AppOpenAd.load(
                myApplication,
                AD_UNIT_ID,
                request,
                curOrientation,
                loadCallback);
    }

    /**
     * ActivityLifecycleCallback methods
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared whichever activity is destroyed, so the reference does not outlive its activity.
        currentActivity = null;
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            try {
                //handle orientation change
                int curOrientation = myApplication.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                        ? AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT
                        : AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE;

                // An ad loaded for the other orientation is discarded and a new one is requested
                // for the current orientation; nothing is shown this time.
                if (loadOrientation != curOrientation) {
                    Log.w("main",  "sceep AppOpen, cur=" + curOrientation + ", loadOrientation=" + loadOrientation);
                    appOpenAd = null;
                    fetchAd();
                    return;
                }
                MainActivity main = MainActivity.getActivity();
                // Nothing is shown until MainActivity exists and reports ads initialized; the
                // cached ad is kept for a later start.
                if (main == null || !MainActivity.isAdsInited) {
                    return;
                }
                // One-shot skip set on MainActivity: it is cleared here, so only this foreground
                // return is skipped, and the ad stays cached.
                if (main.isSkeepOpenAd) {
                    main.isSkeepOpenAd = false;
                    Log.w("main", "sceep AppOpen, isSkeepOpenAd=true");
                    return;
                }
            } catch (Exception e) {
                // If any of the checks above throws, the error is logged and execution continues
                // to the show below.
                Log.e("main", "showAdIfAvailable failed", e);
            }

            // Prevents showing on top of an interstitial already on screen; the cached ad stays
            // for later.
            if(Ads3Interstitial.isShowing){
                return;
            }

            Log.d(LOG_TAG, "Will show ad.");

            // The callback keeps isShowingAd in step with the screen and replaces a used ad by
            // starting a new fetch.
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // A failed ad is dropped and a new one requested, as on dismissal.
                            appOpenAd = null;
                            fetchAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // isShowingAd becomes true only once the SDK reports the ad on screen,
                            // not when show() is called.
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            Log.d(LOG_TAG, "Can not show ad.");

            // Reached when there is no ad, the ad has expired, or an ad is already showing. In the
            // last case fetchAd returns early while the cached ad is still valid.
            fetchAd();
        }
    }

    /**
     * Static, so the showing state is shared across any manager instances.
     */
    private static boolean isShowingAd = false;
}
