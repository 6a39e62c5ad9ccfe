/*
 * Receives render progress values and, through reportDone, the total length in milliseconds.
 */
package nl.obnotix.android.shared.miditools.sampler;

public interface ProgressListener {

    void reportProgress(long progress);
    void reportDone(long duration);
}
