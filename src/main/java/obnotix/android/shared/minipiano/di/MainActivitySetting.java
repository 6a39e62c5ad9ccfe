/*
 * Immutable holder for an activity class whose equality, hashing and text form depend only on that
 * class.
 */
package obnotix.android.shared.minipiano.di;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivitySetting
{
    private final Class<?> mainActivityClass;

    public MainActivitySetting(Class<?> mainActivityClass) {
        Intrinsics.checkNotNullParameter(mainActivityClass, "");
        this.mainActivityClass = mainActivityClass;
    }

    public final Class<?> getMainActivityClass() {
        return mainActivityClass;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MainActivitySetting)) return false;
        MainActivitySetting that = (MainActivitySetting) other;
        // Class objects are equal only when identical, so two settings match only for the very
        // same loaded class.
        if (!Intrinsics.areEqual(mainActivityClass, that.mainActivityClass)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return mainActivityClass.hashCode();
    }

    @Override
    public final String toString() {
        return "MainActivitySetting(mainActivityClass=" + mainActivityClass + ")";
    }
}
