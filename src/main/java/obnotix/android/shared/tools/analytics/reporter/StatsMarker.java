/*
 * Marker interface with no methods, used only as a type tag.
 */
package obnotix.android.shared.tools.analytics.reporter;

public interface StatsMarker {
}
