package obnotix.android.shared.minipiano.visualisation;

/**
 * A horizontally scrolling piano (or its scroll container), as the scroll bar and the fragments
 * drive it.
 */
public interface ScrollChildPiano {
    int getActualScrollX();

    int getScrollChildWidth();

    int getScrollViewWidth();

    void addScrollListener(ScrollListener scrollListener);

    void scrollTo(int x, int y);

    void scrollBy(int x, int y);

    void smoothScrollBy(int x, int y);
}
