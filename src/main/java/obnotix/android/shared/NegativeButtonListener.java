package obnotix.android.shared;

import android.content.DialogInterface;

/** Negative button of ActivityLauncher's error dialog: closes the dialog. */
final class NegativeButtonListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
