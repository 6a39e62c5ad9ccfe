package obnotix.android.shared.storage;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A recording or exported audio file in the app's storage folder, either a plain file or a
 * document of a folder chosen through the storage access framework.
 */
public abstract class Recording {

    /** File name with its extension. */
    public abstract String getName();

    /** Renames within the same folder; false when that failed. */
    public abstract boolean rename(String newName);

    /** The file behind it, or null for a document. */
    public abstract File getFile();

    public abstract Uri getUri();

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

    /** Size in bytes. */
    public abstract long getSize();

    /** Last modified, in milliseconds since the epoch. */
    public abstract long getTimestamp();

    public abstract boolean exists();

    public abstract boolean delete();

    /** The MIDI content of a recording. */
    public final InputStream getMidiData() throws IOException {
        return getInputStream();
    }
}
