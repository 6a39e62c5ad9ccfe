/*
 * A SongListAdapter that builds each row from the song_list_item_simple layout and gives every new
 * SongViewHolder2 the adapter's MIDI cache map. The song list, sort order flow and enabled flow
 * pass unchanged to the base adapter, which holds them.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.StateFlow;

import java.util.List;

import obnotix.android.shared.minipiano.songs.SongSortOrder;

/**
 * Adapter whose rows are shown by {@link SongViewHolder2}.
 */
public final class SongCompactAdapter extends SongListAdapter {
   public SongCompactAdapter(@NonNull Context context, @NonNull LifecycleOwner owner, @NonNull List<SongItem> songs, @NonNull StateFlow<SongSortOrder> sortOrder, @NonNull StateFlow<Boolean> enabled) {
      super(context, owner, songs, sortOrder, enabled);
      // These null checks run after super, so the base constructor has already received the
      // arguments by the time a null is rejected.
      Intrinsics.checkNotNullParameter(context, "");
      Intrinsics.checkNotNullParameter(owner, "");
      Intrinsics.checkNotNullParameter(songs, "");
      Intrinsics.checkNotNullParameter(sortOrder, "");
      Intrinsics.checkNotNullParameter(enabled, "");
   }

   @NonNull
   @Override
   public final SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "");
      // Inflated with attachToRoot false because RecyclerView attaches row views itself; the
      // parent is passed only so the row gets layout params.
      View view = LayoutInflater.from(this.getContext()).inflate(obnotix.android.shared.minipiano.R.layout.song_list_item_simple, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "");
      return (SongViewHolder)(new SongViewHolder2(view, this.getMidiCache()));
   }
}
