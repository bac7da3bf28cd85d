/*
 * Maps an integer ad type to its AdsType and builds the matching helper. Only Support6 exists, so
 * parse and create fall back to Support6 and Ads6Helper, with a logged warning, for anything else.
 */
package com.galsatix.spider1.ads;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class AdsType {
    public static final AdsType Support6 = new AdsType(6);

    private int value;

    public AdsType(int value) {
        this.value = value;
    }

    public static List<AdsType> getAll()
    {
        return Arrays.asList(Support6);
    }

    public static AdsType parse(int value)
    {
        for (AdsType i : getAll()) {
            if(i.value == value)
                return i;
        }
        Log.w("main", "AdsType not found for " + value);
        return Support6;
    }

    public int getValue() {
        return value;
    }

    public static AdsHelperBase create(AdsType type)
    {
        // Compared by reference, so only the Support6 constant itself takes this branch.
        if (type == Support6) return new Ads6Helper();

        Log.w("main", "Unknown type: " + type);
        return new Ads6Helper();
    }
}
