/*
 * Lists the song genres and maps each one to an icon drawable and a display name. getEntries hands
 * out an EnumEntries built once from values(), in declaration order. A new constant needs a branch
 * in both switches. Without one, icon falls back to R.drawable.u and displayName throws
 * NoWhenBranchMatchedException.
 */
package obnotix.android.shared.minipiano.songs.dialog.category;

import android.content.Context;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import obnotix.android.shared.minipiano.R;

public enum SongGenre {
    Classical,
    Japanese,
    Various,
    Christmas,
    Basuri;
    
    public static EnumEntries<SongGenre> getEntries() {
        return allValues;
    }
    
    public final int icon() {
        switch(this) {
            case Japanese:
                return R.drawable.l;
            case Classical:
                return R.drawable.p;
            case Christmas:
                return R.drawable.g;
            case Various:
                return R.drawable.w;
            case Basuri:
                return R.drawable.b;
            default:
                return R.drawable.u;
        }
    }
    
    public final String displayName(Context context) {
        Intrinsics.checkNotNullParameter(context, "");
        String localized = null;
        switch(this) {
            case Japanese:
                // Uses the name of the Japanese language as rendered in the default locale, not a
                // string resource, so this branch ignores the Context.
                localized = Locale.JAPANESE.getDisplayLanguage();
                break;
            case Christmas:
                localized = context.getResources().getString(R.string.bw);
                break;
            case Basuri:
                localized = context.getString(R.string.t);
                break;
            case Various:
                localized = context.getResources().getString(R.string.hA);
                break;
            case Classical:
                localized = context.getResources().getString(R.string.cl);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        
        Intrinsics.checkNotNull(localized);
        return localized;
    }
    
    static {
        // Enum constants are created before this static block runs, so values() already holds all
        // five.
        allValues = EnumEntriesKt.enumEntries(values());
    }

    private static final EnumEntries<SongGenre> allValues;
}
