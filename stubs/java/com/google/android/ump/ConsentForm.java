/*
 * Stand-in for the User Messaging Platform: the consent form (see UserMessagingPlatform). Showing
 * it records consent as obtained and writes IABTCF_PurposeConsents to the default preferences from
 * the system property "ump.purposes" (all eleven purposes granted when unset); nothing is drawn.
 */
package com.google.android.ump;

import android.app.Activity;
import android.preference.PreferenceManager;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    ConsentForm() {
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("IABTCF_PurposeConsents", System.getProperty("ump.purposes", "11111111111")).apply();
        ConsentInformation.store(activity).edit().putBoolean(ConsentInformation.OBTAINED_KEY, true).apply();
        UserMessagingPlatform.later(() -> listener.onConsentFormDismissed(null));
    }
}
