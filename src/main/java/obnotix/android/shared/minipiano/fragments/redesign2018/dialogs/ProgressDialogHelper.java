/*
 * Wraps an AppCompat AlertDialog whose only view is a horizontal ProgressBar. The constructor
 * builds both. setTitle, setMax and setProgress act on them while the dialog is open. show() takes
 * the non-immersive path of DialogWindowHelper, which just calls dialog.show().
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.dialogs;

import android.app.Activity;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog with a title and a horizontal progress bar that can't be cancelled; the caller
 * dismisses it when the work is done.
 */
public final class ProgressDialogHelper {
    private final Activity activity;
    private final ProgressBar progressBar;
    private final AlertDialog dialog;

    public ProgressDialogHelper(Activity activity) {
        this.activity = activity;
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // 24 dp turned into pixels and rounded. At density 2.0 this is 48 px, and at 1.5 it is 36
        // px.
        int padding = Math.round(24 * activity.getResources().getDisplayMetrics().density);
        progressBar.setPadding(padding, padding, padding, padding);
        dialog = new AlertDialog.Builder(activity).setView(progressBar).setCancelable(false).create();
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public int getMax() {
        return progressBar.getMax();
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void show() {
        // Passes immersive as false, so no focus or system UI flags are changed.
        DialogWindowHelper.show(activity, dialog);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
