/*
 * Backs StorageFolder with a java.io directory and wraps each plain file in a FileRecording.
 */
package obnotix.android.shared.storage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import obnotix.android.shared.recording.FileRecording;

/**
 * A storage folder on the file system.
 */
public final class FileStorageFolder implements StorageFolder {
    private final File dir;

    public FileStorageFolder(File dir) {
        this.dir = dir;
    }

    @Override
    public boolean isReady() {
        return dir.isDirectory() && dir.canWrite();
    }

    @Override
    public List<Recording> listFiles() {
        List<Recording> files = new ArrayList<>();
        // listFiles returns null when the directory is missing or unreadable, and that case gives
        // an empty list here.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile()) files.add(new FileRecording(child));
            }
        }
        return files;
    }

    @Override
    public StorageFolder getFolder(String path) {
        File sub = new File(dir, path);
        // The path may hold separators, and mkdirs also makes missing parents. Null comes back
        // when no directory exists and none could be made.
        return sub.isDirectory() || sub.mkdirs() ? new FileStorageFolder(sub) : null;
    }

    @Override
    public Recording createFile(String name, String mimeType) {
        File file = new File(dir, name);
        try {
            // An existing name returns false instead of being overwritten, so a clash gives null,
            // as does an IOException. The mimeType is not used for plain files.
            if (!file.createNewFile()) return null;
        } catch (IOException e) {
            return null;
        }
        return new FileRecording(file);
    }
}
