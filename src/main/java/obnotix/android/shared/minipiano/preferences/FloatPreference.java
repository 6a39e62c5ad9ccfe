/*
 * Persists a Float under its key; every instance has the fixed default 0.5.
 */
package obnotix.android.shared.minipiano.preferences;

import android.content.SharedPreferences;

public final class FloatPreference extends PersistedPreference<Float> {

    public FloatPreference(SharedPreferences par0, String par1) {
        super(par0, par1, 0.5f);
    }

    @Override public final Float readFromPrefs() {
        return getPrefs().getFloat(getKey(), getDefaultValue());
    }

    @Override public final void writeToPrefs(Float par0) {
        var editor = getPrefs().edit();
        // putFloat takes a primitive, so a null value throws on unboxing.
        editor.putFloat(getKey(), par0);
        editor.apply();
    }
}
