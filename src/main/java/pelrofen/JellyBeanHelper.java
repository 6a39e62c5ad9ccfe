/*
 * Reads the audio output's native sample rate and frames per buffer from the system audio service,
 * and logs both through the analytics log. Both getters go through one shared lookup that turns
 * the reported string into an int and falls back to a fixed default.
 */
package pelrofen;

import android.content.Context;
import android.media.AudioManager;

import obnotix.android.shared.tools.analytics.AnalyticsLog;

/**
 * Reads the audio output's native sample rate and buffer size from AudioManager (properties added
 * in Jelly Bean), with defaults when the device does not report them.
 */
public final class JellyBeanHelper {
    private static final int DEFAULT_SAMPLE_RATE = 44100;
    private static final int DEFAULT_FRAMES_PER_BUFFER = 256;

    public int getSampleRate(Context context) {
        return readProperty(context, AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE, DEFAULT_SAMPLE_RATE);
    }

    public int getFramesPerBuffer(Context context) {
        return readProperty(context, AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER, DEFAULT_FRAMES_PER_BUFFER);
    }

    public void displayDeviceInfo(Context context) {
        AnalyticsLog.log("Audio output: " + getSampleRate(context) + " Hz, " + getFramesPerBuffer(context) + " frames per buffer");
    }

    /**
     * A missing audio service, an unreported property or unparsable text all yield the default.
     * For example, "48000" gives 48000, while null or "abc" for the sample rate gives 44100.
     */
    private static int readProperty(Context context, String property, int defaultValue) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String value = audioManager == null ? null : audioManager.getProperty(property);
        try {
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
