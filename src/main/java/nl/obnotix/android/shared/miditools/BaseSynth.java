/*
 * Empty abstract base type for synths; it declares no members.
 */
package nl.obnotix.android.shared.miditools;

public abstract class BaseSynth {
}
