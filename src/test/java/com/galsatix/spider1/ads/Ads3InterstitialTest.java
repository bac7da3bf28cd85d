package com.galsatix.spider1.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galsatix.spider1.AppHost;

import org.junit.Test;

public class Ads3InterstitialTest extends AppHost {
    /**
     * A digit from 1 to 4 is appended to form the unit ids. Since requests matches by prefix,
     * requests(ID) counts all of them.
     */
    private static final String ID = "ca-app-pub-0000000000000000/000000000";

    private static long requests(String id) {
        return logs("Ads").stream().filter(line -> line.startsWith("request " + id)).count();
    }

    /** Gives late retries time to come. */
    private static void settle() {
        // A 300 ms wall-clock wait, so retries posted a little late are counted before the
        // assertions.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void failuresRetryTheSecondAndThirdIdsAndThenStop() {
        System.setProperty("ads.nofill", ID + "3," + ID + "2," + ID + "1");
        launch();
        waitFor(() -> requests(ID + "1") == 1);
        settle();
        // Exactly three requests in all: each listed id once, and no retry after the last.
        assertEquals(3, requests(ID));
        assertFalse(activity.interstitialLoaded);
    }

    @Test
    public void withASingleIdAFailureStopsAtOnce() {
        // With multiple requests off, only the id ending in 4 is used, so a single no fill ends
        // the attempt.
        prefs().edit().putBoolean("pref_ads_multiple_requests_interstitial", false).apply();
        System.setProperty("ads.nofill", ID + "4");
        launch();
        settle();
        assertEquals(1, requests(ID + "4"));
        assertEquals(1, requests(ID));
    }

    @Test
    public void dismissalRestartsAtTheFirstId() {
        launch();
        Ads3Interstitial interstitial = new Ads3Interstitial();
        // Rating 2 makes the dismissal's new request start at the id ending in 3. Waiting for that
        // id's second request, with no request ever for the id ending in 1, shows the chain
        // restarted there.
        interstitial.CurrentRating6Local = 2;
        interstitial.fullScreenContentCallback.onAdDismissedFullScreenContent();
        waitFor(() -> requests(ID + "3") == 2);
        assertEquals(0, requests(ID + "1"));
    }
}
