/* Stand-in for the User Messaging Platform: the consent state (see UserMessagingPlatform). */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    public static class ConsentStatus {
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    static final String OBTAINED_KEY = "consent_obtained";
    private final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = store(context);
    }

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("ump", Context.MODE_PRIVATE);
    }

    /**
     * Ignores its parameters and never calls failure, unlike the real request, which can fail.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener success,
                                         OnConsentInfoUpdateFailureListener failure) {
        UserMessagingPlatform.later(success::onConsentInfoUpdateSuccess);
    }

    public int getConsentStatus() {
        return preferences.getBoolean(OBTAINED_KEY, false) ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
    }

    /**
     * Always true here; the real answer depends on the last update.
     */
    public boolean isConsentFormAvailable() {
        return true;
    }
}
