package obnotix.android.shared.minipiano.songs.dialog;

import android.content.Context;

/**
 * An option a spinner lists (see {@link SongListAdapter3}): a stable id and the name it shows.
 */
public interface SelectableItem {
    long getId();

    String displayName(Context context);
}
