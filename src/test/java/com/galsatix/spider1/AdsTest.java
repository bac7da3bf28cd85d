/*
 * Checks the ad paths on a launched app: the native ad's headline and the height sent to the
 * engine, the fall back to the next unit id when one is not filled, an interstitial shown on
 * request with its paid event logged, and an app-open ad on return to the foreground.
 */
package com.galsatix.spider1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.View.MeasureSpec;

import com.galsatix.spider1.free.R;

import org.junit.Test;

public class AdsTest extends AppHost {
    private static final String NATIVE_FIRST = "ca-app-pub-0000000000000000/0000000023";
    private static final String NATIVE_NEXT = "ca-app-pub-0000000000000000/0000000024";

    @Test
    public void theNativeAdShowsAndItsHeightReachesTheEngine() {
        launch();
        assertEquals("Ad " + NATIVE_FIRST, headline());
        // Keeps the last native_setAdsHeight call for type 6 with a positive height, since the
        // height may be sent more than once.
        String sent = engine().stream().filter(line -> line.matches("native_setAdsHeight\\(6, [1-9][0-9]*\\)"))
                .reduce((first, last) -> last).orElseThrow();
        View window = activity.getWindow().getDecorView();
        // The window is laid out at 800 by 480, so topNaL has a real height to compare with what
        // the engine got.
        window.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY));
        window.layout(0, 0, 800, 480);
        int shown = activity.findViewById(R.id.topNaL).getHeight();
        assertEquals(sent, "native_setAdsHeight(6, " + shown + ")");
        assertTrue(shown < 480);
    }

    @Test
    public void whenTheFirstUnitIdIsNotFilledTheNextOneLoads() {
        // With this property set, requests for the first native unit come back unfilled.
        System.setProperty("ads.nofill", NATIVE_FIRST);
        launch();
        waitFor(() -> headline().equals("Ad " + NATIVE_NEXT));
    }

    @Test
    public void theInterstitialLoadsAndTheEngineShowsIt() {
        launch();
        waitFor(() -> activity.interstitialLoaded);
        assertTrue(j.showAdsInterstitial());
        idle();
        assertTrue(logs("Ads").contains("show ca-app-pub-0000000000000000/0000000003"));
        // The paid event is logged as add_to_cart with the interstitial category.
        assertTrue(logs("FirebaseAnalytics").stream()
                .anyMatch(line -> line.startsWith("event add_to_cart") && line.contains("item_category=interstitial")));
    }

    @Test
    public void anAppOpenAdShowsWhenTheAppComesBackToTheForeground() {
        launch();
        backgroundAndBack();
        assertTrue(logs("Ads").contains("show ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"));
    }
}
