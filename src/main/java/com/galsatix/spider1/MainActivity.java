/*
 * Hosts the card game on Android. onCreate installs crash reporting, loads the native engine
 * library and starts the engine with the flavour, assets, cache and files paths and a signing
 * hash; if the engine refuses, the activity finishes before ads, consent and Play Games are set
 * up. The static activity field is how static entry points reach the live instance, and each of
 * them checks it for null. Lifecycle and key events go to the engine through j, and ad, consent
 * and sign-in results come back on SDK callbacks and are passed on as engine calls. Work from
 * other threads is posted with runOnUiThread, or queued on the GL view by runOnGLThread.
 */
package com.galsatix.spider1;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galsatix.spider1.ads.Ads3Interstitial;
import com.galsatix.spider1.ads.AdsHelperBase;
import com.galsatix.spider1.ads.AdsHolderInterface;
import com.galsatix.spider1.free.BuildConfig;
import com.galsatix.spider1.free.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.security.MessageDigest;

/**
 * The game's screen: it loads the engine library, shows the GL view and answers the calls that j,
 * the ad helpers and the SDK callbacks make into the app.
 */
public class MainActivity extends Activity implements AdsHolderInterface {
    /**
     * Preference key that keeps the privacy-screen flag across restarts; onCreate reads it with
     * true as the default, and ConsentEnd writes false.
     */
    private static final String PREF_PRIVACY_SCREEN = "privacy_screen_needed";
    private static final int RC_PLAY_GAMES = 9001;
    /** Indexed by the engine's leaderboard and achievement numbers, in R's order. */
    private static final int[] LEADERBOARDS = {
            R.string.leaderboard_best_score__one_suit,
            R.string.leaderboard_best_score__three_suits,
            R.string.leaderboard_best_score__two_suits,
            R.string.leaderboard_best_time__four_suits,
            R.string.leaderboard_best_time__one_suit,
            R.string.leaderboard_best_time__two_suits,
            R.string.leaderboard_number_of_wins__one_suit,
            R.string.leaderboard_number_of_wins__three_suits,
            R.string.leaderboard_number_of_wins__two_suits};
    /**
     * unlockAchievement indexes this directly, so the engine's number must be 0 to 5; for example,
     * achiv 3 unlocks achievement_flashing_cards.
     */
    private static final int[] ACHIEVEMENTS = {
            R.string.achievement_curious,
            R.string.achievement_double_trouble,
            R.string.achievement_easy_task,
            R.string.achievement_flashing_cards,
            R.string.achievement_quadra_win,
            R.string.achievement_spider_king};

    /**
     * Set in onCreate and cleared in onDestroy only by that same instance. Static entry points
     * copy it into a local once, so a clear in between cannot turn it null after their check.
     */
    private static MainActivity activity;
    /**
     * Set false in onResume, and set true at the start of onPause before the GL view and the
     * engine are paused.
     */
    private static boolean paused;
    /**
     * Keeps installCrashHandler to one wrapper per process, even when onCreate runs again.
     */
    private static boolean crashHandlerInstalled;

    /**
     * Set in the MobileAds initialize callback; until then createAdRequest returns null.
     */
    public static boolean isAdsInited;
    public static boolean doExitGame;
    public static long lastDraw;
    public static boolean enableGLRender = true;
    public static boolean privacy_screen_needed = true;

    public boolean isSkeepOpenAd;
    /**
     * True while the consent status is REQUIRED; it is refreshed after the info update and again
     * after the form closes without error.
     */
    public boolean google_consent_needed;
    public boolean interstitialLoaded;
    public InterstitialAd mInterstitialAd;
    /** Always false in this free flavour. */
    public boolean fullVersion;

    private GlGameView glView;
    private AdsHelperBase adsHelper;
    /**
     * Non-null exactly while the help overlay is attached, and while it is, back closes the help
     * instead of reaching the engine.
     */
    private View helpView;
    private ConsentInformation consentInformation;
    private ConsentForm consentForm;
    private GamesSignInClient gamesSignInClient;

    public static MainActivity getActivity() {
        return activity;
    }

    public static boolean isPaused() {
        return paused;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Installed before the library load and the engine start, so a failure in either is
        // already reported.
        installCrashHandler();
        System.loadLibrary("engine");

        FirebaseHelper.init(this);
        FirebaseHelper.initRemoteConfig(this);
        // These statics are set only here, once per onCreate; the tests see remote values in them
        // after a relaunch.
        AdsHelperBase.ads_multiple_requests_banner = FirebaseSettinsItem.ads_multiple_requests_banner.getValueBoolean(this);
        AdsHelperBase.ads_multiple_requests_interstitial = FirebaseSettinsItem.ads_multiple_requests_interstitial.getValueBoolean(this);
        // The default is true, so a first run shows the privacy screen.
        privacy_screen_needed = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_PRIVACY_SCREEN, true);
        SoundManager.init();

        setContentView(R.layout.main);
        glView = new GlGameView(this);
        ((ViewGroup) findViewById(R.id.surfaceView)).addView(glView);

        j.native_set_support_keyboard(getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS);
        File files = getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files directory is used instead.
        if (files == null) files = getFilesDir();
        // On a refused start the method returns before ads are set up, so adsHelper stays null and
        // the null checks in onResume, onPause and onDestroy skip the ad work.
        if (!j.native_start(BuildConfig.FLAVOR, getAssets(), getCacheDir().getAbsolutePath(),
                files.getAbsolutePath(), signingCertificateHash())) {
            finish();
            return;
        }

        MobileAds.initialize(this, status -> {
            // Set before any request is built, because createAdRequest returns null until then;
            // the previous helper, null on the first start, is handed to the factory.
            isAdsInited = true;
            adsHelper = AdsHelperBase.createAdsHelper(this, adsHelper);
            showAdsView(adsHelper.createAdsView(this));
            adsHelper.callRequest(this, createAdRequest());
            new Ads3Interstitial().callRequest(this);
        });
        requestConsentInfo();

        PlayGamesSdk.initialize(this);
        gamesSignInClient = PlayGames.getGamesSignInClient(this);
        // The current sign-in state reaches the engine as soon as it is known, without a sign-in
        // prompt.
        gamesSignInClient.isAuthenticated().addOnCompleteListener(MainActivity::sendSignInState);
    }

    private static void installCrashHandler() {
        if (crashHandlerInstalled) return;
        crashHandlerInstalled = true;
        // The handler in place before is kept and called after the report, so the platform's
        // default crash handling still runs.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            FirebaseHelper.uncaughtException(ex);
            if (previous != null) previous.uncaughtException(thread, ex);
        });
    }

    /** Hex SHA-1 of the signing certificate, "" when there is none. */
    private String signingCertificateHash() {
        // Any failure, including a package with no signatures where signatures[0] throws, yields
        // the empty string rather than stopping the start.
        try {
            Signature[] signatures = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
                // Each byte becomes two lowercase hex digits, so the 20-byte SHA-1 digest gives 40
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        glView.onResume();
        j.native_resume();
        if (adsHelper != null) {
            // adsHelper is null until MobileAds has initialized, so an early resume sends no
            // request; each later resume requests a fresh ad.
            adsHelper.onStartInputView(this);
            adsHelper.callRequest(this, createAdRequest());
        }
    }

    @Override
    protected void onPause() {
        // Marked paused before the GL view and the engine stop; super.onPause runs last.
        paused = true;
        glView.onPause();
        j.native_pause();
        if (adsHelper != null) adsHelper.onFinishInputView(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adsHelper != null) adsHelper.freeView();
        SoundManager.stopAll();
        // A newer instance may already have replaced the static, so only its owner clears it.
        if (activity == this) activity = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and menu are consumed, so the platform's default back handling, which would finish
        // the activity, never runs and the engine decides instead. While help is open, back only
        // closes the help.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (helpView != null) closeHelp();
            else j.native_back_pressed();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            j.native_menu_pressed();
            return true;
        }
        // Every other key goes to the engine and then to the platform's own handling.
        j.native_key_down(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The up half of back and menu is consumed as well, and neither reaches the engine.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) return true;
        j.native_key_up(keyCode);
        return super.onKeyUp(keyCode, event);
    }

    public static void exitGame() {
        final MainActivity a = activity;
        // Callable from any thread: finish is posted to the UI thread, and nothing happens when no
        // activity is live.
        if (a != null) a.runOnUiThread(a::finish);
    }

    public static void recreateGl() {
        j.native_gl_resume();
    }

    public static void sendEvent(String id, String key, String value, int time) {
        MainActivity a = activity;
        if (a == null) return;
        // The parameter goes in a one-entry Bundle, so sendEvent("e", "suits", "2", 0) logs event
        // e with {suits=2}.
        Bundle params = new Bundle();
        params.putString(key, value);
        FirebaseAnalytics.getInstance(a).logEvent(id, params);
    }

    public static void logPaidEvent(AdValue value, String adTypeName) {
        FirebaseHelper.logPaidEvent(value, adTypeName);
    }

    public static int getStatusBarHeight() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, and 0 is then returned as the
        // height.
        return id > 0 ? system.getDimensionPixelSize(id) : 0;
    }

    public static void onBuyEnd() {
        MainActivity a = activity;
        // Sends 1 for slot 0 only when a live activity has fullVersion set, so this flavour sends
        // 0.
        j.native_buy_result(0, a != null && a.fullVersion ? 1 : 0);
    }

    // Ads

    public static AdRequest createAdRequest() {
        // Null until MobileAds initialization completes; callers that hold a helper come after
        // that, since adsHelper is set in the same callback.
        return isAdsInited ? new AdRequest.Builder().build() : null;
    }

    public AdRequest getAdRequest() {
        return createAdRequest();
    }

    public AdSize getAdaptiveAdSize() {
        DisplayMetrics metrics = GlGameView.getDisplayMetrics(this);
        // The banner width is the screen width in dp: 800 px at density 2.0 gives 400.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density));
    }

    public static boolean showAdsWindow() {
        final MainActivity a = activity;
        // Returns false without showing anything when no activity is live or no interstitial is
        // loaded.
        if (a == null || !a.interstitialLoaded || a.mInterstitialAd == null) return false;
        // The ad is captured before posting, so the UI thread shows the one checked here even if
        // the field changes in the meantime.
        final InterstitialAd ad = a.mInterstitialAd;
        a.runOnUiThread(() -> ad.show(a));
        return true;
    }

    /** Puts the helper's view, hidden until an ad loads, in place of the one before. */
    private void showAdsView(View adsView) {
        ViewGroup top = findViewById(R.id.topNaL);
        // Any earlier ad view is removed first, so topNaL holds at most one; a null view leaves it
        // empty.
        top.removeAllViews();
        if (adsView == null) return;
        // Stays hidden until onAdsLoaded makes it visible and reports its height.
        adsView.setVisibility(View.GONE);
        top.addView(adsView);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean isActive() {
        return activity == this;
    }

    @Override
    public void runOnGLThread(Runnable r) {
        glView.queueEvent(r);
    }

    @Override
    public void ReCreateAdView(View adsView) {
        // The helper builds the new view on the calling thread; only the swap into topNaL is
        // posted to the UI thread.
        final View created = adsHelper.ReCreateAdView(this);
        runOnUiThread(() -> showAdsView(created));
    }

    @Override
    public void onAdsLoaded(View adsView) {
        adsView.setVisibility(View.VISIBLE);
        // The view is measured with at most the screen width and an unbounded height, so the
        // result is its natural height.
        adsView.measure(View.MeasureSpec.makeMeasureSpec(GlGameView.getDisplayMetrics(this).widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The engine gets the ad type's number and that height in pixels; in the tests the native
        // ad arrives as type 6.
        j.native_setAdsHeight(adsHelper.getAdsType().getValue(), adsView.getMeasuredHeight());
    }

    @Override
    public void onAdFailedToLoad2(View adsView, boolean isFatalError) {
        // The view is hidden and a height of 0 sent only when the helper's onAdFailedToLoad
        // returns true; otherwise the current view and height stay.
        if (!adsHelper.onAdFailedToLoad(this)) return;
        if (adsView != null) adsView.setVisibility(View.GONE);
        j.native_setAdsHeight(adsHelper.getAdsType().getValue(), 0);
    }

    // Help

    public void openHelp() {
        if (helpView != null) return;
        // Inflated without a parent, then laid over the whole content by addContentView, above the
        // game.
        helpView = getLayoutInflater().inflate(R.layout.webview, null);
        WebView1 webView = new WebView1(this);
        ((ViewGroup) helpView.findViewById(R.id.webView1)).addView(webView);
        webView.loadUrl("file:///android_asset/help.html");
        addContentView(helpView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void closeHelp() {
        if (helpView == null) return;
        ((ViewGroup) helpView.getParent()).removeView(helpView);
        helpView = null;
    }

    // Consent

    private void requestConsentInfo() {
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this, new ConsentRequestParameters.Builder().build(), () -> {
            google_consent_needed = consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
            // Without a form the engine is still told consent is ready; consentForm stays null, so
            // javaConsentFormCanShow returns false.
            if (!consentInformation.isConsentFormAvailable()) {
                j.nativeConsentStateReady();
                return;
            }
            // The engine hears ready only after the form has loaded, so a later show request finds
            // it; a load failure reports a consent error instead.
            UserMessagingPlatform.loadConsentForm(this, form -> {
                consentForm = form;
                j.nativeConsentStateReady();
            }, error -> j.nativeConsentError());
        }, error -> j.nativeConsentError());
    }

    public static boolean javaConsentFormCanShow() {
        MainActivity a = activity;
        return a != null && a.consentForm != null;
    }

    public static void javaConsentFormShow() {
        final MainActivity a = activity;
        if (a == null || a.consentForm == null) return;
        // Shown on the UI thread; a non-null error ends in nativeConsentError and nothing else.
        a.runOnUiThread(() -> a.consentForm.show(a, error -> {
            if (error != null) {
                j.nativeConsentError();
                return;
            }
            a.google_consent_needed = a.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
            // The stored IAB TCF purpose string, or "" when none is stored, goes to Firebase
            // before the engine is told.
            FirebaseHelper.checkConsentFirebase(PreferenceManager.getDefaultSharedPreferences(a).getString("IABTCF_PurposeConsents", ""));
            j.nativeConsentVerified();
        }));
    }

    /** The engine's privacy screen is done with, for good. */
    public void ConsentEnd() {
        privacy_screen_needed = false;
        // Both the static and the stored preference are set, so a later onCreate also reads false.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(PREF_PRIVACY_SCREEN, false).apply();
    }

    // Play Games

    private static void sendSignInState(Task<AuthenticationResult> task) {
        // When sign-in failed, isSuccessful is false and getResult, which throws on a failed Task,
        // is never reached.
        j.native_set_state(task.isSuccessful() && task.getResult().isAuthenticated());
    }

    public void testGPlus() {
        // Shows the interactive sign-in and reports the outcome the same way as the silent check
        // in onCreate.
        gamesSignInClient.signIn().addOnCompleteListener(MainActivity::sendSignInState);
    }

    public void showLeaderboards() {
        // The screen opens only if the intent is obtained; on failure nothing happens.
        PlayGames.getLeaderboardsClient(this).getAllLeaderboardsIntent()
                .addOnSuccessListener(intent -> startActivityForResult(intent, RC_PLAY_GAMES));
    }

    public void showAchievements() {
        PlayGames.getAchievementsClient(this).getAchievementsIntent()
                .addOnSuccessListener(intent -> startActivityForResult(intent, RC_PLAY_GAMES));
    }

    public void sendLeaderboards(int lev, int value) {
        // lev selects from LEADERBOARDS by position, 0 to 8; for example, lev 3 submits to
        // leaderboard_best_time__four_suits.
        PlayGames.getLeaderboardsClient(this).submitScore(getString(LEADERBOARDS[lev]), value);
    }

    public void unlockAchievement(int achiv) {
        PlayGames.getAchievementsClient(this).unlock(getString(ACHIEVEMENTS[achiv]));
    }
}
