/*
 * Pairs a NoteSpan with start and end times that no speed modifier has scaled. The natural
 * ordering compares start times only, while equals and hashCode use the note, start and end
 * together. So two notes starting at the same moment compare as 0 yet can be unequal, and a sorted
 * set would keep only one of them.
 */
package obnotix.android.shared.minipiano.songs;

import kotlin.jvm.internal.Intrinsics;

public final class SongRenderNote implements Comparable {
    
    public final NoteSpan getNote() {
        return this.note;
    }

    private final NoteSpan note;

    public final float getUnmodifiedStartTime() {
        return this.unmodifiedStartTime;
    }

    private final float unmodifiedStartTime;

    public final float getUnmodifiedEndTime() {
        return this.unmodifiedEndTime;
    }

    private final float unmodifiedEndTime;

    public SongRenderNote(NoteSpan note, float unmodifiedStartTime, float unmodifiedEndTime) {
        super();
        // The Kotlin intrinsic throws if note is null, so every instance holds a non-null note.
        Intrinsics.checkNotNullParameter(note, "");
        this.note = note;
        this.unmodifiedStartTime = unmodifiedStartTime;
        this.unmodifiedEndTime = unmodifiedEndTime;
    }

    @Override
    public final int compareTo(Object obj) {
        SongRenderNote other = (SongRenderNote) obj;
        Intrinsics.checkNotNullParameter(other, "");
        // Float.compare gives a total order in which -0.0 sorts before 0.0 and NaN after every
        // number. For example, a start of 1.5 against 2.0 returns a negative value.
        return Float.compare(this.unmodifiedStartTime, other.unmodifiedStartTime);
    }
    
    public final float getDuration() {
        // The result is not clamped, so an end earlier than the start yields a negative duration.
        return this.unmodifiedEndTime - this.unmodifiedStartTime;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SongRenderNote)) {
            return false;
        } else {
            SongRenderNote songRenderNote = (SongRenderNote) other;
            if (!Intrinsics.areEqual(note, songRenderNote.note)) {
                return false;
            } else if (Float.compare(unmodifiedStartTime, songRenderNote.unmodifiedStartTime) != 0) {
                return false;
            } else {
                return Float.compare(unmodifiedEndTime, songRenderNote.unmodifiedEndTime) == 0;
            }
        }
    }

    @Override
    public final int hashCode() {
        return (note.hashCode() * 31
            + Float.hashCode(this.unmodifiedStartTime)) * 31
            + Float.hashCode(this.unmodifiedEndTime);
    }

    @Override
    public final String toString() {
        NoteSpan variableNote = this.note;
        float variableUnmodifiedStartTime = this.unmodifiedStartTime;
        float variableUnmodifiedEndTime = this.unmodifiedEndTime;
        return "SongRenderNote("
            + "note=" + variableNote + ", "
            + "unmodifiedStartTime=" + variableUnmodifiedStartTime + ", "
            + "unmodifiedEndTime=" + variableUnmodifiedEndTime + ")";
    }
    
}
