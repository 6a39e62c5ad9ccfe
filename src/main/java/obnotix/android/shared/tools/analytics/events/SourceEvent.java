/*
 * Lets callers read the optional source string from any event kind carrying one.
 */
package obnotix.android.shared.tools.analytics.events;

public interface SourceEvent {
  String getSource();
}
