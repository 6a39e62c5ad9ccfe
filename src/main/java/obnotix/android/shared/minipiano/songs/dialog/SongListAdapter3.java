/*
 * Adapts a list of SelectableItem entries for a spinner-style widget. getView draws the closed
 * state as a fixed label plus the item's display name. getDropDownView draws each row of the open
 * list and highlights the item that equals the current selection. getItem and getItemId index
 * straight into the same list, so a position outside it throws from List.get.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import obnotix.android.shared.minipiano.R;

public final class SongListAdapter3<T extends SelectableItem> extends BaseAdapter {

    private final Context context;

    private final List<T> songs;

    /**
     * Compared with equals against each row in getDropDownView, and replaced through setSelected.
     */
    private T selected;

    private boolean showDetails;

    public SongListAdapter3(Context context, List<? extends T> songs, T selected, boolean showDetails) {
        Intrinsics.checkNotNullParameter(context, "");
        Intrinsics.checkNotNullParameter(songs, "");
        Intrinsics.checkNotNullParameter(selected, "");

        this.context = context;
        // Unchecked cast from a list of a subtype to List<T>; the adapter itself only reads from
        // it.
        this.songs = (List<T>) songs;
        this.selected = selected;
        this.showDetails = showDetails;
    }

    public final List<T> getSongs() {
        return this.songs;
    }

    public final void setSelected(T selected) {
        Intrinsics.checkNotNullParameter(selected, "");
        this.selected = selected;
    }

    // The selected entry is drawn in a brighter colour than the others.
    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only a null one makes the adapter inflate a new row
        // from the layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.L, parent, false);
        }

        Intrinsics.checkNotNull(convertView);
        TextView textView = convertView.findViewById(R.id.bO);

        T song = songs.get(position);
        boolean isSelected = Intrinsics.areEqual(selected, song);

        textView.setText(song.displayName(context));
        // Color.parseColor reads these as ARGB. Both are white and differ only in alpha, so rows
        // that are not selected are more transparent.
        textView.setTextColor(Color.parseColor(isSelected ? "#DEFFFFFF" : "#8AFFFFFF"));
        return convertView;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.M, parent, false);

        TextView songHeader = rootView.findViewById(R.id.bP);
        TextView songTitle = rootView.findViewById(R.id.bO);
        // The header is the string resource followed by a colon, rebuilt on every call.
        String labelText = context.getResources().getString(R.string.gS) + ":";

        songHeader.setText(labelText);

        T song = songs.get(position);
        songTitle.setText(song.displayName(context));

        Intrinsics.checkNotNull(rootView);
        return (View) rootView;
    }

    @Override
    public final Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids come from the item's own getId, so an id stays with its item rather than with
        // its position.
        return songs.get(position).getId();
    }

    @Override
    public final int getCount() {
        return songs.size();
    }

}
