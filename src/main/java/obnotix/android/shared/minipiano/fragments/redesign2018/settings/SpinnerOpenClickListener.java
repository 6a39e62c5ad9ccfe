/*
 * Enables the scrim when the sort spinner opens, passing a callback that calls detachFromWindow on
 * the spinner.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.view.View;

final class SpinnerOpenClickListener implements View.OnClickListener {

  private RecordingsFragment fragment;

  SpinnerOpenClickListener(RecordingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.scrimHelper.enableScrim(scrim -> fragment.sortSpinner.detachFromWindow());
  }
}
