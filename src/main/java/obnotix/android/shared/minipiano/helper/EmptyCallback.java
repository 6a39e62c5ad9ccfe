/*
 * Declares a marker interface with no methods, so implementing it adds no behaviour.
 */
package obnotix.android.shared.minipiano.helper;

public interface EmptyCallback {
}
