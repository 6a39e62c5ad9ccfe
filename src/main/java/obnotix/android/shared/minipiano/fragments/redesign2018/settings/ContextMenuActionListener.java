/*
 * Forwards an option picked in the recording item picker to RecordingsFragment.onMenuAction, which
 * acts on the row stored when the menu was built.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.ItemPickerPopup;
import obnotix.android.shared.minipiano.options.OptionList;

public final class ContextMenuActionListener implements ItemPickerPopup.ItemPickerListener {

  private RecordingsFragment fragment;

  ContextMenuActionListener(RecordingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemSelected(OptionList.Option item) {
    fragment.onMenuAction(item);
  }
}
