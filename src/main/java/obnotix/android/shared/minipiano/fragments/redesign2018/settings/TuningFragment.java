/*
 * Shows a tuning picker: a switch row that, when on, reveals a snapping list of tuning values
 * stored in AppPreferences. The value 440 is used when the switch is off or when a value has no
 * entry. A pick reaches onItemPicked through the layout manager's selection listener, and that
 * method stores the value and refreshes the title text. Adapter item selections go through
 * SelectionListener to an animated scroll. onResume, the toggle and refreshSelection each post a
 * non-animated scroll to the stored value, so the picker is positioned after layout.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.LinearSnapHelper;

import java.util.Arrays;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.binding.PianoSettingsBinding;
import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.minipiano.visualisation.AutoPaddingRecyclerView;
import obnotix.android.shared.minipiano.visualisation.PickerLayoutManager;
import obnotix.android.shared.text.accidental.AccidentalText;
import obnotix.apollo.base.LocalizedOption;
import obnotix.apollo.base.Note;

public final class TuningFragment extends Fragment {
    /**
     * The instance is resolved on the first getValue, under a lock, through
     * PreferencesInitializer. All reads and writes of the tuning go through this one instance.
     */
    private final Lazy preferencesLazy = LazyKt.lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            new PreferencesInitializer(this)
    );

    private AutoPaddingRecyclerView recyclerView;
    private TextView valueText;
    private TuningAdapter adapter;
    private PickerLayoutManager layoutManager;

    private ViewGroup toggleRow;
    private SwitchCompat enableSwitch;
    private ViewGroup detailsContainer;

    /**
     * SelectionListener calls this static method. It only scrolls with animation and leaves
     * storing the value to onItemPicked.
     */
    public static final void applySelection(TuningFragment fragment, int value) {
        fragment.scrollToValue(value, true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final PianoSettingsBinding binding = PianoSettingsBinding.inflate(inflater, container);

        // recyclerView
        AutoPaddingRecyclerView recyclerView = binding.recyclerView;
        this.recyclerView = recyclerView;

        // valueText
        TextView textView = binding.titleText;
        valueText = textView;

        // toggleRow
        ViewGroup viewGroup = (ViewGroup) binding.headerLayout;
        toggleRow = viewGroup;

        // detailsContainer
        viewGroup = (ViewGroup) binding.switchLayout;
        detailsContainer = viewGroup;

        // enableSwitch
        SwitchCompat switchCompat = binding.switchView;
        enableSwitch = switchCompat;

        enableSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onToggleChanged(
                TuningFragment.this, buttonView, isChecked));

        // Init adapter & layoutManager
        Context context = requireContext();

        this.adapter = new TuningAdapter(context, new SelectionListener(this));

        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setClipToPadding(false);
        getContext();
        layoutManager = new PickerLayoutManager();

        layoutManager.enableAlphaScaling();
        layoutManager.setCenterScale();
        layoutManager.setFalloffWide();

        this.recyclerView.setLayoutManager(this.layoutManager);

        // Listen for layout manager selection
        layoutManager.setSelectionListener(position -> onItemPicked(TuningFragment.this, position));

        // Signal the snapping behavior
        SnapHelper snapHelper = new LinearSnapHelper();
        // Snaps the item nearest the centre into place when scrolling stops.
        snapHelper.attachToRecyclerView(recyclerView);

        // Set click listeners
        toggleRow.setOnClickListener(view -> onRowClicked(TuningFragment.this, view));
        // The switch starts on for any stored tuning other than 440. If this call changes its
        // state, onToggleChanged runs, which reveals the details and posts a scroll.
        enableSwitch.setChecked(((AppPreferences) preferencesLazy.getValue()).getTuning() != 440);

        return (View) binding.getRootLayout();
    }

    private static final void onToggleChanged(TuningFragment fragment, CompoundButton button, boolean isOn) {
        // Turning the switch off resets the tuning to 440 before the posted scroll reads it, so
        // the picker returns to the 440 entry.
        fragment.detailsContainer.setVisibility(isOn ? View.VISIBLE : View.GONE);
        if (!isOn) {
            ((AppPreferences) fragment.preferencesLazy.getValue()).setTuning(440);
        }

        // The scroll is posted so that it runs after the visibility change has been laid out.
        fragment.recyclerView.post(() -> scrollToCurrent(fragment));
    }

    private static final void onRowClicked(TuningFragment fragment, View view) {
        fragment.enableSwitch.toggle();
    }

    /**
     * Before onCreateView the adapter is null, and this method does nothing.
     */
    public final void refreshSelection() {
        if (adapter != null) {
            adapter.refresh();
            recyclerView.post(() -> scrollToCurrent(TuningFragment.this));
        }
    }

    private final void scrollToValue(int value, boolean animated) {
        // Index of the value, falling back to the entry for 440.
        int index = adapter.findPositionForValue(value);
        if (index == -1) {
            // A stored value with no entry in the adapter is shown at the 440 entry.
            index = adapter.findPositionForValue(440);
        }
        Context context = getContext();
        // Without an attached context, neither the scroll nor the label update happens.
        if (context != null) {
            if (animated) {
                Context context2 = requireContext();
                RecyclerView.SmoothScroller scroller = new CenterSmoothScroller(context2);
                scroller.setTargetPosition(index);
                layoutManager.startSmoothScroll(scroller);
            } else {
                Resources resources = context.getResources();
                // The offset is minus half the sum of two dimensions. For example, 40 and 20
                // pixels give -30.
                int offset = (int) -((resources.getDimension(R.dimen.g) + resources
                        .getDimension(R.dimen.f)) / 2.0f);
                layoutManager.scrollToPositionWithOffset(index, offset);
            }
            // In the animated case the stored tuning has not changed yet, so the text still shows
            // the old value until onItemPicked updates it.
            updateValueText();
        }
    }

    private static final void scrollToCurrent(TuningFragment fragment) {
        int currentValue = ((AppPreferences) fragment.preferencesLazy.getValue()).getTuning();
        fragment.scrollToValue(currentValue, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-reads the stored tuning on every resume, after layout, so the picker matches it.
        recyclerView.post(() -> scrollToCurrent(TuningFragment.this));
    }

    private static final void onItemPicked(TuningFragment fragment, int position) {
        // The position comes from the layout manager. The value of the adapter item at that
        // position is stored and then shown.
        int finalValue = fragment.adapter.getItem(position).getValue();

        ((AppPreferences) fragment.preferencesLazy.getValue()).setTuning(finalValue);
        fragment.updateValueText();
    }

    private final void updateValueText() {
        int currentValue = ((AppPreferences) preferencesLazy.getValue()).getTuning();
        valueText.setVisibility(View.VISIBLE);

        // Get matching label
        int index = adapter.findPositionForValue(currentValue);
        if (index == -1) { index = adapter.findPositionForValue(440); }

        // Update label text
        TuningLabel label = adapter.getItem(index);
        LocalizedOption labelOption = ((AppPreferences) preferencesLazy.getValue()).getLabelOption();
        Note noteA = Note.parse("A");
        Object[] args = { noteA.formatWith(labelOption, Boolean.TRUE), label.getLabel() };
        // The text reads as note A formatted with the stored label option, then " = ", then the
        // entry's label. It is passed through AccidentalText with the context before it is
        // displayed.
        String text = String.format("%s = %s", Arrays.copyOf(args, args.length));

        valueText.setText(AccidentalText.accidentalSpannable(getContext(), text));
    }
}
