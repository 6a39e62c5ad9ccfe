/*
 * Feeds a RecyclerView with one text row per integer from 420 to 460, each labelled through a
 * string resource, with 440 shown in bold. The item list is built in the constructor and rebuilt
 * by refresh(). Taps go to the ItemCallback passed in, and findPositionForValue maps a value back
 * to its row index.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.ranges.IntRange;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.binding.TextItemBinding;

public final class TuningAdapter extends RecyclerView.Adapter {

    /**
     * The view holder for one tuning entry in the picker.
     */
    public static final class TuningViewHolder extends RecyclerView.ViewHolder {

        public TuningViewHolder(@NonNull Context context,
                                @NonNull TextItemBinding b,
                                @NonNull ItemCallback listener) {
            super(b.getRootLayout());
            this.context = context;
            this.binding = b;
            this.listener = listener;
        }

        /**
         * Both typeface branches are needed because a recycled holder may still be bold from an
         * earlier 440 row. The click listener is replaced on every bind, so it reports the label
         * currently shown.
         */
        public final void bind(@NonNull TuningLabel label) {
            this.binding.textView.setText(label.getLabel());


            if (label.getValue() == 440) {
                this.binding.textView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                this.binding.textView.setTypeface(Typeface.DEFAULT);
            }

            itemView.setOnClickListener(it -> this.onItemClick(label, it));

        }

        private final void onItemClick(TuningLabel label, View it) {
            this.listener.onItemSelected(label);
        }

        private final Context context;
        private final TextItemBinding binding;
        private final ItemCallback listener;
    }


    public TuningAdapter(@NonNull Context context, @NonNull ItemCallback listener) {
        super();
        this.context = context;

        this.listener = listener;

        // This runs after context is assigned, because buildItems reads the string resource
        // through it.
        this.items = buildItems();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int type) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // The parent is cast to RecyclerView, so the adapter must be attached to one. Each new
        // holder overwrites the binding field.
        binding = TextItemBinding.inflate(inflater, (RecyclerView) group);
        return new TuningViewHolder(context, binding, listener);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        TuningViewHolder tuningViewHolder = (TuningViewHolder) viewHolder;
        tuningViewHolder.bind(this.items.get(index));
    }

    /**
     * Replaces the whole list and redraws every row, since notifyDataSetChanged reports no finer
     * change.
     */
    public final void refresh() {
        this.items = this.buildItems();
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @NonNull
    public final TuningLabel getItem(int position) {
        return this.items.get(position);
    }

    /**
     * A linear scan that returns the first matching index, or -1 (equal to
     * RecyclerView.NO_POSITION) if no row matches. For example, 420 sits at 0, so 440 gives 20 and
     * 419 gives -1.
     */
    public final int findPositionForValue(int value) {
        int index = 0;
        for (TuningLabel labelItem : this.items) {
            if (labelItem.getValue() == value) {
                return index;
            }
            ++index;
        }
        return -1;
    }

    // One entry per value from 420 to 460 inclusive.
    @NonNull
    private final List<TuningLabel> buildItems() {
        List<TuningLabel> list = new ArrayList<>();
        // IntRange includes both bounds, which gives 41 entries at indexes 0 to 40.
        final IntRange range = new IntRange(420, 460);
        for (int i : range) {
            final String rawText = context.getString(R.string.dH, i);
            final CharSequence displayedText = rawText;
            list.add(new TuningLabel(displayedText, i));
        }
        return list;
    }

    private TextItemBinding binding;
    private final Context context;
    @NonNull
    private List<TuningLabel> items;
    @NonNull
    private final ItemCallback listener;
}
