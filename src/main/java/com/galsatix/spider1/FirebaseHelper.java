/*
 * Wraps Firebase analytics, crash reporting and remote config behind static methods on one eagerly
 * created instance. init must run first: it initializes the Firebase app and stores the analytics
 * handle that the event and consent methods use. initRemoteConfig does nothing without an
 * initialized app. The remote config fetch completes asynchronously and hands the fetched map to
 * every FirebaseSettinsItem, which caches and persists its own value. Ad revenue and consent
 * decisions read from a TCF string are applied to the same analytics handle.
 */
package com.galsatix.spider1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.EnumMap;
import java.util.Map;

public class FirebaseHelper {
    /**
     * Null until init runs. sendGenerateLeadEvent uses it without a check, while logPaidEvent and
     * checkConsentFirebase return early when it is null.
     */
    public FirebaseAnalytics mFirebaseAnalytics;
    private static FirebaseHelper instance = new FirebaseHelper();

    public static void init(Context cnt) {
        FirebaseApp.initializeApp(cnt);

        instance.mFirebaseAnalytics = FirebaseAnalytics.getInstance(cnt);
        // Collection starts enabled; checkConsentFirebase may later turn it off.
        instance.mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }

    public static void initRemoteConfig(Context cnt) {
        // Guards against running before init has initialized the Firebase app.
        if (FirebaseApp.getApps(cnt).isEmpty()) {
            Log.e("main", "FirebaseApp.getApps(context).isEmpty");
            return;
        }

        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Remote values are fetched from the server at most once per 3600 seconds, one hour; calls
        // within that window use the cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // fetchAndActivate completes on a listener, so the settings items update some time after
        // this method returns.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            Log.i("main", "Fetch Succeeded");

                            // Items persist through MainActivity's preferences, so without a live
                            // activity the fetched values are not applied this time.
                            MainActivity main = MainActivity.getActivity();
                            if (main == null)
                                return;

                            Map<String, FirebaseRemoteConfigValue> all = mFirebaseRemoteConfig.getAll();
                            Log.i("main", "Firebase: " + all.size());
                            // Each item picks its own key out of the map; keys outside allItems
                            // are ignored here.
                            for(FirebaseSettinsItem item : FirebaseSettinsItem.allItems){
                                item.load(all);
                            }

                        } else {
                            Log.e("main", "Fetch Failed");
                        }
                    }
                });
    }

    public static void sendGenerateLeadEvent() {
        Bundle bundle = new Bundle();
        // Sends the event with no parameters, and requires init to have run.
        instance.mFirebaseAnalytics.logEvent("generate_lead", bundle);
    }

    public static void uncaughtException(Throwable ex) {
        FirebaseCrashlytics.getInstance().recordException(ex);
    }

    public static void logExcepcion(String msg, Exception ex) {
        // The message is logged first so it is attached to the report recorded for the exception.
        FirebaseCrashlytics.getInstance().log(msg);
        FirebaseCrashlytics.getInstance().recordException(ex);
    }

    public static void logPaidEvent(AdValue adValue, String adTypeName){
        if(instance == null || instance.mFirebaseAnalytics == null)
            return;

        Bundle bundle = new Bundle();
        String currency = adValue.getCurrencyCode();
        long valueMicros = adValue.getValueMicros();
        int precisionType = adValue.getPrecisionType();

        Log.i("main__", "logPaidEvent : CURRENCY = " + currency + ", VALUE = " + valueMicros + ", ITEM_NAME = " + precisionType + ", ITEM_CATEGORY = " + adTypeName);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        // Micros are converted to currency units, e.g. 1,500,000 micros gives 1.5.
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, valueMicros / 1000000.0);
        // The precision type goes out as text in the item name field, and the ad format label goes
        // out as the item category, under the add_to_cart event.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "" + precisionType);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, adTypeName);

        instance.mFirebaseAnalytics.logEvent("add_to_cart", bundle);
    }

    @SuppressLint({"LongLogTag", "MissingPermission"})
    public static void checkConsentFirebase(String TCFString){
        if(instance == null || instance.mFirebaseAnalytics == null)
            return;

        // Callers must pass a non-null string. Index 0 is read as purpose 1, index 2 as purpose 3
        // and index 3 as purpose 4, with '0' meaning refused and any other character granted;
        // index 1 is not read. Example "1011" grants all four types, while "10" grants both
        // storage types but denies ad user data and personalization because it is too short.
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentSettings = new EnumMap<>(FirebaseAnalytics.ConsentType.class);

        // An empty string denies all four consent types and turns collection off.
        if(TCFString.isEmpty()){// no consent
            Log.i("main___consent", "TCF String Empty, no consent");
            consentSettings.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.DENIED);
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_STORAGE, FirebaseAnalytics.ConsentStatus.DENIED);
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, FirebaseAnalytics.ConsentStatus.DENIED);
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, FirebaseAnalytics.ConsentStatus.DENIED);
            instance.mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
            instance.mFirebaseAnalytics.setConsent(consentSettings);
            return;
        }

        //consent 1
        if(TCFString.charAt(0) == '0') {
            Log.i("main___consent", "Purpose1 false");
            consentSettings.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.DENIED);
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_STORAGE, FirebaseAnalytics.ConsentStatus.DENIED);
            instance.mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
        }
        else {
            Log.i("main___consent", "Purpose1 true");
            consentSettings.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
            instance.mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        }

        //consent 3
        if (TCFString.length() < 3) {
            // A string shorter than 3 characters has no purpose 3 entry and counts as refused.
            Log.i("main___consent", "Purpose3 false, string too short");
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, FirebaseAnalytics.ConsentStatus.DENIED);
        }
        else if(TCFString.charAt(2) == '0') {
            Log.i("main___consent", "Purpose3 false");
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, FirebaseAnalytics.ConsentStatus.DENIED);
        }
        else {
            Log.i("main___consent", "Purpose3 true");
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, FirebaseAnalytics.ConsentStatus.GRANTED);
        }


        //consent 4
        if (TCFString.length() < 4) {
            // Purpose 4 is handled like purpose 3, needing at least 4 characters.
            Log.i("main___consent", "Purpose4 false, string too short");
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, FirebaseAnalytics.ConsentStatus.DENIED);
        }
        else if(TCFString.charAt(3) == '0') {
            Log.i("main___consent", "Purpose4 false");
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, FirebaseAnalytics.ConsentStatus.DENIED);
        }
        else {
            Log.i("main___consent", "Purpose4 true");
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, FirebaseAnalytics.ConsentStatus.GRANTED);
        }

        // All four types are set at this point, since each branch above fills its slot.
        instance.mFirebaseAnalytics.setConsent(consentSettings);
    }
}
