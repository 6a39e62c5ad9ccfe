/*
 * Tells whether the running app's package name is one of two fixed names.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.audio;

import android.app.Application;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PackageChecker {
    private final android.app.Application app;
    
    public PackageChecker(@org.jetbrains.annotations.NotNull
    android.app.Application app) {
        super();
        Intrinsics.checkNotNullParameter(app, "");
        this.app = app;
    }
    
    /**
     * The match is exact and case-sensitive; any other package name, including one that only adds
     * a suffix, returns false.
     */
    public final boolean isKnownApp() {
        return CollectionsKt.listOf(new String[]{"obnotix.android.minipiano", "obnotix.android.keychord_lite"}).contains(app.getPackageName());
    }
}
