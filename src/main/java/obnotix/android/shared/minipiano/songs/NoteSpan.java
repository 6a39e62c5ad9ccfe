package obnotix.android.shared.minipiano.songs;

/**
 * One note of a song in MIDI ticks. The end starts equal to the start and is set when the note's
 * off event is read.
 */
public final class NoteSpan {
    private final int noteValue;
    private final long startTick;
    private long endTick;

    public NoteSpan(int noteValue, long startTick, long endTick) {
        this.noteValue = noteValue;
        this.startTick = startTick;
        this.endTick = endTick;
    }

    public final int getNoteValue() {
        return this.noteValue;
    }

    public final long getStartTick() {
        return this.startTick;
    }

    public final long getEndTick() {
        return this.endTick;
    }

    public final void setEndTick(long endTick) {
        this.endTick = endTick;
    }
}
