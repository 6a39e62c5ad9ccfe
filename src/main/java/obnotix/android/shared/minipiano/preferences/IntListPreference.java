/*
 * Makes ListPreference handle integers: elements are written with String.valueOf and read back
 * with Integer.parseInt, so "3,5" reads as [3, 5].
 */
package obnotix.android.shared.minipiano.preferences;

import android.content.SharedPreferences;

import java.util.List;

public final class IntListPreference extends ListPreference<Integer> {

    public IntListPreference(SharedPreferences par0, String par1, List<Integer> par2) {
        super(par0, par1, par2); }

    @Override public final String formatElement(Integer value) { return String.valueOf(value); }

    @Override public final Integer parseElement(String par0) {
        // Throws NumberFormatException for a stored element that is not a plain integer, including
        // one with surrounding spaces.
        return Integer.parseInt(par0);
    }

}
