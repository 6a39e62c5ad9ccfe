// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served by the registry).
// Only the members the app calls. There is no config server: fetchAndActivate activates nothing.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final Map<String, FirebaseRemoteConfig> instances = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    /** Like the real one, fails while no default FirebaseApp is initialized. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        FirebaseRemoteConfig config = instances.get(app.getName());
        if (config == null) {
            config = new FirebaseRemoteConfig();
            instances.put(app.getName(), config);
        }
        return config;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Completes with whether new values were activated: never, without a server. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        final String value = active.get(key);
        return new FirebaseRemoteConfigValue() {
            @Override public boolean asBoolean() { return value != null && Boolean.parseBoolean(value); }
            @Override public String asString() { return value == null ? "" : value; }
            @Override public long asLong() { return value == null ? 0L : Long.parseLong(value); }
        };
    }
}
