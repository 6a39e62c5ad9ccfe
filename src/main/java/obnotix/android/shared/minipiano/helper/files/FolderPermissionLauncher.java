/*
 * Starts FolderPermissionActivity for a result from an activity or a fragment and turns the answer
 * into a ResultCallback call. launch stores the callback and starts the screen with a fixed
 * request code; the host must forward its onActivityResult here, and only RESULT_OK and
 * RESULT_CANCELED for that code reach the callback.
 */
package obnotix.android.shared.minipiano.helper.files;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity;

public final class FolderPermissionLauncher {
    private int requestCode = 4536;
    private Fragment fragment;
    private PianoFragmentActivity activity;
    /**
     * Kept after a result is delivered; each launch replaces it.
     */
    private FolderPermissionActivity.ResultCallback callback;

    public FolderPermissionLauncher(Fragment fragment) {
        this.fragment = fragment;
    }
    public FolderPermissionLauncher(PianoFragmentActivity activity) {
        this.activity = activity;
    }

    public final void launch(FolderPermissionActivity.ResultCallback callback) {
        this.callback = callback;
        Intent intent;
        // When built with an activity, that activity starts the screen; otherwise the fragment
        // does, using its context for the intent.
        if (this.activity != null) {
            intent = new Intent(this.activity, FolderPermissionActivity.class);
        } else {
            intent = new Intent(this.fragment.getContext(), FolderPermissionActivity.class);
        }

        if (this.activity != null) {
            this.activity.startActivityForResult(intent, this.requestCode);
        } else if (this.fragment != null) {
            this.fragment.startActivityForResult(intent, this.requestCode);
        }
    }

    /**
     * Lets a host tell whether a result belongs to this launcher before forwarding it.
     */
    public final boolean isOwnRequest(int requestCode) {
        return (requestCode == this.requestCode);
    }

    public final void onActivityResult(int requestCode, int resultCode) {
        if (requestCode == this.requestCode) {
            FolderPermissionActivity.ResultCallback current = this.callback;
            if (current != null) {
                FolderPermissionActivity.ResultCallback callback = current;
                if (resultCode == Activity.RESULT_OK) {
                    callback.onGranted();
                    return;
                }
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onDenied();
                }
            }
        }
    }
}
