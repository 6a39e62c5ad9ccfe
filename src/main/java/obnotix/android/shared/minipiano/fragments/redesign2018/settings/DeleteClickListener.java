package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.DialogInterface;

import obnotix.android.shared.storage.Recording;

/**
 * Deletes the recording when the click listener is activated and then dismisses the dialog.
 */
final class DeleteClickListener implements android.content.DialogInterface.OnClickListener {

  private RecordingsFragment fragment;
  private Recording recording;

  DeleteClickListener(RecordingsFragment fragment, Recording recording) {
    this.fragment = fragment;
    this.recording = recording;
  }

  /**
   * The order is: the media store row is removed, then the file is deleted, then both lists reload from
   * storage, and only then does the dialog close.
   */
  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    // Delete
    fragment.deleteRecording(recording);
    recording.delete();
    // Refresh
    fragment.refreshLists();

    // Dismiss
    dialogInterface.dismiss();
  }
}
