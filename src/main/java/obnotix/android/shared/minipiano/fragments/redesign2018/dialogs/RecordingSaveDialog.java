/*
 * Builds the post-recording dialog from an inflated layout whose text field starts with the file's
 * base name. The positive button passes the trimmed field text to save(). The negative button
 * clears the current recording in RecordingStore. As an ImmersiveDialogFragment, its window takes
 * the activity's system UI flags when it starts.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.helper.ViewUtils;
import obnotix.android.shared.minipiano.helper.recording.RecordingStore;
import obnotix.android.shared.storage.Recording;

/**
 * Shown after a recording was written (argument "filename"): offers its name for editing. Save
 * renames the current recording when the name changed, Delete removes it.
 */
public final class RecordingSaveDialog extends ImmersiveDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getString yields null when the argument is missing; save() then compares the new name
        // against null.
        final String fileName = requireArguments().getString("filename");
        final View layout = LayoutInflater.from(requireContext()).inflate(R.layout.z, null);
        final TextView nameView = layout.findViewById(R.id.bl);
        nameView.setText(RecordingStore.getFileBaseName(fileName));
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.recording_saved)
                .setView(layout)
                .setPositiveButton(R.string.recording_save, (dialog, which) -> save(fileName, nameView.getText().toString().trim()))
                .setNegativeButton(R.string.recording_delete, (dialog, which) -> RecordingStore.clearCurrentRecording())
                .create();
    }

    private void save(String fileName, String name) {
        final Recording recording = RecordingStore.getCurrentRecording();
        // The extension is added back, so typed text "take2" becomes "take2.mid". When that equals
        // fileName, nothing is renamed.
        final String newName = name + ".mid";
        // Nothing happens without a current recording or when the trimmed field is empty.
        if (recording == null || name.isEmpty() || newName.equals(fileName)) {
            return;
        }
        // The store's name check: true when a recording of that name exists already
        if (new RecordingStore(requireContext()).containsRecording(newName)) {
            // A name already in the store is only reported, and the recording keeps its old name.
            ViewUtils.showToast(requireContext(), getString(R.string.dm));
        } else {
            recording.rename(newName);
        }
    }
}
