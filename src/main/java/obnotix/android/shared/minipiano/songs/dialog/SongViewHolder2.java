/*
 * A variant of SongViewHolder that uses the song's title as its subtitle. After the base class has
 * done its own binding, it shows an extra label only for preloaded songs.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import nl.obnotix.android.shared.miditools.MidiSong;

import obnotix.android.shared.minipiano.R;

public final class SongViewHolder2 extends SongViewHolder {

    private final TextView label;

    public SongViewHolder2(View view, Map<String, MidiSong> midiSongs) {
        super(view, midiSongs);
        Intrinsics.checkNotNullParameter(view, "");
        Intrinsics.checkNotNullParameter(midiSongs, "");

        TextView textView = view.findViewById(R.id.aj);
        // Throws at construction if the layout lacks the aj view, rather than failing later in
        // bind.
        Intrinsics.checkNotNullExpressionValue(textView, "");

        label = textView;
    }

    @Override
    public final CharSequence formatSubtitle(SongItem songItem) {
        Intrinsics.checkNotNullParameter(songItem, "");

        String title = songItem.getSong().getTitle();
        Intrinsics.checkNotNullExpressionValue(title, "");
        return title;
    }

    @Override
    public final void bind(SongItem songItem, SongClickListener listener) {
        Intrinsics.checkNotNullParameter(songItem, "");
        super.bind(songItem, listener);

        // GONE rather than INVISIBLE, so rows for songs that are not preloaded take no space for
        // the label.
        label.setVisibility(songItem.getSong().isPreloaded() ? View.VISIBLE : View.GONE);
    }

}
