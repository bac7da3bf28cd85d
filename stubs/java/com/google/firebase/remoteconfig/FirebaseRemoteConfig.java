/*
 * Stand-in for Firebase Remote Config (not served): a fetch serves the key=value lines of the
 * properties file named by the system property "firebase.remoteconfig"; without one it serves
 * nothing. Tasks come from play-services-tasks.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, FirebaseRemoteConfigValue> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        Properties fetched = new Properties();
        String file = System.getProperty("firebase.remoteconfig");
        if (file != null) {
            try (Reader reader = new FileReader(file)) {
                fetched.load(reader);
            } catch (IOException e) {
                return Tasks.forException(e);
            }
        }
        active.clear();
        for (String key : fetched.stringPropertyNames()) {
            active.put(key, new FirebaseRemoteConfigValue(fetched.getProperty(key)));
        }
        // True whenever values are served, even unchanged ones; Remote Config gives false when
        // nothing new activates.
        return Tasks.forResult(!active.isEmpty());
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        return new HashMap<>(active);
    }
}
