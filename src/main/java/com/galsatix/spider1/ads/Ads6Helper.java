/*
 * Configures AdsNHelper for the Support6 ad type by supplying a six-entry list of ad unit IDs, a
 * start rating of 2 and the preference key "Ads6CurrentRating". In landscape (isLandscape) it
 * returns the native-ad ID list in place of the default list.
 */
package com.galsatix.spider1.ads;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class Ads6Helper extends AdsNHelper {
    private static final String
            AdsSupport_1 = "ca-app-pub-0000000000000000/0000000011",
            AdsSupport_2 = "ca-app-pub-0000000000000000/0000000012",
            AdsSupport_3 = "ca-app-pub-0000000000000000/0000000013",
            AdsSupport_4 = "ca-app-pub-0000000000000000/0000000014",
            AdsSupport_5 = "ca-app-pub-0000000000000000/0000000015",
            AdsSupport_6 = "ca-app-pub-0000000000000000/0000000016";

    /**
     * Default list, ordered from AdsSupport_6 down to AdsSupport_1.
     */
    private final static List<String> CurrentList = Arrays.asList(
            AdsSupport_6,
            AdsSupport_5,
            AdsSupport_4,
            AdsSupport_3,
            AdsSupport_2,
            AdsSupport_1
    );
    private static final List<String> CurrentListNative = Arrays.asList(
            "ca-app-pub-0000000000000000/0000000021",
            "ca-app-pub-0000000000000000/0000000022",
            "ca-app-pub-0000000000000000/0000000023",
            "ca-app-pub-0000000000000000/0000000024",
            "ca-app-pub-0000000000000000/0000000025",
            "ca-app-pub-0000000000000000/0000000026"
    );
    public static final String Ads6CurrentRating = "Ads6CurrentRating";

    public Ads6Helper() {
        Log.i("main", "Ads6Helper");
    }

    @Override
    public AdsType getAdsType() {
        return AdsType.Support6;
    }

    @Override
    List<String> getCurrentList() {
        // Picked again on each call, so the list follows the current value of isLandscape.
        if (isLandscape) return CurrentListNative;
        return CurrentList;
    }

    @Override
    int getStartCurrentRating() {
        return 2;
    }

    @Override
    String getPrefCurrentRating() {
        return Ads6CurrentRating;
    }
}
