/*
 * Persists an optional string whose default is null, so a missing key reads as null.
 */
package obnotix.android.shared.minipiano.preferences;

import android.content.SharedPreferences;

public final class NullableStringPreference extends PersistedPreference<String> {

    public NullableStringPreference(SharedPreferences par0, String par1) {
        super(par0, par1, null);
    }

    @Override
    final public String readFromPrefs() {
        return getPrefs().getString(getKey(), getDefaultValue());
    }

    @Override
    final public void writeToPrefs(String par0) {
        // Writing null removes the key; because null is never cached, the value is read from prefs
        // again on each access.
        getPrefs().edit().putString(getKey(), par0).apply();
    }
}
