package obnotix.android.shared.minipiano.songs.dialog;

import android.content.Context;

/**
 * An entry of a selection list: a stable id and a name to show.
 */
public interface SelectableItem {
    long getId();

    String displayName(Context context);
}
