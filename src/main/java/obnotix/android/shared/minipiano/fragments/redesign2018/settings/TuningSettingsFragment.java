/*
 * Runs a settings page where a switch turns a stored integer (transposeHeight in AppPreferences)
 * on or off, a snapping picker chooses its value, and a second switch stores
 * shouldTransposeLabels. A picker selection writes the value to preferences and refreshes the
 * title. The stored value is read back into the picker on resume and after each toggle, posted to
 * the RecyclerView. Turning the switch off stores 0, which also hides the title.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import obnotix.android.shared.text.accidental.AccidentalText;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.binding.VisualSettingsBinding;
import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.minipiano.visualisation.AutoPaddingRecyclerView;
import obnotix.android.shared.minipiano.visualisation.PickerLayoutManager;
import obnotix.android.shared.minipiano.visualisation.SwitchableSettingView;

/**
 * Settings page with an on/off switch, a snapping value picker and a second switchable
 * setting, all backed by the app preferences.
 */
public final class TuningSettingsFragment extends Fragment {
    /**
     * Resolved from Koin on the first getPrefs() call. SYNCHRONIZED keeps it to one instance even
     * if several threads make that first call.
     */
    private final Lazy prefs$delegate =
            LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new SettingsPrefsProvider(this));

    private AutoPaddingRecyclerView recyclerView;
    private SwitchCompat toggleSwitch;
    private SwitchableSettingView settingView;

    private ViewGroup rowContainer;
    private ViewGroup detailContainer;

    public TransposeLabelAdapter pickerAdapter;
    private PickerLayoutManager layoutManager;
    private TextView title;

    /**
     * Entry point for the picker adapter's callback. It always animates, unlike refreshSelection.
     */
    public static final void selectValue(TuningSettingsFragment what, int toWhat) {
        what.applyTuning(toWhat, true); // user explicitly selected
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        // Views.
        final VisualSettingsBinding b = VisualSettingsBinding.inflate(inflater, container);
        this.recyclerView = b.recyclerView;
        this.title = b.titleText;
        this.rowContainer = b.headerLayout;
        this.detailContainer = b.switchLayout;
        this.toggleSwitch = b.switchView;
        this.settingView = b.settingView;

        this.toggleSwitch.setOnCheckedChangeListener(
            (view, isChecked) -> onSwitchToggled(this, view, isChecked)
        );

        TransposeLabelAdapter adapter = new TransposeLabelAdapter(
                requireContext(), new TuningChangeListener(this));

        this.pickerAdapter = adapter;
        recyclerView.setAdapter(adapter);
        recyclerView.setClipToPadding(false);

        PickerLayoutManager lm = new PickerLayoutManager();
        lm.enableAlphaScaling();
        lm.setCenterScale();
        lm.setFalloffWide();

        this.layoutManager = lm;

        recyclerView.setLayoutManager(lm);
        // Positions reported by the layout manager are stored directly, without a further scroll.
        lm.setSelectionListener(position -> selectValueFromPicker(this, position));

        // LinearSnapHelper ends each scroll with the child nearest the center aligned to it.
        SnapHelper snapHelper = new androidx.recyclerview.widget.LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        this.rowContainer.setOnClickListener(this::onRowClick);
        // The listener is already attached, so checking the switch here runs onSwitchToggled,
        // which shows the detail container and enables the second setting. A stored 0 leaves the
        // switch unchanged, so no callback fires.
        this.toggleSwitch.setChecked(getPrefs().getTransposeHeight() != 0);
        // This is set before its listener is attached, so restoring the stored value triggers no
        // callback.
        this.settingView.setChecked(getPrefs().getShouldTransposeLabels());
        this.settingView.setOnCheckedChangeListener(
                (cmpb, isChecked) -> TuningSettingsFragment.onSettingToggled(this, cmpb, isChecked));

        return b.getRootLayout();
    }

    /**
     * Shows or hides the [detailContainer] container, resets the stored value to 0 when switched
     * off, enables the second setting accordingly and re-syncs the picker.
     */
    private static final void onSwitchToggled(TuningSettingsFragment what,
                                              CompoundButton cmpb,
                                              boolean isChecked) {
        what.detailContainer.setVisibility(
                isChecked ? View.VISIBLE : View.GONE);
        // Only switching off writes the preference. Switching on writes nothing here.
        if (!isChecked) {
            what.getPrefs().setTransposeHeight(0);
        }
        what.settingView.setEnabled(isChecked);
        // Posted so the picker re-syncs after this callback returns and the new visibility has
        // been applied.
        what.recyclerView.post(() -> TuningSettingsFragment.refreshSelection(what));
    }

    private final void onRowClick(View view) {
        this.toggleSwitch.toggle();
    }

    private static final void onSettingToggled(TuningSettingsFragment what,
                                               CompoundButton cmpb, boolean isChecked) {
        what.getPrefs().setShouldTransposeLabels(isChecked);
    }

    /**
     * Scrolls the picker to the row holding toWhat, or to the row for 0 if none matches, then
     * refreshes the title.
     */
    private final void applyTuning(int toWhat, boolean animated) {
        int index = pickerAdapter.findPositionForValue(toWhat);
        if (index == RecyclerView.NO_POSITION) {
            // Fall back to the entry for value 0
            index = pickerAdapter.findPositionForValue(0);
        }

        final Context context = getContext();

        // Stops before scrolling when the fragment has no context, since the smooth scroller and
        // the dimension lookup both need one.
        if (context == null) {
            return;
        }

        if (animated) {
            RecyclerView.SmoothScroller scroller = new CenterSmoothScroller(requireContext());
            scroller.setTargetPosition(index);
            layoutManager.startSmoothScroll(scroller);
        } else {
            // Half the sum of dimens g and f, truncated and then negated. For example, 49 and 16
            // give 32.5, then 32, then -32.
            final int widthAlignedOffset = -(int) ((context.getResources().getDimension(R.dimen.g) +
                    context.getResources().getDimension(R.dimen.f)) / 2.0F);
            layoutManager.scrollToPositionWithOffset(index, widthAlignedOffset);
        }

        this.updateLabel();
    }

    private static final void refreshSelection(TuningSettingsFragment what) {
        what.applyTuning(what.getPrefs().getTransposeHeight(), /* not animated */ false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-syncs the picker from the stored value, without animation, each time the fragment
        // resumes.
        recyclerView.post(() -> TuningSettingsFragment.refreshSelection(this));
    }

    private static final void selectValueFromPicker(TuningSettingsFragment what, int from) {
        int value = what.pickerAdapter
                .getItem(from)
                .getValue();

        what.getPrefs().setTransposeHeight(value);
        what.updateLabel();
    }

    private final void updateLabel() {
        int value = getPrefs().getTransposeHeight();
        // A stored 0 means off, so the title is hidden and no row lookup is needed.
        if (value == 0) {
            title.setVisibility(View.GONE);
            return;
        }
        title.setVisibility(View.VISIBLE);
        int pos = pickerAdapter.findPositionForValue(value);
        if (pos == RecyclerView.NO_POSITION) {
            pos = pickerAdapter.findPositionForValue(0);
        }

        final TransposeLabel selected = pickerAdapter.getItem(pos);
        // Formats the value and then the label into the string resource and renders the result
        // through AccidentalText.
        title.setText(AccidentalText.accidentalSpannable(getContext(), String.format(
                getString(R.string.ht),
                selected.getValue(),
                selected.getLabel())));
    }

    private final AppPreferences getPrefs() {
        return (AppPreferences) prefs$delegate.getValue();
    }
}
