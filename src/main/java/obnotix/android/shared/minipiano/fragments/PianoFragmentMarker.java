/*
 * Declares no members, so implementing it adds only a type.
 */
package obnotix.android.shared.minipiano.fragments;

public interface PianoFragmentMarker {
}
