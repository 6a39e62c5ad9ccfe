/*
 * Lists the three kinds of volume the screen controls and gives each one a composable title. title
 * switches on the constant, passes that constant's R.string id to j.a with the composer, and
 * returns the result inside its own replace group.
 */
package obnotix.android.shared.minipiano.volume;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.h.j;

import kotlin.NoWhenBranchMatchedException;

import obnotix.android.shared.minipiano.R;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/* compiled from: VolumeScreen.kt */
public enum VolumeType {
    System,
    App,
    Metronome;

    /**
     * Cached list of the constants in declaration order, returned by getEntries.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries((Enum[]) values());

    public final String title(Composer $composer, int $changed) {
        String it;
        // The outer replace group must be ended on every return path. Each switch arm opens and
        // closes its own group with a distinct key, so the three branches stay apart in the
        // composition.
        $composer.startReplaceGroup(1997474373);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1997474373, $changed, -1, "obnotix.android.shared.minipiano.volume.VolumeType.title (VolumeScreen.kt:71)");
        }
        switch (this) {
            case System:
                $composer.startReplaceGroup(-277505973);
                it = j.a(R.string.ha, $composer);
                $composer.endReplaceGroup();
                break;
            case App:
                $composer.startReplaceGroup(-277504120);
                it = j.a(R.string.m, $composer);
                $composer.endReplaceGroup();
                break;
            case Metronome:
                $composer.startReplaceGroup(-277502169);
                it = j.a(R.string.ff, $composer);
                $composer.endReplaceGroup();
                break;
            // Cannot be reached with the three constants, yet it still balances its group before
            // throwing NoWhenBranchMatchedException.
            default:
                $composer.startReplaceGroup(-277506964);
                $composer.endReplaceGroup();
                throw new NoWhenBranchMatchedException();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return it;
    }

    public static EnumEntries<VolumeType> getEntries() {
        return entries;
    }
}
