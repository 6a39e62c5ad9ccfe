package obnotix.android.shared.storage;

import java.util.List;

/**
 * A folder that recordings are listed from and written to.
 */
public interface StorageFolder {
    /** True when the folder can be written. */
    boolean isReady();

    /** The files directly in this folder. */
    List<Recording> listFiles();

    /** The sub-folder at path, made when missing; null when it can't be had. */
    StorageFolder getFolder(String path);

    /** A new empty file; null when it can't be made. */
    Recording createFile(String name, String mimeType);
}
