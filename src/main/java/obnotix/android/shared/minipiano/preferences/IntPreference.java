/*
 * Persists an Integer with optional inclusive bounds, which PersistedPreference checks through
 * isValid.
 */
package obnotix.android.shared.minipiano.preferences;

import android.content.SharedPreferences;

public final class IntPreference extends PersistedPreference<Integer> {

    private final Integer minValue;
    private final Integer maxValue;

    public IntPreference(SharedPreferences par0, String par1, int par2) {
        // Both bounds are null, so every value is valid.
        this(par0, par1, par2, null, null);
    }

    public IntPreference(SharedPreferences par0, String par1, int par2, Integer par3, Integer par4) {
        super(par0, par1, par2);
        minValue = par3;
        maxValue = par4;
    }

    @Override public final Integer readFromPrefs() {
        return getPrefs().getInt(getKey(), getDefaultValue());
    }

    @Override public final void writeToPrefs(Integer par0) {
        var editor = getPrefs().edit();
        editor.putInt(getKey(), par0);
        editor.apply();
    }

    @Override public final boolean isValid(Integer par0) {
        // A null bound leaves that side open. With bounds 0 and 100, the value 100 passes and 101
        // fails: setValue ignores a 101, and a stored 101 reads back as the default.
        return (minValue == null || par0 >= minValue) &&
                (maxValue == null || par0 <= maxValue);
    }

}
