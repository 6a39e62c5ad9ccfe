/*
 * Makes sure the app has a writable place for its files and ends with RESULT_OK or
 * RESULT_CANCELED. On API 30 and later, when some app can show the document tree picker, it relies
 * on a persisted tree grant: a writable grant is accepted unless a new choice is forced, otherwise
 * a dialog leads to the picker and the picked tree's grant is kept. Elsewhere it checks
 * WRITE_EXTERNAL_STORAGE and requests it through Dexter. Every outcome goes through callback,
 * which sets the result and finishes; StorageHelper holds the same rules as static methods
 * FileStore uses to build its root.
 */
package obnotix.android.shared.minipiano.helper.files;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import kotlin.collections.CollectionsKt;
import kotlin.Lazy;
import kotlin.LazyKt;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

import obnotix.android.shared.minipiano.MiniPianoActivity;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.DialogWindowHelper;
import obnotix.android.shared.minipiano.helper.ViewUtils;
import obnotix.android.shared.storage.DocumentStorageFolder;
import obnotix.android.shared.storage.FileStorageFolder;
import obnotix.android.shared.storage.StorageFolder;
import obnotix.android.shared.tools.analytics.AnalyticsLog;
import kotlin.jvm.functions.Function0;

public final class FolderPermissionActivity extends MiniPianoActivity {
    /**
     * Shared instance that serves as the Koin component when the Context is resolved for the
     * picker check.
     */
    public static final StorageHelper storage = new StorageHelper((byte)0);
    /**
     * Evaluated once per process on first access; the answer is then reused by onCreate and
     * createStorageFolder, so both agree on which storage mode is in use.
     */
    private static final Lazy<Boolean> scopedStorage = LazyKt.lazy(FolderPermissionActivity::isFolderPickerSupported);
    /**
     * Set from the "intent_extra_force_choice" extra; when true, an existing writable grant does
     * not skip the folder dialog.
     */
    private boolean forceChoice;

    /**
     * Registered while the activity is being constructed, because AndroidX only accepts result
     * launchers registered before the activity is started; the picker's answer arrives in
     * handlePickedUri.
     */
    private final androidx.activity.result.ActivityResultLauncher<Uri> folderPickerLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.OpenDocumentTree(), result -> handlePickedUri((Uri) result));

    /**
     * Each outcome sets the activity result and finishes, so the first outcome reported ends this
     * screen and is delivered to whoever started it for a result.
     */
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public final void onGranted() {
            FolderPermissionActivity.this.setResult(Activity.RESULT_OK);
            FolderPermissionActivity.this.finish();
        }

        @Override
        public final void onDenied() {
            FolderPermissionActivity.this.setResult(Activity.RESULT_CANCELED);
            FolderPermissionActivity.this.finish();
        }
    };

    public static final Lazy getScopedStorageLazy() {
        return scopedStorage;
    }

    // Checks whether any installed app can handle the document tree picker.
    private static final boolean isFolderPickerSupported() {
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
        StorageHelper storageHelper = storage;
        // The Context comes from Koin through ContextProvider, so Koin must be started before
        // scopedStorage is first read.
        Context context = (Context)LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), (Function0)new ContextProvider(storageHelper)).getValue();
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        // True when at least one activity resolves the intent.
        return resolveInfos.isEmpty() ^ true;
    }

    public final ResultCallback getCallback() {
        return this.callback;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ViewUtils.setLightStatusBars(this);
        registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.OpenDocumentTree(), result -> handlePickedUri((Uri) result));
        Bundle extras = getIntent().getExtras();
        // Missing extras or a missing key leave forceChoice false.
        if (extras != null && extras.getBoolean("intent_extra_force_choice")) {
            this.forceChoice = true;
        }

        final Context context = (Context)this;
        // Same test as createStorageFolder, so this screen asks for the kind of storage FileStore
        // will later use.
        if (StorageHelper.isScopedStorageSupported() && StorageHelper.isScopedStorageEnabled()) {
            // A writable grant already exists and no new choice is forced, so the caller gets
            // RESULT_OK at once without any dialog.
            if (!forceChoice && StorageHelper.findPersistedDocumentFile(context) != null) {
                callback.onGranted();
                return;
            }

            // The body joins three strings with a space and a blank line; decline and cancel both
            // report denied, while the positive button opens the picker.
            String message = getString(R.string.gG) + " " + getString(R.string.gF) + "\n\n" + getString(R.string.gE);
            androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).setTitle(R.string.bv).setMessage((CharSequence)message)
                    .setNegativeButton(R.string.bq, (dialogInterface, which) -> onDeclineFolderChoice(this, dialogInterface, which))
                    .setPositiveButton(R.string.bv, (dialogInterface, which) -> onChooseFolder(this, dialogInterface, which))
                    .setOnCancelListener((DialogInterface.OnCancelListener) dialogInterface -> onFolderDialogCancelled(this, dialogInterface)).create();
            dialog.show();
            DialogWindowHelper.show(this, dialog);
            return;
        }

        // Legacy path: below API 30, or when no picker app exists, file access depends on
        // WRITE_EXTERNAL_STORAGE.
        if (StorageHelper.hasWritePermission(context)) {
            callback.onGranted();
            return;
        }

        // Only the positive button starts the system permission request; declining or cancelling
        // reports denied straight away.
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).setTitle(R.string.gA).setMessage(R.string.gz)
                .setPositiveButton(R.string.fM, (dialogInterface, which) -> onRequestWritePermission(this, dialogInterface, which))
                .setNegativeButton(R.string.cI, (dialogInterface, which) -> onWritePermissionDeclined(this, dialogInterface, which))
                .setOnCancelListener((DialogInterface.OnCancelListener) dialogInterface -> onWritePermissionDialogCancelled(this, dialogInterface)).create();
        DialogWindowHelper.show(this, dialog);
    }

    private final void handlePickedUri(final Uri uri) {
        // A null uri comes back when the picker is closed without a choice, which is reported as
        // denied.
        if (uri != null) {
            try {
                ContentResolver contentResolver = getContentResolver();
                List<UriPermission> uriPermissions = contentResolver.getPersistedUriPermissions();
                // Every existing persisted grant is released before the new one is taken, so the
                // picked tree becomes the grant findPersistedDocumentFile examines; a grant that
                // fails to release is skipped silently.
                Iterator<UriPermission> uriPermissionIterator = uriPermissions.iterator();

                while (true) {
                    boolean hasNext = uriPermissionIterator.hasNext();
                    if (!hasNext) {
                        break;
                    }

                    UriPermission next = uriPermissionIterator.next();

                    try {
                        // 3 = read and write access
                        getContentResolver().releasePersistableUriPermission(next.getUri(), 3);
                    } catch (Exception ignored) {
                    }
                }

                // Read and write access is taken for the picked tree so it persists across
                // restarts; if this throws, the error is logged and denied is reported.
                getContentResolver().takePersistableUriPermission(uri, 3);
                callback.onGranted();
                return;
            } catch (Exception e) {
                AnalyticsLog.logException((Throwable)e);
            }
        }

        callback.onDenied();
    }

    /**
     * Both the error dialog's button and its dismissal report denied, ending the activity with
     * RESULT_CANCELED.
     */
    private static final void onPickerErrorConfirmed(final FolderPermissionActivity activity, DialogInterface dialog, int which) {
        activity.callback.onDenied();
    }

    private static final void onPickerErrorDismissed(final FolderPermissionActivity activity, DialogInterface dialog) {
        activity.callback.onDenied();
    }

    private static final void onDeclineFolderChoice(final FolderPermissionActivity activity, DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }

        activity.callback.onDenied();
    }

    private static final void onChooseFolder(final FolderPermissionActivity activity, DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // The picker opens with no starting location. If it cannot be launched, the error is
        // logged and an error dialog is shown whose button and dismissal both report denied.
        try {
            androidx.activity.result.ActivityResultLauncher<Uri> launcher = activity.folderPickerLauncher;
            launcher.launch(null);
        } catch (Exception e) {
            AnalyticsLog.logException((Throwable)e);
            String message = activity.getString(R.string.cM) + "\n\n" + activity.getString(R.string.cR);
            androidx.appcompat.app.AlertDialog dialog2 = new androidx.appcompat.app.AlertDialog.Builder((Context)activity).setTitle(R.string.cQ).setMessage((CharSequence)message)
                    .setNegativeButton(R.string.fM, (dialogInterface, button) -> onPickerErrorConfirmed(activity, dialogInterface, button))
                    .setOnDismissListener((DialogInterface.OnDismissListener) dialogInterface -> onPickerErrorDismissed(activity, dialogInterface)).create();
            DialogWindowHelper.show((Activity)activity, dialog2);
        }
    }

    private static final void onFolderDialogCancelled(final FolderPermissionActivity activity, DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }

        activity.callback.onDenied();
    }

    private static final void onWritePermissionDeclined(final FolderPermissionActivity activity, DialogInterface dialog, int which) {
        activity.callback.onDenied();
    }

    private static final void onWritePermissionDialogCancelled(final FolderPermissionActivity activity, DialogInterface dialog) {
        activity.callback.onDenied();
    }

    /**
     * Dexter shows the system prompt and reports to StoragePermissionListener, which turns the
     * answer into callback.onGranted or onDenied.
     */
    private static final void onRequestWritePermission(final FolderPermissionActivity activity, DialogInterface dialog, int which) {
        Dexter.withContext((Context)activity).withPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                .withListener((PermissionListener)new StoragePermissionListener(activity)).check();
    }

    /**
     * Outcome of the storage check; FolderPermissionLauncher also uses it to hand the result back
     * to its caller.
     */
    public interface ResultCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Static storage rules shared with FileStore; it implements KoinComponent so the shared
     * instance can resolve the Context through ContextProvider.
     */
    public static final class StorageHelper implements KoinComponent {
        private StorageHelper() {}

        /**
         * Public constructor taking an ignored byte argument; it only delegates to the private
         * one.
         */
        public StorageHelper(byte _leadingByte) {
            this();
        }

        @Override
        public final Koin getKoin() {
            return KoinComponent.DefaultImpls.getKoin(this);
        }

        public static boolean isScopedStorageSupported() {
            int sdkInt = Build.VERSION.SDK_INT;
            // API 30 is the level from which this code uses document tree grants instead of the
            // public folder.
            return sdkInt >= 30;
        }

        public static boolean isScopedStorageEnabled() {
            return ((Boolean)FolderPermissionActivity.getScopedStorageLazy().getValue()).booleanValue();
        }

        /**
         * Returns null when the scoped path has no writable grant, or when building the public
         * folder throws; FileStore then has no root and reports not ready.
         */
        public static StorageFolder createStorageFolder(Context context) {
            StorageFolder result;

            // With scoped storage the root is the first persisted tree grant; otherwise it is a
            // MiniPiano folder at the top of external storage.
            if (Build.VERSION.SDK_INT >= 30 && ((Boolean)FolderPermissionActivity.getScopedStorageLazy().getValue())) {
                androidx.documentfile.provider.DocumentFile uri = findPersistedDocumentFile(context);
                DocumentStorageFolder folder = null;
                if (uri != null) {
                    folder = new DocumentStorageFolder(context, uri);
                }
                result = (StorageFolder)folder;
            } else {
                File dir = getPublicMiniPianoDir();
                FileStorageFolder folder = null;
                if (dir != null) {
                    folder = new FileStorageFolder(dir);
                }
                result = (StorageFolder)folder;
            }
            return result;
        }

        private static File getPublicMiniPianoDir() {
            try {
                String path = Environment.getExternalStorageDirectory().getPath() + "/MiniPiano";
                File dir = new File(path);
                // The result of mkdir is ignored, so the folder is returned whether it was
                // created, already existed or could not be made; null comes back only when
                // something throws.
                dir.mkdir();
                return dir;
            } catch (Throwable t) {
                return null;
            }
        }

        public static void releaseStaleUriPermissions(Context context) {
            // Runs only above API 26; on older levels nothing is released.
            if (Build.VERSION.SDK_INT > 26) {
                List<UriPermission> uriPermissions = context.getContentResolver().getPersistedUriPermissions();
                ArrayList<Uri> staleUris = new ArrayList<>();
                Iterator<UriPermission> permissionIterator = uriPermissions.iterator();

                // The first pass only collects stale URIs, which are released in a second pass. A
                // failure on one grant is logged and the rest are still handled.
                while (true) {
                    boolean hasNext = permissionIterator.hasNext();
                    if (!hasNext) {
                        break;
                    }

                    UriPermission element = permissionIterator.next();
                    try {
                        androidx.documentfile.provider.DocumentFile docFile = androidx.documentfile.provider.DocumentFile.fromTreeUri(context, element.getUri());
                        // A grant is stale when no document can be built for it or when the
                        // document can't be written.
                        if (docFile != null) {
                            if (!docFile.canWrite()) {
                                Uri uri = element.getUri();
                                staleUris.add(uri);
                            }
                        } else {
                            Uri uri = element.getUri();
                            staleUris.add(uri);
                        }
                    } catch (Exception e) {
                        AnalyticsLog.logException((Throwable)e);
                    }
                }

                Iterator<Uri> staleUriIterator = staleUris.iterator();

                while (true) {
                    boolean hasNext = staleUriIterator.hasNext();
                    if (!hasNext) {
                        break;
                    }
                    Object element = staleUriIterator.next();

                    try {
                        ContentResolver contentResolver = context.getContentResolver();
                        Uri uri = (Uri)element;
                        contentResolver.releasePersistableUriPermission(uri, 3);
                    } catch (Exception e) {
                        AnalyticsLog.logException((Throwable)e);
                    }
                }
            }
        }

        /**
         * Returns null when there are no grants, when the chosen grant's document can't be written, or on
         * any exception.
         */
        public static androidx.documentfile.provider.DocumentFile findPersistedDocumentFile(Context context) {
            androidx.documentfile.provider.DocumentFile result = null;

            try {
                List<UriPermission> uriPermissions = context.getContentResolver().getPersistedUriPermissions();
                if (!uriPermissions.isEmpty()) {
                    // Only the first grant in the list is examined; a writable grant later in the
                    // list is not considered.
                    androidx.documentfile.provider.DocumentFile docFile = androidx.documentfile.provider.DocumentFile.fromTreeUri(context, CollectionsKt.first(uriPermissions).getUri());
                    if (docFile != null && docFile.canWrite()) {
                        result = docFile;
                    }
                }
            } catch (Exception e) {
                AnalyticsLog.logException((Throwable)e);
                result = null;
            }
            return result;
        }

        public static final boolean hasWritePermission(Context context) {
            // Zero is PackageManager.PERMISSION_GRANTED.
            return androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
        }
    }
}
