/*
 * Backs PersistedPreference with a string entry; the Class object is needed to turn the stored
 * name back into a constant.
 */
package obnotix.android.shared.minipiano.preferences;

import android.content.SharedPreferences;

// Stores an enum value by its name
public final class EnumPreference<T extends Enum<T>> extends PersistedPreference<T> {

    private final Class<T> enumClass;

    public EnumPreference(SharedPreferences par0, String par1, T par2, Class<T> par3) {
        super(par0, par1, par2);
        enumClass = par3;
    }

    @Override
    final public T readFromPrefs() {
        // The default's name is used for a missing key, so the default must not be null.
        var value = getPrefs().getString(getKey(), getDefaultValue().name());
        // Enum.valueOf throws IllegalArgumentException if the stored name matches no constant, for
        // example after a constant is renamed.
        var enumValue = Enum.valueOf(enumClass, value);
        return enumValue;
    }

    @Override
    final public void writeToPrefs(T par0) {
        var editor = getPrefs().edit();
        editor.putString(getKey(), par0 .name());
        editor.apply();
    }

}
