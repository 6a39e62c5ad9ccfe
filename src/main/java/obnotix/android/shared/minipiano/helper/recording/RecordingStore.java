/*
 * Manages recording files through FileStore: MIDI recordings in the root folder "" and audio
 * exports in "exports". writeNextRecording names a new ".mid" file one past the highest leading
 * number among existing names, stores it as the static current recording and writes the recorder's
 * data into it. clearCurrentRecording deletes that file. The listing methods reload FileStore,
 * throw IOException when it is not ready and filter by extension. Companion reads durations from
 * MIDI data or media metadata.
 */
package obnotix.android.shared.minipiano.helper.recording;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.preference.PreferenceManager;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import com.leff_shadowed.midi.MidiFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import nl.obnotix.android.shared.miditools.MidiSong;
import nl.obnotix.android.shared.miditools.recorder.MidiFlowRecorder;
import obnotix.android.shared.storage.Recording;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.helper.files.FileStore;

public final class RecordingStore {

    /**
     * Static, so it is shared by every RecordingStore instance; it is set before writing, so it
     * still points at the created file when the write fails.
     */
    private static Recording selectedFile;

    private final String recordingCountKey;
    private final Context context;
    private final FileStore files;

    public RecordingStore(Context context) {
        this.context = context;
        this.recordingCountKey = "RecordingCount";
        this.files = new FileStore(context);
    }

    public final boolean isSdCardAvailable() {
        // Reloading first makes the readiness check reflect the storage state at the time of the
        // call.
        return this.files.reload().isReady();
    }

    public final Recording getExportFile(String str) {
        return this.files.getOrCreateFile("exports", str);
    }

    public final Recording getRecordingFile(String str) {
        return this.files.getOrCreateFile("", str);
    }

    public final boolean containsRecording(String str) {
        // The extension test is case-sensitive, so a name ending ".MID" is looked up in "exports".
        if (StringsKt.endsWith(str, ".mid", false)) {
            return this.files.containsFile("", str);
        }
        return this.files.containsFile("exports", str);
    }

    /**
     * Returns the written file's name, or null when no file could be created or writing threw.
     */
    public final String writeNextRecording(MidiFlowRecorder midiFlowRecorder) {
        Recording createNextRecordingFile = createNextRecordingFile();
        // A created file whose name is null is treated the same as a failure to create one.
        String b2 = createNextRecordingFile != null ? createNextRecordingFile.getName() : null;
        Recording createStorageFile;
        if (b2 != null) {
            createStorageFile = createNextRecordingFile;
            RecordingStore.selectedFile = createStorageFile;
        } else {
            createStorageFile = null;
        }
        if (createStorageFile != null) {
            try {
                midiFlowRecorder.writeTo(createStorageFile.getOutputStream());
                return createStorageFile.getName();
            } catch (Exception unused) {
                return null;
            }
        }
        return null;
    }

    private Recording createNextRecordingFile() {
        try {
            String suffix = " - " + this.context.getString(R.string.ge) + ".mid";
            // Every file in the root folder, not only ".mid" files, takes part in numbering.
            List<Recording> listFiles = this.files.listFiles("");
            List<String> recordingFileNames;
            if (listFiles != null) {
                recordingFileNames = new ArrayList<>(listFiles.size());
                for (Recording recording : listFiles) {
                    recordingFileNames.add(recording.getName());
                }
            } else {
                recordingFileNames = null;
            }
            if (recordingFileNames != null) {
                // Highest leading number among the existing recording names, 0 where a name has none
                Regex oVar = new Regex("^\\d+");
                Iterator<String> it = recordingFileNames.iterator();
                Integer highest;
                if (!it.hasNext()) {
                    highest = null;
                } else {
                    // The anchored pattern takes only digits at the very start. For "3 - a.mid",
                    // "12 - b.mid" and "notes.mid" this gives 3, 12 and 0, so highest is 12 and
                    // the new file starts with 13. A digit run too long for int makes parseInt
                    // throw, and the catch below then returns null.
                    MatchResult a3 = oVar.find((CharSequence) it.next(), 0);
                    String str;
                    int parsed;
                    if (a3 != null && (str = a3.getValue()) != null) {
                        parsed = Integer.parseInt(str);
                    } else {
                        parsed = 0;
                    }
                    highest = parsed;
                    while (it.hasNext()) {
                        MatchResult a4 = oVar.find((CharSequence) it.next(), 0);
                        String str5;
                        int parsed2;
                        if (a4 != null && (str5 = a4.getValue()) != null) {
                            parsed2 = Integer.parseInt(str5);
                        } else {
                            parsed2 = 0;
                        }
                        Integer valueOf = parsed2;
                        if (highest.compareTo(valueOf) < 0) {
                            highest = valueOf;
                        }
                    }
                }
                // With no existing files highest is null, so count is 0 and the first file is
                // numbered 1.
                int count = highest != null ? highest.intValue() : 0;
                // apply updates the in-memory preferences at once, so the read on the next line
                // sees this count even before it reaches disk.
                PreferenceManager.getDefaultSharedPreferences(this.context).edit().putInt(this.recordingCountKey, count).apply();
                // The name is the count plus one, then " - ", the R.string.ge text and ".mid".
                String fileName = PreferenceManager.getDefaultSharedPreferences(this.context).getInt(this.recordingCountKey, 0) + 1 + suffix;
                return this.files.getOrCreateFile("", fileName);
            }
        } catch (Exception unused) {
        }
        // Also reached when the folder listing is null or any step above throws.
        return null;
    }

    public static Recording getCurrentRecording() {
        return RecordingStore.selectedFile;
    }

    /**
     * Always returns true, whether or not there was a file to delete.
     */
    public static boolean clearCurrentRecording() {
        Recording recording = RecordingStore.selectedFile;
        if (recording != null) {
            recording.delete();
        }
        RecordingStore.selectedFile = null;
        return true;
    }

    /**
     * Returns a new list, empty when FileStore's listing is null; only names ending in lowercase
     * ".mid" are kept.
     */
    public final List<Recording> listMidiRecordings() throws IOException {
        List<Recording> arrayList = new ArrayList<>();
        this.files.reload();
        if (!this.files.isReady()) {
            throw new IOException("SDCard not Available");
        }
        List<Recording> listFiles = this.files.listFiles("");
        List<Recording> arrayList2;
        if (listFiles != null) {
            arrayList2 = new ArrayList<>();
            for (Recording recording : listFiles) {
                if (StringsKt.endsWith(recording.getName(), ".mid", false)) {
                    arrayList2.add(recording);
                }
            }
        } else {
            arrayList2 = null;
        }
        if (arrayList2 != null) {
            arrayList.addAll(arrayList2);
        }
        return arrayList;
    }

    public final List<Recording> listAudioExports() throws IOException {
        List<Recording> arrayList = new ArrayList<>();
        this.files.reload();
        if (!this.files.isReady()) {
            throw new IOException("SDCard not Available");
        }
        List<Recording> listFiles = this.files.listFiles("exports");
        List<Recording> arrayList2;
        if (listFiles != null) {
            arrayList2 = new ArrayList<>();
            for (Recording recording : listFiles) {
                // Extension matching is case-sensitive, so ".WAV" files are left out.
                if (StringsKt.endsWith(recording.getName(), ".wav", false) || StringsKt.endsWith(recording.getName(), ".aac", false) || StringsKt.endsWith(recording.getName(), ".mp3", false)) {
                    arrayList2.add(recording);
                }
            }
        } else {
            arrayList2 = null;
        }
        if (arrayList2 != null) {
            arrayList.addAll(arrayList2);
        }
        return arrayList;
    }

    public static final String getFileBaseName(String str) {
        // Cuts at the last dot: "song.v2.mid" gives "song.v2". A name without a dot gives index
        // -1, and substring then throws.
        String substring = str.substring(0, StringsKt.lastIndexOf((CharSequence) str, ".", StringsKt.getLastIndex((CharSequence) str), false));
        return substring;
    }

    public static final String getFileExtension(String str) {
        // Takes the text after the last dot: "a.mid" gives "mid"; with no dot the index is -1, so
        // the whole name is returned.
        String substring = str.substring(StringsKt.lastIndexOf((CharSequence) str, ".", StringsKt.getLastIndex((CharSequence) str), false) + 1);
        return substring;
    }

    public static final long getDurationSeconds(Context context, Recording recording) {
        return Companion.getDurationSeconds(context, recording);
    }

    static {
        // The instance is discarded; getDurationSeconds is static and needs none.
        new Companion((byte) 0);
    }

    public static final class Companion {
        /**
         * Returns 0 for a null recording and -1 when reading fails, for example when missing
         * metadata makes parseInt throw. MIDI files report MidiSong's length in seconds rather than a
         * media duration.
         */
        public static long getDurationSeconds(Context context, Recording recording) {
            int parseInt;
            if (recording == null) {
                return 0;
            }
            try {
                String lowerCase = RecordingStore.getFileExtension(recording.getName()).toLowerCase(Locale.ROOT);
                // Lower-casing with Locale.ROOT makes ".MID" names take the MIDI path as well.
                if ("mid".equals(lowerCase)) {
                    MidiFile midiFile = new MidiFile(recording.getMidiData());
                    parseInt = new MidiSong(midiFile).getDurationSeconds();
                } else {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        mediaMetadataRetriever.setDataSource(context, recording.getUri());
                        String extractMetadata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // Metadata duration is in milliseconds; integer division truncates, so
                        // 2999 ms gives 2 seconds.
                        parseInt = Integer.parseInt(extractMetadata) / 1000;
                    } finally {
                        // Released in finally so the retriever is freed even when setDataSource or
                        // parseInt throws.
                        mediaMetadataRetriever.release();
                    }
                }
                return parseInt;
            } catch (Exception unused) {
                return -1;
            }
        }

        /**
         * The byte argument only selects this constructor, which delegates to the private one.
         */
        public Companion(byte b2) {
            this();
        }

        private Companion() {
        }
    }
}
