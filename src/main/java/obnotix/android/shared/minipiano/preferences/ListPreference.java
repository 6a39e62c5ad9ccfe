/*
 * Subclasses supply parseElement and formatElement, and readFromPrefs and writeToPrefs use them to
 * convert the whole list to and from one string entry.
 */
package obnotix.android.shared.minipiano.preferences;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

// Stores a list as its comma-separated elements; blank elements are skipped on read
public abstract class ListPreference<T> extends PersistedPreference<List<T>> {

    @SuppressWarnings("unchecked")
    public ListPreference(SharedPreferences par0, String par1, List<? extends T> par2) {
        super(par0, par1, (List<T>) par2);
    }

    public abstract T parseElement(String par0);
    public abstract String formatElement(T value);

    @Override
    final public List<T> readFromPrefs() {
        // The default is joined with String.valueOf, not formatElement, so it reads back correctly
        // only when both produce the same text.
        String asString = getPrefs().getString (
                getKey(),
                String.join (
                        ",",
                        getDefaultValue().stream().map(String::valueOf).collect(Collectors.toList()))
        );

        var list = new ArrayList<T>();
        // An empty stored string splits into one blank item and reads as an empty list, and "1,,2"
        // reads as two elements. Items reach parseElement untrimmed.
        var split = asString.split(",");
        for (var item : split) {
            if (item.isBlank())  continue;
            var parsed = parseElement(item);
            list.add(parsed);
        }

        return list;
    }

    @Override
    final public void writeToPrefs(List<T> par0) {
        // formatElement must not produce commas; otherwise one element would read back as several.
        var byComma = String.join (
                ",",
                par0.stream().map ( (e) -> formatElement(e)).collect(Collectors.toList())
        );
        getPrefs().edit().putString(getKey(), byComma).apply();
    }
}
