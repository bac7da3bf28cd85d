/*
 * Checks how the native ad helpers pick a unit id from a saved rating and move that rating. It
 * goes down after a success and up when every id in the chain fails. A subclass with twelve ids
 * shows larger steps and an upper bound, and ratings are read back from preferences under each
 * helper's key.
 */
package com.galsatix.spider1.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galsatix.spider1.AppHost;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AdsNHelperTest extends AppHost {
    private static final String NATIVE = "ca-app-pub-0000000000000000/00000000";

    /** A helper with a list of twelve ids, where the rating moves in larger steps. */
    static class Ads12Helper extends AdsNHelper {
        @Override
        List<String> getCurrentList() {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < 12; i++) ids.add("id" + i);
            return ids;
        }

        @Override
        int getStartCurrentRating() {
            return 5;
        }

        @Override
        String getPrefCurrentRating() {
            return "Ads12CurrentRating";
        }
    }

    private static int rating(String key) {
        return prefs().getInt(key, -1);
    }

    @Test
    public void theSavedRatingPicksTheFirstIdAndASuccessThereMovesItDown() {
        // A saved rating of 3 should make the id ending in 24 the first one tried, and its fill
        // moves the rating down to 2.
        prefs().edit().putInt(Ads6Helper.Ads6CurrentRating, 3).apply();
        launch();
        assertEquals("Ad " + NATIVE + "24", headline());
        assertEquals(2, rating(Ads6Helper.Ads6CurrentRating));
    }

    @Test
    public void aUsedUpChainMovesTheRatingUpByOne() {
        // All three ids fail, so the chain is used up: the rating rises to 3 and the engine gets
        // native_setAdsHeight(6, 0).
        System.setProperty("ads.nofill", NATIVE + "23," + NATIVE + "24," + NATIVE + "25");
        launch();
        waitFor(() -> rating(Ads6Helper.Ads6CurrentRating) == 3);
        assertTrue(engine().contains("native_setAdsHeight(6, 0)"));
    }

    @Test
    public void withTwelveIdsAUsedUpChainMovesUpByThreeButNeverPastSizeLessThree() {
        launch();
        // isLandscape is static, so it is fixed here before the helper makes its first request.
        AdsNHelper.isLandscape = false;
        Ads12Helper helper = new Ads12Helper();
        // Starting from rating 5: 5 + 3 = 8, then 8 + 3 = 11 is capped at 12 - 3 = 9, and 9 stays
        // 9.
        for (int expected : new int[] {8, 9, 9}) {
            helper.onStartInputView(activity);
            assertTrue(helper.onAdFailedToLoad(activity));
            assertEquals(expected, rating("Ads12CurrentRating"));
        }
    }

    @Test
    public void onlyTheFirstResultOfARequestCountsAndAFirstIdSuccessMovesTwelveIdsDownByTwo() {
        launch();
        Ads12Helper helper = new Ads12Helper();
        helper.onStartInputView(activity);
        // A fill at the first id moves twelve ids down by two, from 5 to 3.
        helper.onAdsLoaded(activity);
        assertEquals(3, rating("Ads12CurrentRating"));
        // A second load and a failure for the same request are both ignored: the failure returns
        // false and the rating stays at 3.
        helper.onAdsLoaded(activity);
        assertFalse(helper.onAdFailedToLoad(activity));
        assertEquals(3, rating("Ads12CurrentRating"));
    }

    @Test
    public void withMultipleRequestsOffTheSingleUnitIdIsUsed() {
        prefs().edit().putBoolean("pref_ads_multiple_requests_banner", false).apply();
        launch();
        // With multiple requests off, the helper uses the plain single unit id rather than a
        // chain.
        assertEquals("Ad YOUR_NATIVE_AD_UNIT_ID", headline());
    }
}
