/*
 * Configures and enables the sampler before it plays. It first copies the config of the first
 * registered MIDI device into PelroFenManager, but only when that device exists and its config is
 * non-null. It then picks the audio backend from preferences, turns the manager on and sets its
 * volume. An empty device list skips only the first step.
 */
package obnotix.android.shared.minipiano.helper;

import android.content.Context;

import java.util.List;

import pelrofen.PelroFen;
import pelrofen.PelroFenManager;
import pelrofen.ParamPacker;
import nl.obnotix.android.shared.miditools.addons.MidiDevice2;
import nl.obnotix.android.shared.miditools.addons.MidiDeviceRegistry;
import obnotix.android.shared.minipiano.preferences.AppPreferences;

/**
 * Starts sampler which plays the instrument sounds.
 */
public final class SamplerStarter {
    private final MidiDeviceRegistry midiDevices;
    private final obnotix.android.shared.minipiano.preferences.AppPreferences preferences;
    private final Context context;

    public SamplerStarter(final MidiDeviceRegistry midiDevices,
            final AppPreferences preferences, final Context context) {
        this.midiDevices = midiDevices;
        this.preferences = preferences;
        this.context = context;
    }

    public final void start() {
        // take the sampler parameters from the first midi device, if any
        {
            List<MidiDevice2> devices = midiDevices.getAddons();
            // Only index 0 is examined, so the configs of later devices are never applied, even
            // when the first device has no config.
            MidiDevice2 selectedMidiDevice = devices.isEmpty() ? null : devices.get(0);
            if (selectedMidiDevice != null) {
                ParamPacker params = selectedMidiDevice.getConfig();
                if (params != null) {
                    PelroFenManager.setParams(params);
                }
            }
        }

        // set local parameters
        {
            // AAudio is used unless the legacy engine preference is set, in which case OpenSLES is
            // chosen.
            PelroFen.AudioApi
                    backend = !preferences.isUseLegacyAudioEngine()
                    ? PelroFen.AudioApi.AAudio
                    : PelroFen.AudioApi.OpenSLES;
            PelroFenManager.setBackend(backend);
            PelroFenManager.enabled = true;
            // Dividing by the float literal 100.0f turns a percentage into a fraction and keeps
            // the decimals, so 75 becomes 0.75f rather than the 0 that integer division would
            // give.
            PelroFenManager.setVolume(preferences.getAppVolume() / 100.0f);
        }
    }
}
