/*
 * Picks and loads a banner or native ad from an ordered list of ad unit IDs supplied by a
 * subclass. It keeps a saved index into that list, which moves earlier after a success on the
 * first unit tried and later after the whole set of units fails. callRequest throttles calls,
 * builds the current unit plus up to two fallbacks in initCallBanners, makes sure the view carries
 * that unit ID and loads it. The callbacks onAdFailedToLoad and onAdsLoaded share the SessionStart
 * flag so each request is judged once: failures walk the fallback queue through callRequestNew,
 * and a completed load adjusts the index. The static isLandscape flag chooses between a native ad
 * shown in AdsNativeView2 and an AdView banner, and the native path reloads itself on a timer.
 */
package com.galsatix.spider1.ads;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.galsatix.spider1.FirebaseSettinsItem;
import com.galsatix.spider1.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AdsNHelper extends AdsHelperBase{
    public static final boolean TRACE_ADS = true;
    /**
     * Minimum spacing in milliseconds between the start of one load and a fallback load issued
     * after it fails.
     */
    public static int CALL_TIMEOUT = 2500;

    private AdView mAdView;
    /**
     * Time the last load was started; onAdFailedToLoad measures its wait against CALL_TIMEOUT from
     * here.
     */
    private long startCall = 0;
    /**
     * True while a load is outstanding; the first failure or load callback clears it, so any later
     * callback for the same request is ignored.
     */
    private boolean SessionStart = true;
    /**
     * Pending delayed fallback request, cancelled by stopTimer.
     */
    private Timer callAdsRequest = null;
    /**
     * Pending native reload scheduled by callNativeTimer.
     */
    private Timer callNativeRequest = null;

    /**
     * Saved index into getCurrentList of the first unit to try; clamped so that it and the next
     * two entries exist.
     */
    private int CurrentRatingN = 5;
    /**
     * Number of fallback units used in the current round; 0 means the first unit is still the one
     * in use.
     */
    private int CurrentRatingNLocal = 0;

    private AdsNativeView2 nativeView;
    /**
     * Static, so shared by every instance: true uses the native loader and AdsNativeView2, false
     * an AdView banner.
     */
    public static boolean isLandscape = true;
    /**
     * Unit currently being loaded, or the last one loaded.
     */
    private NextBannerInfo curBanner;
    /**
     * Fallback units still to try, consumed from the front by callRequestNew.
     */
    private List<NextBannerInfo> callBanners = new ArrayList<>();

    private AdLoader adLoaderNative;

    public void onStartInputView(Context context)
    {
        Log.w("main__ads", "ads.onStartInputView");
        // A new input view resets the fallback count and cancels pending retries, so nothing from
        // the previous view fires late.
        CurrentRatingNLocal = 0;
        SessionStart = true;
        stopTimer();
        stopNativeTimer();
        super.onStartInputView(context);
    }

    public void onFinishInputView(Context context)
    {
        Log.w("main__ads", "ads.onFinishInputView");
        super.onFinishInputView(context);

        // Cleared so callbacks arriving after the view has closed trigger no fallback or index
        // change.
        SessionStart = false;
        stopTimer();
        stopNativeTimer();
    }
    private void stopTimer()
    {
        try {
            if (callAdsRequest != null) {
                callAdsRequest.cancel();
                callAdsRequest = null;
            }
        } catch (Exception e) {
            Log.i("main__ads", "stopTimer failed", e);
        }
    }
    private void stopNativeTimer()
    {
        try {
            if (callNativeRequest != null) {
                Log.i("main__ads", "stopNativeTimer");
                callNativeRequest.cancel();
                callNativeRequest = null;
            }
        } catch (Exception e) {
            Log.i("main__ads", "stopTimer failed", e);
        }
    }

    private NextBannerInfo getAdMobInfo(List<String> list, int n)
    {
        return new NextBannerInfo(NextBanner.AdMob, list.get(n));
    }
    private void initCallBanners()
    {
        if (TRACE_ADS) Log.i("main__ads", "RefreshRate=" + FirebaseSettinsItem.NativeRefreshRate.getValueLong(adsHolder.getContext())*1000);

        List<String> currentList = getCurrentList();
        // Uses the saved index, or the subclass start value when none is stored, then clamps it to
        // 0..size-3. Example: a list of 10 with a stored 9 gives 7, so units 7, 8 and 9 become the
        // first unit and its two fallbacks.
        CurrentRatingN = PreferenceManager.getDefaultSharedPreferences(adsHolder.getContext()).getInt(getPrefCurrentRating(), getStartCurrentRating());
        CurrentRatingN = Math.max(0, CurrentRatingN);
        CurrentRatingN = Math.min(currentList.size()-3, CurrentRatingN);
        CurrentRatingNLocal = 0;

        curBanner = getAdMobInfo(currentList, CurrentRatingN);
        callBanners.clear();
        if (TRACE_ADS) Log.i("main__ads", "ads_multiple_requests_banner=" + ads_multiple_requests_banner + ", " + FirebaseSettinsItem.ads_multiple_requests_banner.getValueBoolean(adsHolder.getContext()));

        // With multiple requests off, the list is not used: a single fixed unit ID is chosen by
        // orientation and no fallbacks are queued.
        if (ads_multiple_requests_banner)
        {
            callBanners.add(getAdMobInfo(currentList, CurrentRatingN+1));
            callBanners.add(getAdMobInfo(currentList, CurrentRatingN+2));
        }
        else {
            if (isLandscape)
                curBanner = new NextBannerInfo(NextBanner.AdMob, AdsSupportSingleNative);
            else
                curBanner = new NextBannerInfo(NextBanner.AdMob, AdsSupportSingle);
        }
        Log.e("main__ads", "" + curBanner);
        for (NextBannerInfo b : callBanners)
        {
            Log.e("main__ads", "" + b);
        }
    }
    /**
     * Static, so the throttle applies across all instances.
     */
    private static long lastCall = 0;
    public void callRequest(AdsHolderInterface adsHolder, AdRequest adRequest)
    {
        // Ignore requests arriving less than 2 seconds after the previous one
        if (lastCall == 0)
        {
            lastCall = System.currentTimeMillis();
        }
        else
        {
            long cur = System.currentTimeMillis();
            long del = cur - lastCall;
            // lastCall is updated even when the call is rejected, so the window restarts each
            // time: with calls at 0, 1500 and 3000 ms, both later calls are rejected because each
            // comes 1500 ms after the one before.
            lastCall = cur;

            if (del < 2000) {
                Log.w("main__ads", "AdsNHelper.callRequest return: del=" + del);
                return;
            }
        }

        super.callRequest(adsHolder, adRequest);
        if (adsHolder == null || adsHolder.getContext() == null)
            return;
        this.adsHolder = adsHolder;

        // Rebuilds curBanner and the fallback queue from the saved index on every accepted
        // request.
        initCallBanners();
        if (curBanner == null)
        {
            Log.e("main__ads", "callRequest, curBanner == null");
            return;
        }
        View aView = getAdsView();
        Log.i("main__ads", "aView=" + aView + ", curBanner=" + curBanner);
        // With no view yet, the holder is asked to create one and the view is read again.
        if (aView == null) {
            adsHolder.ReCreateAdView(null);
        }
        aView = getAdsView();
        if (aView == null) {
            Log.e("main__ads", "error!");
            return;
        }

        // An empty ID means a freshly created view that can take curBanner's ID. An AdView accepts
        // its unit ID only once, so a different ID needs a rebuilt view first. On the native path
        // nativeId only records which unit the loader was built for.
        String curId = getAdUnitId();
        if (curId == null || curId.isEmpty()) {
            setAdUnitId(curBanner.id);
        }
        else
        {
            if (!curBanner.id.equals(curId))
            {
                adsHolder.ReCreateAdView(getAdsView());

                if (getAdsView() == null) return;
                try
                {
                    setAdUnitId(curBanner.id);
                }
                catch (Exception e)
                {
                    Log.e("main__ads", "setAdUnitId afiled", e);
                    return;
                }
            }
        }
        if (TRACE_ADS) Log.i("main__ads", "adRequest1: " + CurrentRatingN + ", " + curBanner);
        // Marks the request as outstanding, so only the next callback is handled.
        SessionStart = true;

        try
        {
            loadAd(adRequest);

            // Recorded after loadAd returns, so the fallback delay counts from here; if loadAd
            // throws, the previous start time stays.
            startCall = System.currentTimeMillis();
        }
        catch (Exception e) {
            Log.e("main__ads", "loadAd failed", e);
        }
    }
    private void updateRating(Context context)
    {
        Log.i("main__ads", "Update new rating: " + CurrentRatingN);

        // Without a context the new index is only logged, not saved, so the next initCallBanners
        // reads the old value.
        if (context == null) return;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(getPrefCurrentRating(), CurrentRatingN).apply();
    }
    /**
     * Returns true only when the fallback queue was already empty and the round ended here; it
     * returns false when the callback is ignored, when fallbacks are off, or when another fallback
     * was started or scheduled.
     */
    public boolean onAdFailedToLoad(AdsHolderInterface adsHolder)
    {
        super.onAdFailedToLoad(adsHolder);

        if (TRACE_ADS) Log.i("main__ads", "onAdFailedToLoad, CurrentRatingNLocal=" + CurrentRatingNLocal + " ,CurrentRatingN=" + CurrentRatingN);
        if (SessionStart == false)
        {
            Log.w("main__ads", "onAdFailedToLoad skeep");
            return false;
        }
        SessionStart = false;

        if (adsHolder == null) return false;
        if (!ads_multiple_requests_banner) return false;

        if (TRACE_ADS) Log.i("main__ads", "callBanners.size()=" + callBanners.size());
        if (callBanners.size() > 0) {
            NextBannerInfo item = callBanners.get(0);
            // Counts fallbacks used, which onAdsLoaded reads to decide how to move the index.
            if (item.type == NextBanner.AdMob)
                CurrentRatingNLocal ++;

            // A failure within CALL_TIMEOUT of the load start waits out the rest. For example, a
            // failure 800 ms after the start schedules the next unit 1700 ms later on a Timer
            // thread, while a slower failure tries it at once.
            long delay = System.currentTimeMillis() - startCall;
            if (delay <= CALL_TIMEOUT && item.type == curBanner.type)
            {
                stopTimer();
                callAdsRequest = new Timer();
                callAdsRequest.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        callRequestNew(adsHolder);
                    }
                }, CALL_TIMEOUT - delay);
            }
            else
                callRequestNew(adsHolder);
        }
        else
        {
            // All fallbacks failed, so the saved index moves later by one, or by up to three when
            // the list has 12 or more entries, never past size-3. Example: index 8 in a list of 12
            // goes to 9 and stops there.
            if (CurrentRatingN < getCurrentList().size()-3)
            {
                CurrentRatingN ++;

                int max = getCurrentList().size();
                if (max >= 12)
                {
                    if (CurrentRatingN < max -3)
                    {
                        CurrentRatingN ++;
                        if (CurrentRatingN < max -3)
                            CurrentRatingN ++;
                    }
                }

                updateRating(adsHolder.getContext());
            }
            // In native mode, a reload of the same unit is scheduled after the refresh interval.
            if (isLandscape)
                callNativeTimer(true);
            return true;
        }

        return false;
    }
    /**
     * Handles a completed load. When multiple requests are on, it moves the saved index using this
     * round's fallback count.
     */
    public void onAdsLoaded(Context context)
    {
        super.onAdsLoaded(context);

        if (SessionStart == false) return;
        SessionStart = false;

        if (TRACE_ADS) Log.i("main__ads", "onAdsLoaded, CurrentRatingNLocal=" + CurrentRatingNLocal + ",CurrentRatingN=" + CurrentRatingN);

        if (!ads_multiple_requests_banner) return;

        int max = getCurrentList().size();

        // Success on the first unit tried moves the index one earlier, or two for a list of 12 or
        // more: index 5 in a list of 12 becomes 3.
        if (CurrentRatingNLocal == 0 && CurrentRatingN > 0)
        {
            CurrentRatingN--;

            if (max >= 12)
            {
                if (CurrentRatingN > 0)
                    CurrentRatingN--;
            }

            updateRating(context);
        }
        else if (CurrentRatingNLocal == 2)
        {
            if (max >= 12 && CurrentRatingN < max -3)
            {
                CurrentRatingN++;
                updateRating(context);
            }
        }
    }

    /**
     * Takes the next unit from the front of callBanners as curBanner and loads it. The view work
     * is posted through adsHolder.runOnGLThread, and the holder's activity is checked both before
     * posting and inside the task because it can change in between.
     */
    private void callRequestNew(AdsHolderInterface adsHolder)
    {
        if (adsHolder == null || !adsHolder.isActive()) {
            if (TRACE_ADS) Log.i("main__ads", "skeep loadAds");
            return;
        }
        this.adsHolder = adsHolder;

        if (callBanners.size() == 0) return;
        curBanner = callBanners.get(0);
        callBanners.remove(0);
        if (TRACE_ADS) Log.i("main__ads", "callRequestNew curBanner=" + curBanner);
        // A null request ends the attempt with the unit already removed from the queue.
        final AdRequest adRequest = MainActivity.createAdRequest();
        if (adRequest == null) return;

        adsHolder.runOnGLThread(new Runnable() {
            public void run()
            {
                if (adsHolder == null || !adsHolder.isActive()) {
                    if (TRACE_ADS) Log.i("main__ads", "skeep loadAds2");
                    return;
                }
                if (getAdsView() == null) {
                    adsHolder.ReCreateAdView(null);
                    if (getAdsView() == null) return;
                }
                String curId = getAdUnitId();
                if (curId == null || curId.isEmpty()) {
                    if (TRACE_ADS) Log.i("main__ads", "setAdsEmpty, view=" + getAdsView());
                    setAdUnitId(curBanner.id);
                }
                else
                {
                    // The view holds another unit, so the holder is asked to rebuild it, and asked
                    // once more if it still has an ID. If an ID remains after that, this attempt
                    // is dropped, because the new ID is applied only to an empty view.
                    if (!curBanner.id.equals(curId))
                    {
                        if (TRACE_ADS) Log.i("main__ads", "ReCreateAdView1, adsId=" + curBanner.id + ", curId=" + curId);
                        adsHolder.ReCreateAdView(getAdsView());

                        String curId2 = getAdUnitId();
                        if (TRACE_ADS) Log.i("main__ads", "ReCreateAdView2, adsId=" + curBanner.id + ", curId=" + curId2);
                        if (curId2 != null && !curId2.isEmpty()) {
                            adsHolder.ReCreateAdView(getAdsView());
                            curId2 = getAdUnitId();
                        }
                        if (curId2 == null || curId2.isEmpty())
                        {
                            try
                            {
                                setAdUnitId(curBanner.id);
                            }
                            catch (Exception e)
                            {
                                Log.e("main__ads", "setAdUnitId afiled", e);
                                return;
                            }
                        }
                        else
                        {
                            if (TRACE_ADS) Log.i("main__ads", "return1");
                            return;
                        }
                    }
                }

                if (TRACE_ADS) Log.i("main__ads", "callRequestNew.adRequest: " + CurrentRatingN + ", local: " + CurrentRatingNLocal + ", " + curBanner.id);

                SessionStart = true;
                try
                {
                    loadAd(adRequest);

                    startCall = System.currentTimeMillis();
                }
                catch (Exception e) {
                    if (TRACE_ADS) Log.e("main__ads", "loadAd failed", e);
                }
            }
        });
    }

    /**
     * Creates the view for the current orientation and keeps it in nativeView or mAdView.
     * curBanner is built first when missing because the native loader is bound to curBanner.id at
     * creation.
     */
    public View createAdsView(AdsHolderInterface adsHolder)
    {
        this.adsHolder = adsHolder;

        if (TRACE_ADS) Log.i("main__ads", "createAdsView: " + curBanner);
        if (adsHolder == null || adsHolder.getContext() == null)
            return null;
        if (curBanner == null) {
            initCallBanners();
        }
        Log.i("main__ads", "createAdsView, adsId: " + curBanner);
        this.adsHolder = adsHolder;
        if (isLandscape) {
            nativeView = new AdsNativeView2(adsHolder.getContext());
            // Empty so the next getAdUnitId treats the view as unassigned and the caller stores
            // the loader's unit ID.
            nativeId = "";
            adLoaderNative = new AdLoader.Builder(adsHolder.getContext(), curBanner.id)
                    .forNativeAd(
                            new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(final NativeAd nativeAd) {
                                    if (adsHolder == null || !adsHolder.isActive() || adLoaderNative == null ||
                                            nativeView == null) return;
                                    Log.e("main__", "onNativeAdLoaded: " + adLoaderNative.isLoading());
                                    // Acts only once the loader has finished loading: it restarts
                                    // the refresh timer and fills the view through
                                    // nativeView.post, where exceptions from setAds are only
                                    // logged.
                                    if (adLoaderNative.isLoading() == false)
                                    {
                                        callNativeTimer(false);
                                        nativeView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.e("main__", "nativeView.setAds");
                                                try
                                                {
                                                    nativeView.setAds(nativeAd, adsHolder.getContext());
                                                }
                                                catch (Exception e)
                                                {
                                                    Log.e("main__", "nativeView.setAds", e);
                                                }
                                            }
                                        });
                                    }
                                }
                            })
                            .withAdListener(adListener)
                            .withNativeAdOptions(new NativeAdOptions.Builder()
                                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                    .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT)
                                    .build())
                            .build();
            return nativeView;
        }
        else {
            mAdView = new AdView(adsHolder.getContext());
            mAdView.setVisibility(View.VISIBLE);
            // Uses the activity's adaptive size, so MainActivity.getActivity() must be non-null
            // here.
            mAdView.setAdSize(MainActivity.getActivity().getAdaptiveAdSize());
            mAdView.setAdListener(adListener);
            mAdView.setOnPaidEventListener(paidEventListenerBanner);
            return mAdView;
        }
    }//createAdsView

    /**
     * Forwards banner revenue events to MainActivity.logPaidEvent under the "banner" label.
     */
    OnPaidEventListener paidEventListenerBanner = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue value) {
            MainActivity.logPaidEvent(value, "banner");
        }
    };
    /**
     * Schedules one reload of curBanner after NativeRefreshRate, read in seconds and multiplied to
     * milliseconds; a value of 0 or below comes out under 100 ms and disables the reload. When it
     * fires on the Timer thread, the queue is reset to just curBanner so callRequestNew reloads
     * the same unit. If the holder is gone by then, the timer is cancelled instead.
     */
    private void callNativeTimer(final boolean fromStart)
    {
        stopNativeTimer();
        long RefreshRate = FirebaseSettinsItem.NativeRefreshRate.getValueLong(adsHolder.getContext())*1000;
        if (TRACE_ADS) Log.i("main__ads", "callNativeTimer RefreshRate=" + RefreshRate);
        if (RefreshRate < 100) return;
        Log.i("main__ads", "callNativeTimer");
        callNativeRequest = new Timer();
        callNativeRequest.schedule(new TimerTask() {
            @Override
            public void run() {
                if (adsHolder == null || !adsHolder.isActive())
                {
                    stopNativeTimer();
                    return;
                }
                if (TRACE_ADS) Log.i("main__ads", "callNativeRequest.schedule, fromStart=" + fromStart + ", cur=" + curBanner);
                callBanners.clear();
                callBanners.add(curBanner);
                if (fromStart)
                    callRequestNew(adsHolder);
                else
                    callRequestNew(adsHolder);
            }
        }, RefreshRate);
    }

    /**
     * Destroys the banner and releases the native ad, then drops both references so getAdsView
     * returns null until a view is created again.
     */
    public void freeView()
    {
        if (mAdView != null)
        {
            Log.i("main__ads", "free mAdView");
            mAdView.destroy();
        }
        if (nativeView != null)
        {
            nativeView.destroyNativeAd();
        }
        nativeView = null;
        mAdView = null;
    }

    public View ReCreateAdView(AdsHolderInterface adsHolder)
    {
        Log.i("main__ads", "ReCreateAdView");
        freeView();
        return createAdsView(adsHolder);
    }

    public View getAdsView()
    {
        if (isLandscape)
            return nativeView;
        return mAdView;
    }
    private String nativeId = null;
    /**
     * The native view takes precedence; with no view at all the result is "", which callers treat
     * as an unassigned view.
     */
    private String getAdUnitId()
    {
        if (nativeView != null)
            return nativeId;
        if (mAdView != null)
            return mAdView.getAdUnitId();
        return "";
    }
    /**
     * Applies the ID to whichever views currently exist.
     */
    private void setAdUnitId(String newAds)
    {
        if (nativeView != null)
            nativeId = newAds;
        if (mAdView != null)
            mAdView.setAdUnitId(newAds);
    }
    /**
     * A native load is skipped while the loader is still loading; the banner branch needs mAdView
     * to exist.
     */
    private void loadAd(AdRequest adRequest)
    {
        if (isLandscape) {
            if (adLoaderNative.isLoading() == false)
                adLoaderNative.loadAd(adRequest);
        }
        else
            mAdView.loadAd(adRequest);
    }

    enum NextBanner
    {
        AdMob,
        AdMobNative
    }
    /**
     * Pairs a unit kind with its ID: the type is compared in onAdFailedToLoad and the id against
     * the view's current unit ID.
     */
    class NextBannerInfo
    {
        NextBanner type;
        String id;

        public NextBannerInfo(NextBanner type, String id) {
            this.type = type;
            this.id = id;
        }

        @Override
        public String toString() {
            return "NextBannerInfo{" +
                    "type=" + type +
                    ", id='" + id + '\'' +
                    '}';
        }
    }

    /**
     * Index used when none has been saved yet.
     */
    abstract int getStartCurrentRating();
    /**
     * Preference key under which the index is saved.
     */
    abstract String getPrefCurrentRating();
    /**
     * Ordered unit IDs; the index logic reads the entry at the index and the two after it, so it
     * expects at least three entries.
     */
    abstract List<String> getCurrentList();
    private static final String AdsSupportSingle = "YOUR_BANNER_AD_UNIT_ID";
    private static final String AdsSupportSingleNative = "YOUR_NATIVE_AD_UNIT_ID";
}
