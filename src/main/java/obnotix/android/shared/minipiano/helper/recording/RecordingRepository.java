/*
 * Caches the MIDI recording list and the audio export list read from RecordingStore. Each getter
 * reloads from the store when z is true or nothing is cached yet. It returns an empty list instead
 * of null. The two caches are refreshed independently.
 */
package obnotix.android.shared.minipiano.helper.recording;

import android.content.Context;

import kotlin.collections.CollectionsKt;

import java.io.IOException;
import java.util.List;

import obnotix.android.shared.storage.Recording;

public final class RecordingRepository {

    private final Context context;
    private final RecordingStore store;
    private List<Recording> midiRecordings;
    private List<Recording> audioExports;

    public RecordingRepository(Context context) {
        this.context = context;
        this.store = new RecordingStore(context);
    }

    public final RecordingStore getStore() {
        return this.store;
    }

    @SuppressWarnings("unchecked")
    public final List<Recording> getMidiRecordings(boolean z) throws IOException {
        List<Recording> a;
        // An IOException from the store propagates before the assignment, so the previous cache is
        // kept.
        if (z || this.midiRecordings == null) {
            this.midiRecordings = this.store.listMidiRecordings();
        }
        a = this.midiRecordings;
        if (a == null) {
            a = (List) CollectionsKt.emptyList();
        }
        return a;
    }

    @SuppressWarnings("unchecked")
    public final List<Recording> getAudioExports(boolean z) throws IOException {
        List<Recording> a;
        if (z || this.audioExports == null) {
            this.audioExports = this.store.listAudioExports();
        }
        a = this.audioExports;
        return a != null ? a : (List) CollectionsKt.emptyList();
    }
}
