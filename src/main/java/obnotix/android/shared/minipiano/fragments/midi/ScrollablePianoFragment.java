package obnotix.android.shared.minipiano.fragments.midi;

/**
 * Marks a piano fragment whose piano scrolls, so its scroll position is restored.
 */
public interface ScrollablePianoFragment {
}
