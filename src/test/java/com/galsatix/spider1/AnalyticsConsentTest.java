/*
 * Checks how engine events, remote config, the privacy screen, the consent form and crash
 * reporting reach Firebase and the settings. Results are read from log lines and preferences, and
 * relaunches show what lasts past a new start.
 */
package com.galsatix.spider1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galsatix.spider1.ads.AdsHelperBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class AnalyticsConsentTest extends AppHost {
    /** Has the remote config stand-in serve these key=value lines. */
    static void serveRemoteConfig(String lines) throws IOException {
        Path file = Files.createTempFile("remoteconfig", ".properties");
        Files.writeString(file, lines);
        file.toFile().deleteOnExit();
        // The file is removed when the JVM exits, and AppHost clears the property after each test.
        System.setProperty("firebase.remoteconfig", file.toString());
    }

    @Test
    public void engineEventsReachAnalyticsWithTheirParametersButDisableAdsDoesNot() {
        launch();
        j.logEventParam("game_won", "suits", "2");
        j.logEvent("new_game");
        j.logEvent("disableAds");
        assertTrue(logs("FirebaseAnalytics").contains("event game_won Bundle[{suits=2}]"));
        // An event without parameters still carries a {0=0} bundle, and disableAds is not logged
        // in any line.
        assertTrue(logs("FirebaseAnalytics").contains("event new_game Bundle[{0=0}]"));
        assertFalse(logs("FirebaseAnalytics").stream().anyMatch(line -> line.contains("disableAds")));
    }

    @Test
    public void remoteConfigValuesLandInTheSettingsAndSetTheAdStaticsAtTheNextStart() throws IOException {
        serveRemoteConfig("nativeRefreshRate=30\nshowVertBanner=0\n"
                + "ads_multiple_requests_banner=false\nads_multiple_requests_interstitial=false\n");
        launch();
        assertEquals(30, FirebaseSettinsItem.NativeRefreshRate.getValueLong(activity));
        assertEquals("0", FirebaseSettinsItem.getValue(activity, "showVertBanner"));
        // Fetched values are also stored in preferences, under pref_ followed by the key.
        assertEquals(30, prefs().getLong("pref_nativeRefreshRate", 0));
        assertFalse(prefs().getBoolean("pref_ads_multiple_requests_banner", true));

        // The ad statics are set only in onCreate, so a relaunch is needed to see them turn false.
        relaunch();
        assertFalse(AdsHelperBase.ads_multiple_requests_banner);
        assertFalse(AdsHelperBase.ads_multiple_requests_interstitial);
    }

    @Test
    public void privacyScreenIsNeededUntilTheEngineEndsItAlsoAfterANewStart() {
        launch();
        // 1 means the privacy screen is still needed; after the relaunch, onCreate reloads the
        // flag from preferences and the answer must stay 0.
        assertEquals(1, j.needConsume());
        j.ConsumeGame();
        assertEquals(0, j.needConsume());
        relaunch();
        assertEquals(0, j.needConsume());
    }

    @Test
    public void googleConsentFormAppliesThePurposesToAnalytics() {
        // Sets the purpose string that the consent form stores; the Firebase consent map it must
        // produce is asserted below.
        System.setProperty("ump.purposes", "1101");
        launch();
        assertTrue(engine().contains("nativeConsentStateReady()"));
        assertEquals(1, j.javaNeedGoogleContent());

        j.javaShowGoogleContent();
        // Lets the posted form show and its callback run on the main looper.
        idle();
        assertTrue(logs("FirebaseAnalytics").contains(
                "consent {AD_STORAGE=GRANTED, ANALYTICS_STORAGE=GRANTED, AD_USER_DATA=DENIED, AD_PERSONALIZATION=GRANTED}"));
        assertTrue(engine().contains("nativeConsentVerified()"));
        assertEquals(0, j.javaNeedGoogleContent());
    }

    @Test
    public void anUncaughtExceptionIsRecordedByCrashReporting() throws InterruptedException {
        launch();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("engine thread failed");
        });
        thread.start();
        // join returns only after the thread's uncaught handler has run, so the log line is
        // already there.
        thread.join();
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").stream()
                .anyMatch(item -> item.throwable != null && "engine thread failed".equals(item.throwable.getMessage())));
    }
}
