/*
 * Reports the TuningLabel a user selected to whoever implements onItemSelected.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

public interface ItemCallback {
    void onItemSelected(TuningLabel item);
}
