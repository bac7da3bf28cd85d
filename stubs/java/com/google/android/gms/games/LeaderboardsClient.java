/* Stand-in for Play Games services: the leaderboards (see PlayGamesSdk). */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    LeaderboardsClient() {
    }

    /**
     * Only logs a signed-in score; the real client submits it.
     */
    public void submitScore(String leaderboardId, long score) {
        GamesSignInClient.whenSignedIn(score)
                .addOnSuccessListener(value -> Log.i("PlayGames", "score " + value + " to " + leaderboardId));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return GamesSignInClient.whenSignedIn(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
    }
}
