/*
 * Gives the app one place to list, find and create recordings under a root storage folder chosen
 * by FolderPermissionActivity.StorageHelper. reload builds that root, first dropping persisted
 * folder grants that no longer work, and caches the root and its "exports" subfolder by path.
 * Every lookup first tries that cache and otherwise resolves the path through the root, without
 * caching the result. When no root could be built, lookups return null or false instead of
 * throwing, and isReady reports false.
 */
package obnotix.android.shared.minipiano.helper.files;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import obnotix.android.shared.storage.PathStorageFile;
import obnotix.android.shared.storage.Recording;
import obnotix.android.shared.storage.StorageFolder;

public final class FileStore {
    private final Context context;
    /**
     * Cache keyed by path and filled only by reload; the empty key holds the root itself.
     */
    private final Map<String, StorageFolder> folders;
    private StorageFolder rootFolder;

    public FileStore(Context context) {
        this.context = context;
        this.folders = (Map)new LinkedHashMap();
        // Runs reload once here, so a new store already has its root if storage is set up.
        this.reload();
    }

    public final boolean isReady() {
        // False when reload found no root; otherwise the answer is the root's own readiness.
        StorageFolder storageFolder = this.rootFolder;
        boolean ready = false;
        if (storageFolder != null) {
            ready = storageFolder.isReady();
        }

        return ready;
    }

    public final FileStore reload() {
        // Stale grants are released before the root is built, because createStorageFolder looks
        // only at the first persisted grant.
        FolderPermissionActivity.StorageHelper.releaseStaleUriPermissions(this.context);
        this.rootFolder = FolderPermissionActivity.StorageHelper.createStorageFolder(this.context);
        // Clearing before refilling drops entries that pointed into a previous root.
        this.folders.clear();
        StorageFolder root = this.rootFolder;
        if (root != null) {
            // getFolder with an empty path returns the root, so the "" entry is the root folder.
            StorageFolder file = this.getFolder("");
            if (file != null) {
                this.folders.put("", file);
            }

            file = this.getFolder("exports");
            if (file != null) {
                this.folders.put("exports", file);
            }

            return this;
        } else {
            return this;
        }
    }

    public final List<Recording> listFiles(String path) {
        // Null when no folder resolves for the path; a folder found outside the cache is not added
        // to it.
        StorageFolder folder = (StorageFolder)this.folders.get(path);
        if (folder == null) {
            folder = this.getFolder(path);
        }

        return folder != null ? folder.listFiles() : null;
    }

    /**
     * Matches a recording whose name equals fileName exactly. False when there is no folder or no
     * listing.
     */
    public final boolean containsFile(String path, String fileName) {
        StorageFolder folder = (StorageFolder)this.folders.get(path);
        if (folder == null) {
            folder = this.getFolder(path);
        }

        boolean hasFile = false;
        if (folder != null) {
            List<Recording> list = folder.listFiles();
            if (list != null) {
                Object match;
                Iterator<Recording> iterator = list.iterator();

                // The scan stops at the first matching name, so later entries are not read.
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    if (!hasNext) {
                        match = null;
                        break;
                    }

                    Object element = iterator.next();
                    if (Intrinsics.areEqual((Object)((Recording)element).getName(), (Object)fileName)) {
                        match = element;
                        break;
                    }
                }

                Recording file = (Recording)match;
                if (file != null) {
                    hasFile = true;
                }
            }
        }

        return hasFile;
    }

    public final Recording getOrCreateFile(String path, String fileName) {
        StorageFolder folder = (StorageFolder)this.folders.get(path);
        if (folder == null) {
            folder = this.getFolder(path);
        }

        Object result;
        if (folder != null) {
            String mimeType = null;
            // Extensions are matched case-sensitively, so "take.WAV" matches none of them and ends
            // in the exception below.
            if (StringsKt.endsWith(fileName, ".mid", false)) {
                // A .mid name gets a non-null type, so it still goes on to lookup or creation
                // rather than the exception.
                mimeType = "";
            } else {
                String knownType;
                if (StringsKt.endsWith(fileName, ".wav", false)) {
                    knownType = "audio/wav";
                }  else if (StringsKt.endsWith(fileName, ".aac", false)) {
                    knownType = "audio/aac";
                } else {
                    if (StringsKt.endsWith(fileName, ".mp3", false)) {
                        knownType = "audio/mpeg";
                    }  else {
                        knownType = null;
                    }
                }

                mimeType = knownType;
            }

            // An existing recording with the same name is returned as is; only when none matches
            // is a new one created with the chosen type, so repeated calls for one name return the
            // first file.
            if (mimeType != null) {
                Object match;
                Iterator<Recording> iterator = folder.listFiles().iterator();

                while (true) {
                    boolean hasNext = iterator.hasNext();
                    if (!hasNext) {
                        match = null;
                        break;
                    }

                    Object element = iterator.next();
                    if (Intrinsics.areEqual((Object)((Recording)element).getName(), (Object)fileName)) {
                        match = element;
                        break;
                    }
                }

                Recording file = (Recording)match;
                if (file != null) {
                    return file;
                } else {
                    Recording created = folder.createFile(fileName, mimeType);
                    return created;
                }
            } else {
                // The message uses the text after the last dot: "song.ogg" splits to [song, ogg]
                // and gives "Mimetype unknown for .ogg", while a name without a dot such as "song"
                // gives ".song".
                List ext = StringsKt.split((CharSequence)fileName, (String[])(new String[]{"."}), false, 0);
                String message = "Mimetype unknown for ." + (!ext.isEmpty() ? ext.get(ext.size() - 1) : null);
                throw new IllegalArgumentException(message);
            }
        } else {
            // No folder for the path, so null is returned without throwing.
            result = null;
        }

        return (Recording)result;
    }

    /**
     * A null or blank path maps to the root itself. Any other path is resolved
     * through the root, and null comes back when there is no root.
     */
    private final StorageFolder getFolder(String path) {
        StorageFolder folder;
        if (this.rootFolder != null) {
            CharSequence pathChars = (CharSequence)path;
            boolean isEmptyPath = pathChars == null || StringsKt.isBlank(pathChars);
            folder = isEmptyPath ? this.rootFolder : this.rootFolder.getFolder(path);
        } else {
            folder = null;
        }

        return folder;
    }

    /**
     * Wraps a plain path in a recording without touching the root or the cache.
     */
    public static final Recording createStorageFile(String path) {
        return new PathStorageFile(path);
    }
}
