package obnotix.android.shared.minipiano.visualisation;

/**
 * Told after a scroll child has moved.
 */
public interface ScrollListener {
    void onScrolled();
}
