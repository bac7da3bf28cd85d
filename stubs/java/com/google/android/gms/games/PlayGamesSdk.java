/*
 * Stand-in for Play Games services (not served): the player is signed out until signIn(); the
 * clients fail their tasks before that. Scores and unlocks are logged, and the screens are plain
 * intents with an action. Tasks come from play-services-tasks.
 */
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    private PlayGamesSdk() {
    }

    /**
     * Does nothing in this stub.
     */
    public static void initialize(Context context) {
    }
}
