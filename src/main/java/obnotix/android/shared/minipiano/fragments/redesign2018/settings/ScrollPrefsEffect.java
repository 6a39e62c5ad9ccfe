/*
 * Saves a scroll position when its Compose disposable effect ends, writing the ScrollState's
 * current value as a float under the given key.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.SharedPreferences;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.DisposableEffectResult;

public final class ScrollPrefsEffect implements DisposableEffectResult {
    private SharedPreferences preferences;
    private String key;
    private ScrollState state;

    @Override
    public final void dispose() {
        SharedPreferences.Editor spEditor = this.preferences.edit();
        spEditor.putFloat(this.key, (float) this.state.getValue());
        // apply commits asynchronously, so dispose returns without waiting for the disk write.
        spEditor.apply();
    }

    public ScrollPrefsEffect(SharedPreferences preferences, String key, ScrollState state) {
        this.preferences = preferences;
        this.key = key;
        this.state = state;
    }
}
