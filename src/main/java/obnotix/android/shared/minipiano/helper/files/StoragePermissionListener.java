/*
 * Passes Dexter's answer to the WRITE_EXTERNAL_STORAGE request back to FolderPermissionActivity's
 * callback, which sets the activity result and finishes it; the base listener methods are still
 * called first.
 */
package obnotix.android.shared.minipiano.helper.files;

import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.single.BasePermissionListener;

public final class StoragePermissionListener extends BasePermissionListener {
    /**
     * The screen that asked; its callback receives the answer.
     */
    private FolderPermissionActivity activity;

    StoragePermissionListener(FolderPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionDenied(PermissionDeniedResponse response) {
        super.onPermissionDenied(response);
        this.activity.getCallback().onDenied();
    }

    @Override
    public final void onPermissionGranted(PermissionGrantedResponse response) {
        super.onPermissionGranted(response);
        this.activity.getCallback().onGranted();
    }
}
