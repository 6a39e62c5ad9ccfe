/*
 * Reads a fixed set of values from AppPreferences once, in the constructor, and exposes them
 * through the SamplerSettings getters for analytics. Each getter returns one final field, so later
 * changes to the preferences are not reflected. Several values are reported as null when they do
 * not apply. Label details are null when no key labels are shown. The transpose height is null
 * when it is zero, and the tuning is null when it is 440. The transpose-labels flag is null when
 * no transpose is set.
 */
package obnotix.android.shared.minipiano.analyticsdata;

import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.tools.analytics.reporter.SamplerSettings;

/**
 * Snapshot of the user's settings, reported to analytics.
 */
public final class PreferenceSnapshot implements SamplerSettings {

    private final String instrumentName;
    /**
     * Reports the enum constant name from getDarkModePreference; go by the field returned, not by
     * the getter name.
     */
    @Override
    public final String getSampleRate() {
        return instrumentName;
    }

    private final boolean keyboardLabels;
    /**
     * Reports isExpandedTouchArea.
     */
    @Override
    public final boolean isWavCache() {
        return keyboardLabels;
    }

    private final boolean darkTheme;
    /**
     * Reports isFullScreen.
     */
    @Override
    public final boolean isThreadAffinitySet () {
        return darkTheme;
    }

    private final boolean stereo;
    /**
     * Reports isKeepScreenOn.
     */
    @Override
    public final boolean isEnabled(){
        return stereo;
    }

    /**
     * True when black or white key labels are shown; it only decides whether the label class name
     * and the octave label flag are reported, and has no getter.
     */
    private final boolean hasRecording;

    private final String instrumentClassName;
    @Override
    public final String getPlayerType() {
        return instrumentClassName;
    }


    private final Boolean velocityOverride;
    @Override
    public final Boolean getUnderrunsEnabled(){
        return velocityOverride;
    }

    private final String label;
    /**
     * Reports the last mode used, as stored.
     */
    @Override
    public final String getAudioApi() {
        return label;
    }

    private final int volume;
    @Override
    public final int getBufferSize() {
        return volume;
    }

    private final int octave;
    @Override
    public final int getPeriodFrames(){
        return octave;
    }

    private final Integer transposeSetting;
    @Override
    public final Integer getUnderruns(){
        return transposeSetting;
    }

    private final Integer tuningHz;
    @Override
    public final Integer getBufferCount(){
        return tuningHz;
    }

    private final Boolean tuningOverride;
    @Override
    public final Boolean isThreadAffinity(){
        return tuningOverride;
    }

    /**
     * Holds the metronome BPM.
     */
    private final int bendRange;
    @Override
    public final int getChannelCount(){
        return bendRange;
    }

    private final String scale;
    @Override
    public final String getDeviceName(){
        return scale;
    }

    private final boolean sustain;
    @Override
    public final boolean isLowLatency(){
        return sustain;
    }

    private final boolean hold;
    @Override
    public final boolean isExclusive(){
        return hold;
    }

    /**
     * Holds the app volume.
     */
    private final int latency;
    @Override
    public final int getPriority(){
        return latency;
    }

    private final AppPreferences settings;

    public PreferenceSnapshot(AppPreferences par0) {
        settings = par0;
        instrumentName          = par0.getDarkModePreference().name();
        keyboardLabels          = par0.isExpandedTouchArea();
        darkTheme               = par0.isFullScreen();
        stereo                  = par0.isKeepScreenOn();
        hasRecording            = par0.getShouldDisplayBlackKeylabels() || par0.getShouldDisplayWhiteKeylabels();
        // Computed even when hasRecording is false, so getLabelOption must not return null.
        String labelClassName   = par0.getLabelOption().getClass().getSimpleName();
        // Only the simple class name is kept, without its package.
        instrumentClassName     = hasRecording ? labelClassName : null;
        Boolean octaveLabel     = par0.getShouldDisplayOctaveLabel();
        velocityOverride        = hasRecording ? octaveLabel : null;
        label                   = par0.getLastModeUsed();
        volume                  = par0.getPrimaryInstrumentNumber();
        octave                  = par0.getSecondaryInstrumentNumber();
        Integer transposeHeight = par0.getTransposeHeight();
        // A height of 0 reports null and a height of 3 reports 3.
        transposeSetting        = (transposeHeight == 0) ? null : transposeHeight;
        Integer tuning          = par0.getTuning();
        // A tuning of 440 reports null; any other value, such as 442, is reported unchanged.
        tuningHz                = (tuning == 440) ? null : tuning;
        Boolean transposeLabels = par0.getShouldTransposeLabels();
        // Must stay after transposeSetting is set: with a height of 0 this is null even when
        // labels are transposed.
        tuningOverride          = (transposeSetting != null) ? transposeLabels : null;
        bendRange               = par0.getMetronomeBPM();
        // Enum constant name of the forced orientation.
        scale                   = par0.getForcedOrientation().name();
        sustain                 = par0.isUseLegacyAudioEngine();
        hold                    = par0.getUseLegacyKeyDesign();
        latency                 = par0.getAppVolume();
    }

}
