package obnotix.android.shared.storage;

import java.io.File;

import obnotix.android.shared.recording.FileRecording;

/**
 * A recording at a file path.
 */
public final class PathStorageFile extends FileRecording {
    public PathStorageFile(String path) {
        super(new File(path));
    }
}
