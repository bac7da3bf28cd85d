/* Stand-in for Play Games services: the achievements (see PlayGamesSdk). */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class AchievementsClient {
    AchievementsClient() {
    }

    public void unlock(String achievementId) {
        // Only logs here; Play Games records the unlock.
        GamesSignInClient.whenSignedIn(achievementId)
                .addOnSuccessListener(id -> Log.i("PlayGames", "unlocked " + id));
    }

    public Task<Intent> getAchievementsIntent() {
        return GamesSignInClient.whenSignedIn(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }
}
