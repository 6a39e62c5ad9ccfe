/*
 * Immutable value that pairs a rendered song note with how far its start and end lie from the
 * current playback time. For example, a note spanning 2.0 to 2.5 s at playback time 2.2 s gives
 * offsets of -0.2 and 0.3. SongRenderer treats a note as sounding when the start offset is at most
 * zero and the end offset is at least zero.
 */
package obnotix.android.shared.minipiano.songs;

import kotlin.jvm.internal.Intrinsics;

public final class CurrentNote {
    private final SongRenderNote note;
    private final float currentStartTimeDiff;
    private final float currentEndTimeDiff;

    public final SongRenderNote getNote() {
        return this.note;
    }

    public final float getCurrentStartTimeDiff() {
        return this.currentStartTimeDiff;
    }

    public final float getCurrentEndTimeDiff() {
        return this.currentEndTimeDiff;
    }

    public CurrentNote(SongRenderNote note, float currentStartTimeDiff, float currentEndTimeDiff) {
        super();
        this.note = note;
        this.currentStartTimeDiff = currentStartTimeDiff;
        this.currentEndTimeDiff = currentEndTimeDiff;
    }

    @Override
    public final String toString() {
        return "CurrentNote(note=" + this.note + ", currentStartTimeDiff=" + this.currentStartTimeDiff + ", currentEndTimeDiff=" + this.currentEndTimeDiff + ")";
    }

    @Override
    public final int hashCode() {
        // Throws if note is null, so a note must always be supplied. Float.hashCode matches the
        // Float.compare test in equals.
        return ((this.note.hashCode() * 31 + Float.hashCode(this.currentStartTimeDiff)) * 31 + Float.hashCode(this.currentEndTimeDiff));
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CurrentNote) {
                CurrentNote otherNote = (CurrentNote)other;
                // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f,
                // unlike ==.
                if (Intrinsics.areEqual((Object)this.note, (Object)otherNote.note) && Float.compare(this.currentStartTimeDiff, otherNote.currentStartTimeDiff) == 0 && Float.compare(this.currentEndTimeDiff, otherNote.currentEndTimeDiff) == 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
