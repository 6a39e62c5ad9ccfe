/*
 * Forwards item selections from the tuning adapter to TuningFragment, which animates the picker to
 * the selected item's value.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

public final class SelectionListener implements ItemCallback {
    private TuningFragment owner;

    @Override
    public final void onItemSelected(TuningLabel item) {
        TuningFragment.applySelection(this.owner, item.getValue());
    }

    SelectionListener(TuningFragment owner) {
        this.owner = owner;
    }
}
