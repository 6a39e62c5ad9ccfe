/*
 * The same as SongCompactAdapter, except that rows use the fuller song_list_item layout and are
 * shown by SongItemViewHolder. That holder also receives the adapter's Context along with the row
 * view and the MIDI cache map.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import kotlinx.coroutines.flow.StateFlow;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import obnotix.android.shared.minipiano.songs.SongSortOrder;

/**
 * Adapter whose rows are shown by {@link SongItemViewHolder}.
 */
public final class SongListAdapter2 extends SongListAdapter {
   @NonNull
   @Override
   public final SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "");
      View view = LayoutInflater.from(this.getContext()).inflate(obnotix.android.shared.minipiano.R.layout.song_list_item, parent, false);
      Context context = this.getContext();
      Intrinsics.checkNotNullExpressionValue(view, "");
      // The holder gets this adapter's Context and cache, so every row shares one map of parsed
      // MIDI songs.
      return (SongViewHolder)(new SongItemViewHolder(context, view, this.getMidiCache()));
   }

   public SongListAdapter2(@NonNull Context context, @NonNull LifecycleOwner owner, @NonNull List<SongItem> songs, @NonNull StateFlow<SongSortOrder> sortOrder, @NonNull StateFlow<Boolean> enabled) {
      super(context, owner, songs, sortOrder, enabled);
      // These checks run after super, so the base adapter already holds the arguments when a null
      // is rejected.
      Intrinsics.checkNotNullParameter(context, "");
      Intrinsics.checkNotNullParameter(owner, "");
      Intrinsics.checkNotNullParameter(songs, "");
      Intrinsics.checkNotNullParameter(sortOrder, "");
      Intrinsics.checkNotNullParameter(enabled, "");
   }
}
