/*
 * Implements Recording on a java.io.File held in one mutable field. Each getter and stream reads
 * that field, so after a successful rename every later call uses the new path. Size, timestamp and
 * existence come from the file system at call time.
 */
package obnotix.android.shared.recording;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import obnotix.android.shared.storage.Recording;

/**
 * A recording kept as a plain file.
 */
public class FileRecording extends Recording {
    private File file;

    public FileRecording(File file) {
        this.file = file;
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public boolean rename(String newName) {
        // The target stays in the same directory, and newName is used as a bare file name.
        File target = new File(file.getParentFile(), newName);
        // An existing target blocks the rename unless it differs only by case, as in "Song.mid" to
        // "song.mid".
        if (target.exists() && !newName.equalsIgnoreCase(file.getName())) return false;
        if (!file.renameTo(target)) return false;
        // The field changes only after renameTo succeeds, so a failure leaves the object on the
        // old file.
        file = target;
        return true;
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public Uri getUri() {
        return Uri.fromFile(file);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return new FileOutputStream(file);
    }

    @Override
    public long getSize() {
        // File.length() returns 0 for a missing file, as lastModified() does.
        return file.length();
    }

    @Override
    public long getTimestamp() {
        return file.lastModified();
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public boolean delete() {
        return file.delete();
    }
}
