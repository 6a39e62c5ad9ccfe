/*
 * Callbacks for a volume change of a given VolumeType, and for mute, reset, start and stop.
 */
package obnotix.android.shared.minipiano.volume;

public interface VolumeListener {
    void onVolumeChanged(VolumeType volumeType, float volume);

    void onMute();

    void onReset();

    void onStart();

    void onStop();
}
