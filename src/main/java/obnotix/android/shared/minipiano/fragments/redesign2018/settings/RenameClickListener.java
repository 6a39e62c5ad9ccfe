/*
 * Renames a recording from the rename dialog's text while keeping its original extension. It
 * rejects an empty name with a toast and a name the store already holds with another toast,
 * leaving the recording unchanged. On success, both lists reload from storage.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import obnotix.android.shared.storage.Recording;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.helper.ViewUtils;

/**
 * Renames a Recording when this click listener is activated.
 */
final class RenameClickListener implements android.content.DialogInterface.OnClickListener {

  private RecordingsFragment fragment;
  private TextView nameView;
  private Context context;
  private String extension;
  private Recording recording;

  RenameClickListener(RecordingsFragment fragment, TextView nameView, Context context, String extension, Recording recording) {
    this.fragment = fragment;
    this.nameView = nameView;
    this.context = context;
    this.extension = extension;
    this.recording = recording;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    // Surrounding spaces are trimmed, so an all-space entry counts as empty.
    String filename = nameView.getText().toString().trim();
    if (filename.length() == 0) {
      if (context != null) {
        ViewUtils.showToast(context, context.getString(R.string.cQ));
      }
      return;
    }
    // Rename recording
    final String fileBase = filename + "." + extension;
    // For example, the text tune with extension mid checks tune.mid. That full name is passed to
    // rename and is also what the collision check sees.
    boolean alreadyExists = fragment.storage.getStore().containsRecording(fileBase);
    if (!alreadyExists) {
      // Rename
      recording.rename(fileBase);
      // Refresh
      fragment.refreshLists();
    } else if (context != null) {
      // Show error
      ViewUtils.showToast(context, context.getString(R.string.dm));
    }
  }
}
