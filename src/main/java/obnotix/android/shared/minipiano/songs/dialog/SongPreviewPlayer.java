/*
 * Plays one MIDI song at a time for previews and publishes the song now playing through
 * currentSong. play acts as a toggle: it always stops the current player, then starts the given
 * song only if that song was not already current. stop, a failed start and the completion listener
 * each post null. stop and play are synchronized on the instance, and the completion listener
 * takes the same lock, so a late completion from an old player cannot clear a newer song.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import android.content.Context;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

import nl.obnotix.android.shared.miditools.player.LibMidiPlayer;

import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.minipiano.songs.Song;

public final class SongPreviewPlayer {
   /**
    * Null until the first play. It is kept after stop, so a later stop calls stop on it again
    * inside the try.
    */
   private LibMidiPlayer player;
   @NonNull
   private final Context context;
   @NonNull
   private final AppPreferences preferences;
   @NonNull
   private MutableLiveData<Song> currentSong;

   @NonNull
   public final MutableLiveData<Song> getCurrentSong() {
      return this.currentSong;
   }

   /**
    * Errors from the player's stop are swallowed, so currentSong is cleared either way.
    */
   public final synchronized void stop() {
      try {
         LibMidiPlayer current = this.player;
         if (current != null) {
            current.stop();
         }
      } catch (Exception e) {
      }

      this.currentSong.postValue(null);
   }

   public final synchronized void play(@NonNull Song song) {
      Intrinsics.checkNotNullParameter(song, "");
      // Compared before stop clears it. Example: tapping play on the song already playing only
      // stops it, while tapping a different song stops the first and starts the second.
      boolean sameSong = Intrinsics.areEqual(song, this.currentSong.getValue());
      this.stop();
      if (!sameSong) {
         try {
            // Instrument numbers and the auto-sustain flag are read from preferences on every
            // start, so a changed setting applies from the next preview.
            this.player = new LibMidiPlayer(this.context, song.getMidiFile(), this.preferences.getPrimaryInstrumentNumber(), this.preferences.getSecondaryInstrumentNumber(), this.preferences.isAutoSustainEnabled());
            // Posted like the null in stop(), so that pending null does not land after it.
            this.currentSong.postValue(song);
            LibMidiPlayer current = this.player;
            if (current != null) {
               // Clears the current song when it finishes, unless another song took its place
               current.setOnCompletionListener((MediaPlayer.OnCompletionListener)(mp) -> {
                  synchronized (this) {
                     if (Intrinsics.areEqual(this.currentSong.getValue(), song)) {
                        this.currentSong.postValue(null);
                     }
                  }
               });
            }

            current = this.player;
            if (current != null) {
               current.start();
            }

            SongListFragment2.Companion companion = SongListFragment2.Companion;
            // Records the preview under the "preview" label through the shared trackSong helper.
            SongListFragment2.Companion.trackSong("preview", song);
         } catch (Exception e) {
            // Any failure while creating, wiring or starting the player ends in stop, which also
            // clears currentSong.
            this.stop();
         }
      }
   }

   public SongPreviewPlayer(@NonNull Context context, @NonNull AppPreferences preferences) {
      Intrinsics.checkNotNullParameter(context, "");
      Intrinsics.checkNotNullParameter(preferences, "");
      this.context = context;
      this.preferences = preferences;
      this.currentSong = new MutableLiveData<>();
   }
}
