/*
 * Holds the views of one recording row taken from ListItemBinding for both list adapters, and
 * opens the owner's options menu for the row when its root is tapped.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.recordings;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import obnotix.android.shared.minipiano.binding.ListItemBinding;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.RecordingsFragment;

public final class FileViewHolder extends RecyclerView.ViewHolder {

    private final RecordingsFragment owner;

    ConstraintLayout root;
    AppCompatImageView icon;
    TextView title;
    TextView durationView;
    TextView sizeView;
    TextView badge;
    View clickArea;

    public FileViewHolder(RecordingsFragment owner, ListItemBinding binding) {
        super(binding.getRootLayout());

        this.owner = owner;

        root = binding.getRootLayout();

        // Field names differ from the binding names: title uses statusText, durationView uses
        // titleText, sizeView uses subtitleText and badge uses detailText.
        title = binding.statusText;
        durationView = binding.titleText;
        sizeView = binding.subtitleText;
        clickArea = binding.iconFrame;

        icon = binding.iconView;
        badge = binding.detailText;

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The position is read at tap time, so it reflects the row's current place;
                // RecyclerView gives NO_POSITION (-1) when the holder has no adapter position at
                // that moment.
                owner.showOptionsMenu(root, getAdapterPosition());
            }
        });
    }

}
