/*
 * Passes the value of a picked label to TuningSettingsFragment.selectValue on the owning fragment,
 * which scrolls the picker there with animation.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import androidx.annotation.NonNull;

public final class TuningChangeListener implements SettingsCallback {

    TuningChangeListener(TuningSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onSettingChanged(@NonNull TransposeLabel selected) {
        TuningSettingsFragment.selectValue(owner, selected.getValue());
    }

    private TuningSettingsFragment owner;

}
