/*
 * Callback that a song row invokes with its SongItem when the row is tapped.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import androidx.annotation.NonNull;

public interface SongClickListener {
   void onSongClicked(@NonNull SongItem item);
}
