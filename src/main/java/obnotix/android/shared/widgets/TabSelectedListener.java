/*
 * Declares an empty abstract type that TextTabBar keeps as its selection listener.
 */
package obnotix.android.shared.widgets;

public abstract class TabSelectedListener {
}
