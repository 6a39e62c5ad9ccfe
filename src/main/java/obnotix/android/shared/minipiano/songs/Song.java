/*
 * Represents one playable song, taken either from a raw app resource or from a user recording, and
 * parses its MIDI data as soon as it is constructed. Both constructors set the source type and
 * then call loadMidi, which branches on it. Resource songs are read into a byte array, XOR-decoded
 * and transposed when their cipher key matches, then parsed. Recordings stream their MIDI from the
 * Recording and copy its timestamp. The parsed MidiFile is cached in a field for getMidiFile, and
 * titles resolve from a string resource when titleResId is non-zero and from customTitle
 * otherwise.
 */
package obnotix.android.shared.minipiano.songs;

import android.content.Context;

import com.leff_shadowed.midi.MidiFile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import nl.obnotix.android.shared.miditools.MidiTransposer;

import org.apache.commons.io.IOUtils;

import obnotix.android.shared.storage.Recording;

public final class Song implements Comparable {
    private int difficulty;
    private String title;
    private String composer;
    private boolean isPreloaded;
    private int resourceId;
    private int titleResId;
    private Context context;
    /**
     * Filled once by loadMidi during construction and then reused by every later getMidiFile call.
     */
    private MidiFile midiFile;
    /**
     * loadMidi compares this case-insensitively to decide whether a resource song is decoded, so
     * it must be non-null for resource songs.
     */
    private String cipherKey;
    
    private SongSource sourceType;
    private Recording recording;
    /**
     * Copied from the recording in loadMidi; resource songs never set it, so it stays 0 for them.
     */
    private long timestamp;

    /**
     * Used whenever titleResId is 0, which is the case for every recorded song because their
     * constructor never sets titleResId.
     */
    private String customTitle;

    @Override
    public final int compareTo(Object obj) {
        // The argument is cast without a check, so comparing with anything but a Song throws
        // ClassCastException.
        Song other = (Song) obj;
        // Resolves the title the same way getLocalizedTitle does and compares case-sensitively, so
        // for example "Zebra" sorts before "apple".
        String thisTitle = this.titleResId != 0 ? this.context.getResources().getString(this.titleResId) : this.customTitle;
        String otherTitle = other.titleResId != 0 ? other.context.getResources().getString(other.titleResId) : other.customTitle;
        
        // Compare the titles
        return thisTitle.compareTo(otherTitle);
    }

    public enum SongSource {
        RawResource,
        UserRecorded
    }

    /**
     * Throws IOException if the raw resource cannot be read or parsed, because loading happens
     * inside the constructor.
     */
    public Song(Context context, int resourceId, int titleResId, String title, String composer, int difficulty, String cipherKey, boolean isPreloaded) throws IOException {
        this.sourceType = SongSource.RawResource;
        this.resourceId = resourceId;
        this.titleResId = titleResId;
        this.context = context;

        this.title = title;
        this.composer = composer;
        this.difficulty = difficulty;
        this.isPreloaded = isPreloaded;
        this.cipherKey = cipherKey;

        loadMidi();
    }

    /**
     * Difficulty is fixed at -1 and isPreloaded at false, while resourceId and titleResId stay 0.
     * getResourceName and getLocalizedTitle rely on those zeros to fall back to the recording's
     * name and to customTitle.
     */
    public Song(Context context, Recording recording, String customTitle, String title, String composer, String cipherKey) throws IOException {
        this.sourceType = SongSource.UserRecorded;
        this.recording = recording;
        this.customTitle = customTitle;
        this.context = context;

        this.title = title;
        this.composer = composer;
        this.difficulty = -1;
        this.isPreloaded = false;
        this.cipherKey = cipherKey;

        loadMidi();
    }

    public final MidiFile getMidiFile() {
        return this.midiFile;
    }

    private MidiFile loadMidi() throws IOException {
        // Returns the cached file on repeated calls, so the resource is not read or decoded a
        // second time.
        if (midiFile != null) {
            return midiFile;
        }

        // Each constructor sets sourceType before it calls this method, so the switch always sees
        // the final source.
        switch (this.sourceType) {
            case RawResource: {
                // check if the cipher key is "basuri" to enable decryption
                boolean isBasuri = this.cipherKey.equalsIgnoreCase("basuri");

                // Load new MIDI
                byte[] midiBytes;
                // The whole resource is read into memory because the XOR step needs the raw bytes
                // before MidiFile can parse them. Try-with-resources closes the stream even if
                // reading fails.
                try (InputStream in = this.context.getResources().openRawResource(this.resourceId)) {
                    midiBytes = IOUtils.toByteArray(in);
                }

                // decrypt if needed
                if (isBasuri) {
                    XorCipher mCipher = new XorCipher();
                    // XOR with the same key reverses an earlier XOR, turning the stored bytes back
                    // into MIDI. xorWithKey rewrites midiBytes in place and returns the same
                    // array.
                    midiBytes = mCipher.xorWithKey(midiBytes, "CIPHER_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8));
                }

                // parse with MidiFile
                this.midiFile = new MidiFile(new ByteArrayInputStream(midiBytes));

                // transpose if decrypted
                if (isBasuri) {
                    MidiTransposer mMidiTransposer = new MidiTransposer();
                    // Runs after parsing because the transposer takes the parsed MidiFile;
                    // undecoded songs keep their original pitch.
                    mMidiTransposer.transposeDown(this.midiFile);
                }
                break;
            }
            case UserRecorded: {
                this.timestamp = this.recording.getTimestamp();

                // The recording supplies its own stream, which is closed once MidiFile has parsed
                // it.
                try (InputStream in = this.recording.getMidiData()) {
                    this.midiFile = new MidiFile(in);
                }
                break;
            }
            default:
                break;
        }

        return midiFile;
    }

    public final String getLocalizedTitle() {
        if (this.titleResId != 0) {
            return this.context.getResources().getString(this.titleResId);
        } else {
            return this.customTitle;
        }
    }

    public final String getResourceName() {
        // A non-zero resourceId marks a resource song. Otherwise the recording's name is returned,
        // and SongFragment stores that name as the last used song and later looks it up again.
        if (this.resourceId != 0) {
            return this.context.getResources().getResourceEntryName(this.resourceId);
        }
        
        return this.recording.getName();
    }

    public final int getDifficulty() {
        return this.difficulty;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Returns the composer. if not set will return the title.
     * @return the composer (if set) or the title (if no composer)
     */
    public final String getSubtitle() {
        // A composer made only of whitespace counts as unset. The composer must be non-null, since
        // isBlank is called on it.
        if (!this.composer.isBlank()) {
            return this.composer;
        } else {
            return this.title;
        }
    }

    public final boolean isPreloaded() {
        return this.isPreloaded;
    }

    public final String getCipherKey() {
        return this.cipherKey;
    }

    public final SongSource getSourceType() {
        return this.sourceType;
    }
    
}
