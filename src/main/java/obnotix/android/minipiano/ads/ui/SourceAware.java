/*
 * Lets an event expose the source string it was built with.
 */
package obnotix.android.minipiano.ads.ui;

public interface SourceAware {
	String getSourceText();
}
