package nl.obnotix.android.shared.miditools.event;

/**
 * Indicates where an input event originates from
 */
public enum EventSource {
    /**
     * Every InputEvent subtype includes its source in equality, so the same MIDI event from two
     * sources is not equal.
     */
    KeyboardTouch,
    FilePlayback,
    ExternalMidi,
    System
}
