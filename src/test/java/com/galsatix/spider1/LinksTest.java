/*
 * Checks the activity's outgoing link intents. Promo links open an installed app when one matches
 * and otherwise the link itself; share links get their text URL-encoded.
 */
package com.galsatix.spider1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

public class LinksTest extends AppHost {
    @Test
    public void promoOpensTheInstalledAppAndOtherwiseTheStorePage() {
        launch();
        ComponentName other = new ComponentName("com.galsatix.solitaire", "com.galsatix.solitaire.Main");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // Registering a launcher activity makes the package look installed to the package manager,
        // so a store link naming it can resolve to that app.
        packages.addActivityIfNotPresent(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(other, launcher);

        j.openPromo("market://details?id=com.galsatix.solitaire");
        assertEquals(other, shadowOf(activity).getNextStartedActivity().getComponent());

        // A link that isn't a store page for an installed package is started as it is, with the
        // link as the intent's data.
        j.openPromo("https://example.com/promo");
        assertEquals("https://example.com/promo", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareUrlWithoutAStarGetsTheEncodedTextAppended() {
        launch();
        // The URL has no star, so the text is appended encoded: the expected result uses %20 for
        // spaces and %26 for the ampersand, not plus signs.
        j.openShareUrl("https://example.com/share?text=", "cards & kings");
        assertEquals("https://example.com/share?text=cards%20%26%20kings", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
