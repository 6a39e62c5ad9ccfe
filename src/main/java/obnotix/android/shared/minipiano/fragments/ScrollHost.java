package obnotix.android.shared.minipiano.fragments;

/**
 * A piano wider than its view, zoomed by the number of white keys it shows.
 */
public interface ScrollHost {
    void setNumberOfWhiteKeysVisible(int count);
}
