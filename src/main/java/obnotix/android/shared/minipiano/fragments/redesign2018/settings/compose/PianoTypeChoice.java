/*
 * Immutable triple of an id, a PianoFragmentActivity.ViewMode and a title, each rejected when null
 * at construction; equality, hashing and printing use all three fields.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose;

import kotlin.jvm.internal.Intrinsics;

import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity;

public final class PianoTypeChoice {
    private final String id;
    private final PianoFragmentActivity.ViewMode pianoType;
    private final String title;

    public final String getId() {
        return this.id;
    }

    public final PianoFragmentActivity.ViewMode getPianoType() {
        return this.pianoType;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PianoTypeChoice)) {
            return false;
        }
        PianoTypeChoice pianoTypeChoice = (PianoTypeChoice) obj;
        if (!Intrinsics.areEqual((Object) this.id, (Object) pianoTypeChoice.id)) {
            return false;
        }
        // The view mode is compared by reference, so two choices match only when they hold the
        // identical ViewMode instance.
        if (this.pianoType != pianoTypeChoice.pianoType) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.title, (Object) pianoTypeChoice.title)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds id, pianoType and title with multiplier 31, in the same order that equals checks
        // them; the int arithmetic may wrap, and equal choices still hash alike.
        return (((this.id.hashCode() * 31) + this.pianoType.hashCode()) * 31) + this.title.hashCode();
    }

    @Override
    public final String toString() {
        String id = this.id;
        PianoFragmentActivity.ViewMode pianoType = this.pianoType;
        String title = this.title;
        return "PianoTypeChoice(id=" + id + ", pianoType=" + pianoType + ", title=" + title + ")";
    }

    public PianoTypeChoice(String id, PianoFragmentActivity.ViewMode pianoType, String title) {
        // The checks throw for a null argument before any field is set, so a built instance never
        // holds null.
        Intrinsics.checkNotNullParameter((Object) id, "");
        Intrinsics.checkNotNullParameter((Object) pianoType, "");
        Intrinsics.checkNotNullParameter((Object) title, "");
        this.id = id;
        this.pianoType = pianoType;
        this.title = title;
    }
}
