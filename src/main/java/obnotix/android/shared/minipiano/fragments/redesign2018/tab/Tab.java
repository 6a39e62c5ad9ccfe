/*
 * Immutable description of one tab: numeric id, icon resource, title, the fragment it shows and
 * whether that fragment takes the full height. TabBarFragment builds a button from the icon and
 * title, looks tabs up by id and swaps the fragment in when the tab is chosen. Equality and
 * hashing cover the fields, so list lookups such as indexOf match by value.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.tab;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import obnotix.android.shared.minipiano.popups.PopupTrigger;

public final class Tab<T extends Fragment>
{
    private final int id;
    private final int buttonResId;
    private final String title;
    private final T fragment;
    private final boolean usesFullHeight;

    private final PopupTrigger toolTip;

    /**
     * Casts the fragment to T and forwards with a zero marker, which the other constructor never
     * reads.
     */
    public Tab(int id, int buttonResId, String title, Fragment fragment, boolean usesFullHeight) {
        this(id, buttonResId, title, (T) fragment, usesFullHeight, (byte) 0);
    }

    public Tab(int id, int buttonResId, String title, T fragment, boolean usesFullHeight, byte marker) {
        Intrinsics.checkNotNullParameter(title, "");
        Intrinsics.checkNotNullParameter(fragment, "");
        this.id = id;
        this.buttonResId = buttonResId;
        this.title = title;
        this.fragment = fragment;
        this.usesFullHeight = usesFullHeight;
        // Every constructor sets toolTip to null, so getToolTip always returns null for tabs built
        // here.
        this.toolTip = null;
    }

    public final int getId() {
        return id;
    }

    public final int getButtonResId() {
        return buttonResId;
    }

    public final String getTitle() {
        return title;
    }

    public final T getFragment() {
        return fragment;
    }

    public final boolean getUsesFullHeight() {
        return usesFullHeight;
    }

    public final PopupTrigger getToolTip() {
        return toolTip;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // The raw instanceof check lets tabs with different type arguments be compared field by
        // field.
        if (!(other instanceof Tab)) return false;

        Tab that = (Tab) other;

        if (id != that.id) return false;
        if (buttonResId != that.buttonResId) return false;
        if (!Intrinsics.areEqual((Object) title, (Object) that.title)) return false;
        // androidx Fragment keeps identity equality, so tabs match only when they hold the same
        // fragment instance.
        if (!Intrinsics.areEqual(fragment, that.fragment)) return false;
        if (usesFullHeight != that.usesFullHeight) return false;
        if (!Intrinsics.areEqual(toolTip, that.toolTip)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(id);
        result = result * 31 + Integer.hashCode(buttonResId);
        result = result * 31 + title.hashCode();
        result = result * 31 + fragment.hashCode();
        result = result * 31 + Boolean.hashCode(usesFullHeight);
        // No term is added for toolTip; because it is always null, equal tabs still hash alike.
        result = result * 31;
        return result;
    }

    @Override
    public final String toString() {
        int id = this.id;
        int buttonResId = this.buttonResId;
        String title = this.title;
        T fragment = this.fragment;
        boolean usesFullHeight = this.usesFullHeight;
        PopupTrigger toolTip = this.toolTip;
        return "Tab(id=" + id + ", buttonResId=" + buttonResId + ", title=" + title + ", fragment=" + fragment + ", usesFullHeight=" + usesFullHeight + ", toolTip=" + toolTip + ")";
    }
}
