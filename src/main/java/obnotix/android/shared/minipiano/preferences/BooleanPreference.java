/*
 * Persists a Boolean under its key; the default is returned while the key is absent.
 */
package obnotix.android.shared.minipiano.preferences;

import android.content.SharedPreferences;

public final class BooleanPreference extends PersistedPreference<Boolean> {

    public BooleanPreference(SharedPreferences par0, String par1, boolean par2) { super(par0, par1, par2); }

    @Override public final Boolean readFromPrefs() { return getPrefs().getBoolean(getKey(), getDefaultValue()); }

    @Override public final void writeToPrefs(Boolean par0) {
        var editor = getPrefs().edit();
        // putBoolean takes a primitive, so a null value throws on unboxing. apply updates memory
        // at once and writes to disk in the background.
        editor.putBoolean(getKey(), par0);
        editor.apply();
    }
}
