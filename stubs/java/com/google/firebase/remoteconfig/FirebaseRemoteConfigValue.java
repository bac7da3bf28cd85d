/* Stand-in for Firebase Remote Config (not served): one served value (see FirebaseRemoteConfig). */
package com.google.firebase.remoteconfig;

import java.util.Locale;

public class FirebaseRemoteConfigValue {
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }

    public long asLong() {
        return Long.parseLong(value.trim());
    }

    public boolean asBoolean() {
        String text = value.trim().toLowerCase(Locale.ROOT);
        if (text.matches("1|true|t|yes|y|on")) return true;
        if (text.matches("0|false|f|no|n|off|")) return false;
        throw new IllegalArgumentException("[" + value + "] is not a boolean");
    }

    @Override
    public String toString() {
        return value;
    }
}
