package com.galsatix.spider1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class PlayGamesTest extends AppHost {
    private void launchSignedIn() {
        launch();
        // Idling runs any work the sign-in posted to the main looper before the test goes on.
        j.testGPlus();
        idle();
    }

    @Test
    public void signingInTellsTheEngine() {
        launchSignedIn();
        assertTrue(engine().contains("native_set_state(true)"));
    }

    @Test
    public void scoresAndUnlocksGoUnderTheirIdsInROrder() {
        launchSignedIn();
        // Leaderboard index 3 and achievement index 5 are expected to map to the four-suits
        // best-time leaderboard and the spider-king achievement.
        j.sendLeaderboards(3, 1234);
        j.unlockAchievement(5);
        idle();
        assertTrue(logs("PlayGames").contains("score 1234 to leaderboard_best_time__four_suits"));
        assertTrue(logs("PlayGames").contains("unlocked achievement_spider_king"));
    }

    @Test
    public void leaderboardsAndAchievementsOpenTheirScreens() {
        launchSignedIn();
        j.showLeaderboards();
        idle();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(activity).getNextStartedActivity().getAction());
        j.showAchievements();
        idle();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
