/*
 * Persists an optional enum; every instance has a null default.
 */
package obnotix.android.shared.minipiano.preferences;

import android.content.SharedPreferences;

// Stores an optional enum value by its name; null is stored as a missing string
public final class NullableEnumPreference<T extends Enum<T>> extends PersistedPreference<T> {

    private final Class<T> enumClass;

    public NullableEnumPreference(SharedPreferences par0, String par1, Class<T> par2) {
        super(par0, par1, null);
        enumClass = par2;
    }

    @Override
    final public T readFromPrefs() {
        // The default is always null here, so a missing key reads as null.
        var value = getPrefs().getString(getKey(), ( (getDefaultValue() != null) ? getDefaultValue().name() : null) );
        // A stored name that matches no constant makes Enum.valueOf throw
        // IllegalArgumentException.
        return  (value != null) ? (Enum.valueOf(enumClass, value)) : null;
    }

    @Override
    final public void writeToPrefs(T par0) {
        var editor = getPrefs().edit();
        // In SharedPreferences, passing null to putString removes the key.
        editor.putString(getKey(), ((par0 != null) ? par0 .name() : null));
        editor.apply();
    }

}
