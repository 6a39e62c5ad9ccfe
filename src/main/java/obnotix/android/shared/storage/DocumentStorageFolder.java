/*
 * Keeps recordings in a folder granted through the storage access framework, behind the same
 * StorageFolder and Recording calls as plain files. Each folder wraps a DocumentFile. Listing and
 * creating wrap child documents in DocumentRecording, which has no File behind it and reads and
 * writes through the content resolver of the kept Context, using the document's Uri.
 */
package obnotix.android.shared.storage;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A storage folder chosen through the storage access framework.
 */
public final class DocumentStorageFolder implements StorageFolder {
    private final Context context;
    private final DocumentFile folder;

    public DocumentStorageFolder(Context context, DocumentFile folder) {
        this.context = context;
        this.folder = folder;
    }

    @Override
    public boolean isReady() {
        // Readiness is judged by write access alone.
        return folder.canWrite();
    }

    @Override
    public List<Recording> listFiles() {
        List<Recording> files = new ArrayList<>();
        for (DocumentFile child : folder.listFiles()) {
            // Sub-folders are skipped, so only documents directly inside this folder are listed,
            // and recordings in nested folders don't appear.
            if (child.isFile()) files.add(new DocumentRecording(context, child));
        }
        return files;
    }

    @Override
    public StorageFolder getFolder(String path) {
        // The path is matched as one display name among the direct children and is not split into
        // segments. A missing folder is created, and an existing item that is not a directory
        // gives null.
        DocumentFile sub = folder.findFile(path);
        if (sub == null) sub = folder.createDirectory(path);
        return sub != null && sub.isDirectory() ? new DocumentStorageFolder(context, sub) : null;
    }

    @Override
    public Recording createFile(String name, String mimeType) {
        // DocumentFile.createFile takes the MIME type first and the name second, the reverse of
        // this method's parameters. A null from the provider becomes a null Recording.
        DocumentFile file = folder.createFile(mimeType, name);
        return file != null ? new DocumentRecording(context, file) : null;
    }

    /** A recording kept as a document. */
    private static final class DocumentRecording extends Recording {
        private final Context context;
        private final DocumentFile document;

        DocumentRecording(Context context, DocumentFile document) {
            this.context = context;
            this.document = document;
        }

        @Override
        public String getName() {
            return document.getName();
        }

        @Override
        public boolean rename(String newName) {
            return document.renameTo(newName);
        }

        @Override
        public File getFile() {
            // A document has no file path, so callers must go through getUri or the streams
            // instead.
            return null;
        }

        @Override
        public Uri getUri() {
            return document.getUri();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return context.getContentResolver().openInputStream(document.getUri());
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            // Mode "wt" opens for writing and truncates, so writing a shorter recording leaves no
            // tail of the old content.
            return context.getContentResolver().openOutputStream(document.getUri(), "wt");
        }

        @Override
        public long getSize() {
            return document.length();
        }

        @Override
        public long getTimestamp() {
            return document.lastModified();
        }

        @Override
        public boolean exists() {
            return document.exists();
        }

        @Override
        public boolean delete() {
            return document.delete();
        }
    }
}
