/*
 * Lists the four voicing modes a keyboard setup can use, with an entries list built once from
 * values().
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InstrumentMode {
    Single,
    Dual,
    Split,
    PerKeyboard;

    public static EnumEntries<InstrumentMode> getEntries() {
        return entryList;
    }

    private static final EnumEntries<InstrumentMode> entryList = EnumEntriesKt.enumEntries(values());
}
