/*
 * An empty, final implementation of StatsMarker that adds no members of its own.
 */
package obnotix.android.shared.tools.analytics.reporter;

public final class DefaultStatsMarker implements StatsMarker {
}
