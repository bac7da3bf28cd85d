/*
 * Checks how settings merge remote config with stored preferences. Also checks how consent purpose
 * strings become Firebase Analytics consent types and a collection switch, read back from its log.
 */
package com.galsatix.spider1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.IOException;
import java.util.List;

public class SettingsAndConsentTest extends AppHost {
    @Test
    public void emptyOrAbsentRemoteValuesKeepWhatIsStoredAndOtherKeysFallBackToPreferences() throws IOException {
        // Stored values use the key with a pref_ prefix, and the refresh rate is stored as a long,
        // not a string.
        prefs().edit().putString("pref_showVertBanner", "2").putLong("pref_nativeRefreshRate", 45)
                .putString("pref_promoUrl", "market://details?id=com.galsatix.other").apply();
        AnalyticsConsentTest.serveRemoteConfig("showVertBanner=\nads_multiple_requests_banner=true\n");
        launch();
        // The remote value is empty, so the stored 2 wins.
        assertEquals("2", FirebaseSettinsItem.getValue(activity, "showVertBanner"));
        assertEquals(45, FirebaseSettinsItem.NativeRefreshRate.getValueLong(activity));
        // With no remote value, the stored long is read back, and as a string it gives 45.
        assertEquals("45", FirebaseSettinsItem.getValue(activity, "nativeRefreshRate"));
        assertEquals("true", FirebaseSettinsItem.getValue(activity, "ads_multiple_requests_banner"));
        assertEquals("market://details?id=com.galsatix.other", FirebaseSettinsItem.getValue(activity, "promoUrl"));
        // A key with no remote value and no preference gives an empty string.
        assertEquals("", FirebaseSettinsItem.getValue(activity, "none"));
    }

    private static String consentAfter(String purposes) {
        FirebaseHelper.checkConsentFirebase(purposes);
        List<String> analytics = logs("FirebaseAnalytics");
        // The last two analytics log lines are taken to be the collection switch and then the
        // consent map written for this call.
        return analytics.get(analytics.size() - 2) + "; " + analytics.get(analytics.size() - 1);
    }

    @Test
    public void purposeStringsMapToConsentTypesAndCollection() {
        launch();
        assertEquals("collection off; consent {AD_STORAGE=DENIED, ANALYTICS_STORAGE=DENIED, AD_USER_DATA=DENIED, AD_PERSONALIZATION=DENIED}",
                consentAfter(""));
        // In these three cases collection is on only when analytics storage is granted. A lone 1
        // grants both storage types, while 0010 grants only ad user data.
        assertEquals("collection on; consent {AD_STORAGE=GRANTED, ANALYTICS_STORAGE=GRANTED, AD_USER_DATA=DENIED, AD_PERSONALIZATION=DENIED}",
                consentAfter("1"));
        assertEquals("collection off; consent {AD_STORAGE=DENIED, ANALYTICS_STORAGE=DENIED, AD_USER_DATA=GRANTED, AD_PERSONALIZATION=DENIED}",
                consentAfter("0010"));
    }
}
