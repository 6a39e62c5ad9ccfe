/*
 * RecyclerView adapter listing 49 transpose choices, offsets -24 to +24, each labelled with the
 * note reached from C4 by that offset. Each row shows the offset number and the note name, with 0
 * in bold, and a tap sends the row's TransposeLabel to SettingsCallback.onSettingChanged. refresh
 * rebuilds every label, so the names are formatted again with the current Config.locale.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.text.accidental.AccidentalText;
import obnotix.android.shared.visualpiano.Config;
import obnotix.apollo.base.Note;
import obnotix.apollo.base.Sign;

public final class TransposeLabelAdapter extends RecyclerView.Adapter<TransposeLabelAdapter.LabelViewHolder> {
    private final Context context;
    private final SettingsCallback callback;
    /**
     * Replaced as a whole by refresh; adapter positions index straight into it.
     */
    private List<TransposeLabel> labels;

    public TransposeLabelAdapter(Context context, SettingsCallback callback) {
        this.context = context;
        this.callback = callback;
        this.labels = buildLabels();
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.Q, parent, false);
        Context context = this.context;
        SettingsCallback settingsCallback = this.callback;
        return new LabelViewHolder(context, view, settingsCallback);
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, int position) {
        holder.bind(this.labels.get(position));
    }

    /**
     * Replaces the whole list, then signals a full data change.
     */
    public final void refresh() {
        this.labels = buildLabels();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.labels.size();
    }

    public final TransposeLabel getItem(int position) {
        return this.labels.get(position);
    }

    /**
     * Linear search returning the first index whose offset matches, or -1. Example: 0 gives 24,
     * since offsets -24..-1 take indexes 0..23; 25 gives -1.
     */
    public final int findPositionForValue(int value) {
        int i = 0;
        for (Object element : this.labels) {
            int index = i;
            i++;
            TransposeLabel label = (TransposeLabel) element;
            if (label.getValue() == value) {
                return index;
            }
        }
        return -1;
    }

    // Labels for transpositions from two octaves down to two octaves up around C4.
    private final List<TransposeLabel> buildLabels() {
        // Parallel lists kept in step: index i of notes pairs with index i of noteValues.
        List notes = new ArrayList();
        List noteValues = new ArrayList();
        Note baseNote = Note.parse("C4");

        for (int offset = -24; offset < 0; offset++) {
            // Both loops pass the same NATURAL and FLAT sign list to transposeWith.
            Note note = baseNote.transposeWith(offset, CollectionsKt.listOf(new Sign[]{Sign.NATURAL, Sign.FLAT}));
            notes.add(note);
            noteValues.add(offset);
        }

        // C4 is added as itself at offset 0 rather than transposed.
        notes.add(baseNote);
        noteValues.add(0);

        // Offsets 1 to 24 inclusive, the upper bound matching the 24 lower offsets.
        for (int offset = 1; offset < 25; offset++) {
            Note note2 = baseNote.transposeWith(offset, CollectionsKt.listOf(new Sign[]{Sign.NATURAL, Sign.FLAT}));
            notes.add(note2);
            noteValues.add(offset);
        }

        List result = new ArrayList();
        int index = 0;
        for (Object obj : notes) {
            int position = index;
            index++;
            // Example: the first entry pairs offset -24 with the note two octaves below C4.
            int intValue = ((Number) noteValues.get(position)).intValue();
            CharSequence formatNoteName = formatNoteName((Note) obj);
            result.add(new TransposeLabel(formatNoteName, intValue));
        }
        return result;
    }


    private final CharSequence formatNoteName(Note note) {
        // Formats the note with Config.locale, then has AccidentalText turn its accidentals into
        // styled text.
        String format = note.formatWith(Config.locale, true);
        return AccidentalText.accidentalSpannable(this.context, AccidentalText.toAccidentals(format, true));
    }

    /**
     * Holds the callback itself, so a click reports without going back through the adapter.
     */
    public static final class LabelViewHolder extends RecyclerView.ViewHolder {
        private final Context context;
        private final TextView noteText;
        private final TextView valueText;
        private final SettingsCallback callback;

        public LabelViewHolder(Context context, View itemView, SettingsCallback callback) {
            super(itemView);
            this.context = context;
            this.callback = callback;
            View findViewById = itemView.findViewById(R.id.cq);
            this.noteText = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.q);
            this.valueText = (TextView) findViewById2;
        }

        public final void bind(TransposeLabel item) {
            // The view held in noteText gets the number and valueText gets the note name.
            this.noteText.setText(String.valueOf(item.getValue()));
            this.valueText.setText(item.getLabel());

            // The font is set in both branches because holders are recycled; without the reset, a
            // row that once showed 0 would stay bold.
            if (item.getValue() == 0) {
                this.noteText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                this.noteText.setTypeface(Typeface.DEFAULT);
            }
            // A new listener on each bind makes a click report the item bound now, not one from an
            // earlier bind.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onLabelClicked(LabelViewHolder.this, item, view);
                }
            });
        }

        /**
         * Only the label reaches the callback; the clicked view is not used.
         */
        private static final void onLabelClicked(LabelViewHolder holder, TransposeLabel label, View view) {
            holder.callback.onSettingChanged(label);
        }

    }
}
