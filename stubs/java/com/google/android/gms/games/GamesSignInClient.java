/* Stand-in for Play Games services: the player's sign-in (see PlayGamesSdk). */
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    private static boolean signedIn;

    GamesSignInClient() {
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(signedIn));
    }

    public Task<AuthenticationResult> signIn() {
        // Signs in at once with no UI, unlike Play Games, where sign-in can fail.
        signedIn = true;
        return isAuthenticated();
    }

    /** The client's result for a signed-in player, or a failed task. */
    static <T> Task<T> whenSignedIn(T result) {
        return signedIn ? Tasks.forResult(result)
                : Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }
}
