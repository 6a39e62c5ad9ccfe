/*
 * Holds one SongGenre with a display title for a sectioned song list. getTitle serves the
 * SongListEntry base type, and getHeader exposes the genre itself.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import androidx.annotation.NonNull;

import java.util.List;

import obnotix.android.shared.minipiano.songs.dialog.category.SongGenre;

/**
 * A genre with its section title; the songs under it are set after
 * construction.
 */
public final class SongSection extends SongListEntry {
   /**
    * Null until setSongs is called, and getSongs returns it as is, so readers must handle null.
    */
   private List<SongItem> songs;
   @NonNull
   private String title;
   @NonNull
   private SongGenre header;

   public SongSection(@NonNull SongGenre header, @NonNull String title) {
      this.title = title;
      this.header = header;
   }

   @NonNull
   @Override
   public final String getTitle() {
      return this.title;
   }

   @NonNull
   public final SongGenre getHeader() {
      return this.header;
   }

   public final List<SongItem> getSongs() {
      return this.songs;
   }

   public final void setSongs(List<SongItem> songList) {
      // Stores the caller's list object itself, so later changes to that list show through
      // getSongs.
      this.songs = songList;
   }
}
