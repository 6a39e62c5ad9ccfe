/*
 * Lists the song sort options as selectable items, each with a numeric id and a localized label.
 * getId returns the constant's ordinal, so reordering the constants changes every id after the
 * moved one. displayName maps each constant to its own string resource and looks it up through the
 * given context.
 */
package obnotix.android.shared.minipiano.songs;

import android.content.Context;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.songs.dialog.SelectableItem;

public enum SongSortOrder implements SelectableItem {
    Title,
    Composer,
    Popularity,
    Difficulty,
    Newest;

    /**
     * Built once from values(), so the entries keep declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());

    public static EnumEntries<SongSortOrder> getEntries() {
        return entries;
    }

    // unique ID
    private final long id = ordinal();

    @Override
    public final long getId() {
        return id;
    }
    
    @Override
    public final String displayName(Context context) {
        // A null context throws here, before any resource lookup.
        Intrinsics.checkNotNullParameter(context, "");
        int titleRes;

        switch (this) {
            case Title:
                titleRes = R.string.gX;
                break;
            case Composer:
                titleRes = R.string.gT;
                break;
            case Popularity:
                titleRes = R.string.gW;
                break;
            case Difficulty:
                titleRes = R.string.gU;
                break;
            case Newest:
                titleRes = R.string.gV;
                break;
            default:
                // Unreachable while every constant has a case; it mirrors an exhaustive Kotlin
                // when.
                throw new NoWhenBranchMatchedException();
        }

        String text = context.getResources().getString(titleRes);
        Intrinsics.checkNotNullExpressionValue(text, "");
        return text;
    }
    
}
