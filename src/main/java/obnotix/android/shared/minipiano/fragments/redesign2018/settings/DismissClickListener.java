/*
 * Closes the dialog when its button is pressed and does nothing else; the delete confirmation uses
 * it for its negative button.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.DialogInterface;

/**
 * Dismisses the dialog window
 */
final class DismissClickListener implements android.content.DialogInterface.OnClickListener {

  private RecordingsFragment fragment;

  DismissClickListener(RecordingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
  }
}
