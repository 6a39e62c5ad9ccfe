package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose;

/**
 * Edit events of the MIDI out-channel dialog; onChannelToggled reports one channel with its new
 * state. onDismiss keeps the edits, onReset drops them.
 */
public interface SettingsCallbacks  {
    void onDismiss();

    void onReset();

    void onChannelToggled(int channel, boolean enabled);

    void clearMidiOutOverrideChannels();

    void selectAllMidiOutOverrideChannels();
}
