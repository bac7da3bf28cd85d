/*
 * Tests the app-open ad across background and foreground cycles, judged by the Ads log lines for
 * one unit: whether a show happened and how many requests were made. A count of 2 means the first
 * load plus one refetch after the ad was dropped.
 */
package com.galsatix.spider1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class AppOpenManagerTest extends AppHost {
    private static final String AD_UNIT = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private static boolean shown() {
        return logs("Ads").contains("show " + AD_UNIT);
    }

    private static long requests() {
        return logs("Ads").stream().filter(line -> line.startsWith("request " + AD_UNIT)).count();
    }

    @Test
    public void anAdLoadedInTheOtherOrientationIsDroppedAndFetchedAgain() {
        launch();
        boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Switches to the orientation opposite the current one, so the loaded ad no longer
        // matches.
        RuntimeEnvironment.setQualifiers(portrait ? "+land" : "+port");
        backgroundAndBack();
        assertFalse(shown());
        assertEquals(2, requests());
    }

    @Test
    public void anAdOlderThanFourHoursIsNotShownButFetchedAgain() {
        launch();
        // Ages the loaded ad to four hours plus one second, just past the limit.
        ReflectionHelpers.setField(AppApplication.appOpenManager, "loadTime", System.currentTimeMillis() - 4 * 3600_000L - 1000);
        backgroundAndBack();
        assertFalse(shown());
        assertEquals(2, requests());
    }

    @Test
    public void anAdThatFailsToShowIsDroppedAndANewOneShowsNextTime() {
        System.setProperty("ads.noshow", AD_UNIT);
        launch();
        backgroundAndBack();
        assertFalse(shown());
        assertEquals(2, requests());

        // With the failure cleared, the ad fetched after the failed show appears at the next
        // foreground.
        System.clearProperty("ads.noshow");
        backgroundAndBack();
        assertTrue(shown());
    }

    @Test
    public void disableOnceAndLeavingThroughALinkEachSkipOneForeground() {
        launch();
        AppOpenManager.disableOnce = true;
        backgroundAndBack();
        assertFalse(shown());

        // Leaving through the rate link skips exactly one app-open ad, and the skip flag is
        // cleared once it has been used.
        j.callRateGame();
        backgroundAndBack();
        assertFalse(shown());
        assertFalse(activity.isSkeepOpenAd);

        backgroundAndBack();
        assertTrue(shown());
    }
}
