/*
 * Persists the label Sign under the fixed key key_label_sign as its integer offset rather than by
 * name, and converts it back with Sign.fromOffset.
 */
package obnotix.android.shared.minipiano.preferences;

import android.content.SharedPreferences;

import obnotix.apollo.base.Sign;

/**
 * Label sign preference, stored as the sign's integer offset
 */
public final class LabelSignPreference extends PersistedPreference {
    LabelSignPreference(SharedPreferences preferences, Sign defaultValue) {
        super(preferences, "key_label_sign", defaultValue);
    }

    @Override
    public final void writeToPrefs(Object value) {
        Sign sign = (Sign) value;
        getPrefs().edit().putInt(getKey(), sign.getOffset()).apply();
    }

    @Override
    public final Object readFromPrefs() {
        // While the key is absent, the default sign's offset is read and converted, so the default
        // sign comes back.
        int signOffset = getPrefs().getInt(getKey(), ((Sign) getDefaultValue()).getOffset());
        Sign sign = Sign.fromOffset(signOffset);
        return sign;
    }
}
