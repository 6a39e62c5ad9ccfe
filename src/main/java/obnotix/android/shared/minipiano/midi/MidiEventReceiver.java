/*
 * Platform MIDI receiver that hands every incoming message to a MidiRouter. The router is built
 * from the piano controller, device manager, preferences and settings given at construction.
 */
package obnotix.android.shared.minipiano.midi;

import android.media.midi.MidiReceiver;

import kotlin.jvm.internal.Intrinsics;

import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SettingsRepository;
import obnotix.android.shared.minipiano.devicemanager.MidiDeviceManager;
import obnotix.android.shared.minipiano.playback.PianoMidiController;
import obnotix.android.shared.minipiano.preferences.AppPreferences;

public final class MidiEventReceiver extends MidiReceiver {
    private final MidiRouter delegate;

    public MidiEventReceiver(PianoMidiController pianoMidiController, MidiDeviceManager midiDeviceManager, AppPreferences appPreferences, SettingsRepository settingsRepository) {
        // Each dependency is checked for null up front, so a missing one fails at construction
        // rather than on the first message.
        Intrinsics.checkNotNullParameter(pianoMidiController, "");
        Intrinsics.checkNotNullParameter(midiDeviceManager, "");
        Intrinsics.checkNotNullParameter(appPreferences, "");
        Intrinsics.checkNotNullParameter(settingsRepository, "");
        this.delegate = new MidiRouter(pianoMidiController, midiDeviceManager, appPreferences, settingsRepository);
    }

    @Override // android.media.midi.MidiReceiver
    public final void onSend(byte[] data, int offset, int count, long timestamp) {
        // Only the byte range is forwarded. The timestamp is dropped, so routing works on the raw
        // bytes with no timing.
        this.delegate.handleRawMidi(data, offset, count);
    }
}
