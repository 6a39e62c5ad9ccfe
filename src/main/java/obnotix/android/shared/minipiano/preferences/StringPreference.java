/*
 * Persists a String under its key; the caller-given default is returned while the key is absent.
 */
package obnotix.android.shared.minipiano.preferences;

import android.content.SharedPreferences;

public final class StringPreference extends PersistedPreference<String> {

    public StringPreference(SharedPreferences par0, String par1, String par2) {
        super(par0, par1, par2);
    }

    @Override
    final public String readFromPrefs() {
        return getPrefs().getString(getKey(), getDefaultValue());
    }

    @Override
    final public void writeToPrefs(String par0) {
        var editor = getPrefs().edit();
        // A null value removes the key, and since null is not cached, the next read returns the
        // default.
        editor.putString(getKey(), par0);
        editor.apply();
    }
}
