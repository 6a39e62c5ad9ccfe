/*
 * Connects a row tap in SongListFragment to the shared SongSelectViewModel. An activity that
 * observes the same model, such as TabbedSongListActivity, then reacts to the chosen song.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import obnotix.android.shared.minipiano.songs.Song;

/**
 * Passes the clicked song to the view model's events and logs the
 * selection.
 */
public final class SongSelectListener implements SongClickListener {
   @NonNull
   private SongListFragment fragment;

   @Override
   public final void onSongClicked(@NonNull SongItem song) {
      Intrinsics.checkNotNullParameter(song, "");
      SongSelectViewModel model = this.fragment.viewModel;
      // Fails here if the fragment's onCreateView ran without an attached activity, because
      // viewModel was never set.
      if (model == null) {
         Intrinsics.throwUninitializedPropertyAccessException("");
         model = null;
      }

      // Uses setValue, not postValue, so observers run at once; LiveData requires this to be
      // called on the main thread, where click handlers run.
      model.getEvents().setValue(song.getSong());
      SongListFragment2.Companion companion = SongListFragment2.Companion;
      Song selected = song.getSong();
      Intrinsics.checkNotNullExpressionValue(selected, "");
      SongListFragment2.Companion.trackSong("select", selected);
   }

   SongSelectListener(@NonNull SongListFragment fragment) {
      this.fragment = fragment;
   }
}
