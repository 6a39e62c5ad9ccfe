/*
 * Handles the ascending/descending button by asking the fragment's view model to update the
 * sorting order. Observers in RecordingsFragment then rotate the button and reload both lists.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.view.View;

/**
 * Click listener for the ascending / descending sort button
 */
final class ResetClickListener implements View.OnClickListener {

  private RecordingsFragment fragment;

  ResetClickListener(RecordingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.viewModel.updateSortingOrderAndCloseView();
  }
}
