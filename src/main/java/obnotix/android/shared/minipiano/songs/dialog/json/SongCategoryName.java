/*
 * Fixed set of song categories, each mapped to a drawable icon and a display name for the song
 * dialog. Most names come from string resources. The Japanese name is taken from the locale
 * system, and Basuri uses a literal. The entries list is built once from values().
 */
package obnotix.android.shared.minipiano.songs.dialog.json;

import android.content.Context;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import obnotix.android.shared.minipiano.R;

public enum SongCategoryName {
    Classical,
    Japanese,
    Various,
    Christmas,
    Basuri;

    public static EnumEntries<SongCategoryName> getEntries() {
        return $ENTRIES;
    }

    /**
     * Built from values() in declaration order, so getEntries lists Classical first and Basuri
     * last.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries((Enum[]) values());

    public final int icon() {
        switch (this) {
            case Various:
                return R.drawable.v;
            case Basuri:
                return R.drawable.b;
            case Christmas:
                return R.drawable.g;
            case Classical:
                return R.drawable.o;
            case Japanese:
                return R.drawable.l;
            default:
                // All five constants have their own case, so this fallback icon is returned only
                // if a constant is added without a case.
                return R.drawable.t;
        }
    }

    public final String displayName(Context context) {
        // Throws at once if context is null, even for the Japanese and Basuri cases that never use
        // it.
        Intrinsics.checkNotNullParameter(context, "");
        switch (this) {
            case Japanese:
                // Gives the name of the Japanese language as written in the device's default
                // locale, so it changes with the system language.
                return Locale.JAPANESE.getDisplayLanguage();
            case Classical:
                return context.getResources().getString(R.string.u);
            case Christmas:
                return context.getResources().getString(R.string.t);
            case Various:
                return context.getResources().getString(R.string.cq);
            case Basuri:
                // Fixed literal that stays the same in every locale.
                return "Basuri";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
