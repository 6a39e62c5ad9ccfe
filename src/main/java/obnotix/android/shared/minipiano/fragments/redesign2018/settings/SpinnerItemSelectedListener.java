/*
 * Applies the sort type picked in the sort spinner to the view model and removes the scrim that
 * SpinnerOpenClickListener enabled.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * A click listener for when one of the items in the 'sort' spinner is selected.
 */
final class SpinnerItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

  private RecordingsFragment fragment;
  private List items;

  SpinnerItemSelectedListener(RecordingsFragment fragment, List items) {
    this.fragment = fragment;
    this.items = items;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    // Position i indexes the same list that was given to the spinner adapter, so both must keep
    // the order Title, Newest.
    fragment.viewModel.updateSortTypeAndCloseView((SortOrder) items.get(i));
    fragment.scrimHelper.disableScrim();
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {
    fragment.scrimHelper.disableScrim();
  }
}
