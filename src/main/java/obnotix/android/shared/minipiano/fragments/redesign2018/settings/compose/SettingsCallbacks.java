package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose;

/**
 * Screen lifecycle and edit events; onChannelToggled reports one channel with its new state.
 */
public interface SettingsCallbacks  {
    void onDismiss();

    void onStop();

    void onReset();

    void onChannelToggled(int channel, boolean enabled);

    void onStart();
}
