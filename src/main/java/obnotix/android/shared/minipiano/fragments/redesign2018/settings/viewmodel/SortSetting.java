/*
 * Immutable value holding the recordings sort type and direction, with value equality so that
 * equal settings compare, hash and print alike.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SortOrder;

public final class SortSetting {
    @org.jetbrains.annotations.NotNull
    private final obnotix.android.shared.minipiano.fragments.redesign2018.settings.SortOrder sortType;
    private final boolean sortAscending;
    
    public SortSetting(@org.jetbrains.annotations.NotNull
    obnotix.android.shared.minipiano.fragments.redesign2018.settings.SortOrder sortType, boolean sortAscending) {
        super();
        Intrinsics.checkNotNullParameter(sortType, "");
        this.sortType = sortType;
        this.sortAscending = sortAscending;
    }
    
    @org.jetbrains.annotations.NotNull
    public final obnotix.android.shared.minipiano.fragments.redesign2018.settings.SortOrder getSortType() {
        return sortType;
    }
    
    public final boolean getSortAscending() {
        return sortAscending;
    }
    
    @java.lang.Override
    public final boolean equals(@org.jetbrains.annotations.Nullable
    java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SortSetting)) {
            return false;
        }
        SortSetting setting = (SortSetting) other;
        // sortType is compared with != (by reference) before the direction flag is checked.
        if (sortType != setting.sortType) {
            return false;
        }
        return sortAscending == setting.sortAscending;
    }
    
    @java.lang.Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, which is added to 31 times the
        // type's hash, so the same type in the two directions hashes 6 apart.
        return sortType.hashCode() * 31 + Boolean.hashCode(sortAscending);
    }
    
    @java.lang.Override
    @org.jetbrains.annotations.NotNull
    public final java.lang.String toString() {
        SortOrder type = this.sortType;
        boolean ascending = this.sortAscending;
        // Output looks like SortSetting(sortType=<type>, sortAscending=true).
        return "SortSetting(sortType=" + type + ", sortAscending=" + ascending + ")";
    }
}
