package obnotix.android.shared.minipiano.songs;

/**
 * Where a note stands while the renderer draws it.
 */
public final class NoteState {
    public static final int VISIBLE = 0;
    public static final int ALREADY_PASSED = 1;
    public static final int IN_FUTURE = 2;
    public static final int ERROR = 3;

    private NoteState() {
    }
}
