/*
 * Holds typed remote config settings. Each is backed by a remote config key and a shared
 * preference stored under that key with the pref_ prefix, and the constructor overload picks its
 * type. load, called after a fetch, caches the fetched value in memory and writes it to
 * preferences. The getters return the cached value or, if nothing is cached yet, read the
 * preference with the item's default and cache that. The static lookup finds an item in allItems
 * by key and returns its value as text.
 */
package com.galsatix.spider1;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FirebaseSettinsItem {
    public final static String PrefPrefix = "pref_";
    private final String firebaseConst;
    private final String prefValueConst;
    /**
     * These caches stay null until load or the first getter call fills them; once filled, later
     * preference changes are not read again.
     */
    private String curValue;
    private Long curValueLong;
    private Boolean curValueBoolean;
    /**
     * Stays String unless the long or boolean constructor changes it.
     */
    private Type type = Type.String;

    private final String defaultString;
    private final long defaultLong;
    private final boolean defaultBoolean;

    public static final FirebaseSettinsItem ShowVertBanner = new FirebaseSettinsItem("showVertBanner", "1");
    /**
     * The int 60 selects the long constructor, making this a Long item.
     */
    public static final FirebaseSettinsItem NativeRefreshRate = new FirebaseSettinsItem("nativeRefreshRate", 60);
    public static final FirebaseSettinsItem ads_multiple_requests_banner = new FirebaseSettinsItem("ads_multiple_requests_banner", true);
    public static final FirebaseSettinsItem ads_multiple_requests_interstitial = new FirebaseSettinsItem("ads_multiple_requests_interstitial", true);

    /**
     * Fixed-size list; only these four items are updated by remote config and found by the static
     * getValue.
     */
    public static final List<FirebaseSettinsItem> allItems = Arrays.asList(ShowVertBanner, NativeRefreshRate, ads_multiple_requests_banner, ads_multiple_requests_interstitial);

    public FirebaseSettinsItem(String firebaseConst, String defaultString){
        this.firebaseConst = firebaseConst;
        this.prefValueConst = PrefPrefix + firebaseConst;
        this.defaultString = defaultString;
        this.defaultBoolean = false;
        this.defaultLong = 0l;
    }
    public FirebaseSettinsItem(String firebaseConst, long defaultLong){
        this.firebaseConst = firebaseConst;
        this.prefValueConst = PrefPrefix + firebaseConst;
        this.defaultString = null;
        this.defaultLong = defaultLong;
        this.defaultBoolean = false;
        this.type = Type.Long;
    }

    public FirebaseSettinsItem(String firebaseConst, boolean defaultBoolean){
        this.firebaseConst = firebaseConst;
        this.prefValueConst = PrefPrefix + firebaseConst;
        this.defaultString = null;
        this.defaultLong = 0l;
        this.defaultBoolean = defaultBoolean;
        this.type = Type.Boolean;
    }

    public void load(Map<String, FirebaseRemoteConfigValue> allRemoteConfigs){
        // An absent key, a null value, or no live MainActivity leaves both the cache and the
        // stored preference unchanged.
        if(allRemoteConfigs.containsKey(firebaseConst)) {
            FirebaseRemoteConfigValue val = allRemoteConfigs.get(firebaseConst);
            Log.i("main__", "Firabase test: " + firebaseConst + ": " + val);
            if(val == null)
                return;

            MainActivity main = MainActivity.getActivity();
            if(main == null)
                return;

            if(type == Type.Long){
                curValueLong = val.asLong();
                // apply writes the preference asynchronously, while the in-memory cache already
                // holds the new value.
                PreferenceManager.getDefaultSharedPreferences(main).edit().putLong(this.prefValueConst, curValueLong).apply();
            }
            else if(type == Type.Boolean){
                curValueBoolean = val.asBoolean();
                Log.i("main__", "curValueBoolean: " + curValueBoolean);
                PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean(this.prefValueConst, curValueBoolean).apply();
            }
            else {
                String valString = val.asString();
                Log.i("main__", "valString: " + valString);
                // A null or empty string is not stored, so the previous value or the default stays
                // in force.
                if(valString != null && !valString.isEmpty()) {
                    this.curValue = valString;
                    PreferenceManager.getDefaultSharedPreferences(main).edit().putString(this.prefValueConst, valString).apply();
                }
            }
        }
    }

    public String getValue(Context cnt){
        // Reads the preference once and caches it. If the result is a null default, as for items
        // built with the long or boolean constructors, the read repeats on each call.
        if(curValue == null) {
            curValue = PreferenceManager.getDefaultSharedPreferences(cnt).getString(prefValueConst, defaultString);
        }
        return curValue;
    }

    enum Type {String, Long, Boolean}

    /**
     * Looks up a value by its remote config key, falling back to the stored preference.
     * */
    public static String getValue(Context cnt, String PROPERTY_ID){
        // Example: "nativeRefreshRate" matches a Long item and returns "60" when nothing was
        // fetched or stored.
        for(FirebaseSettinsItem check : allItems){
            if(check.firebaseConst.equals(PROPERTY_ID)){
                // Long and boolean items are read with their own type and given as text.
                if(check.type == Type.Long) return String.valueOf(check.getValueLong(cnt));
                if(check.type == Type.Boolean) return String.valueOf(check.getValueBoolean(cnt));
                return check.getValue(cnt);
            }
        }

        // Keys outside allItems fall back to a stored string under pref_ plus the key, or an empty
        // string.
        return PreferenceManager.getDefaultSharedPreferences(cnt).getString(PrefPrefix+PROPERTY_ID, "");
    }


    public long getValueLong(Context cnt) {
        Log.i("main__", "curValueLong0=" + curValueLong);
        if(curValueLong == null) {
            // The long default is used only when no preference exists; the result is cached for
            // later calls.
            curValueLong = PreferenceManager.getDefaultSharedPreferences(cnt).getLong(prefValueConst, defaultLong);
            Log.i("main__", "curValueLong1=" + curValueLong);
        }
        return curValueLong;
    }

    public boolean getValueBoolean(Context cnt) {
        if(curValueBoolean == null) {
            curValueBoolean = PreferenceManager.getDefaultSharedPreferences(cnt).getBoolean(prefValueConst, defaultBoolean);
        }
        return curValueBoolean;
    }
}
