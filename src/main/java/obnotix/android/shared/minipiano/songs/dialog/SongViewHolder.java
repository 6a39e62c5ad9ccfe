/*
 * Base row holder for the song lists. bind fills the title, a subtitle from the subclass's
 * formatSubtitle, an m:ss duration and difficulty dots taken from the song's MIDI data. It wires
 * row taps to the SongClickListener and the play button to the shared SongPreviewPlayer, and ticks
 * the checkbox when that player's current song is this row's song. MIDI data comes from the map
 * the adapter passes in, with a fallback to parsing the song's file. The preview player and dialog
 * helper are resolved from Koin only when first read.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

import nl.obnotix.android.shared.miditools.MidiSong;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.helper.BasuriDialogHelper;
import obnotix.android.shared.minipiano.songs.Song;
import obnotix.android.shared.minipiano.visualisation.DotIndicatorView;

public abstract class SongViewHolder extends RecyclerView.ViewHolder implements KoinComponent {
   @NonNull
   private final View itemView;
   @NonNull
   private final Map<String, MidiSong> midiCache;
   /**
    * Read on every bind for the checkbox, so the player is resolved the first time any row is
    * bound.
    */
   private final Lazy<SongPreviewPlayer> playerLazy;
   private final TextView titleView;
   private final TextView subtitleView;
   private final TextView durationView;
   private final DotIndicatorView dotIndicator;
   private final View playButton;
   private final CheckBox checkBox;
   private final Lazy<BasuriDialogHelper> previewHelperLazy;

   /**
    * Subclasses supply the subtitle text; an empty result hides the subtitle view in bind.
    */
   public abstract CharSequence formatSubtitle(SongItem item);

   @Override
   public Koin getKoin() {
      // Uses KoinComponent's default implementation, which returns the global Koin context.
      return KoinComponent.DefaultImpls.getKoin(this);
   }

   @NonNull
   public final MidiSong loadMidi(@NonNull SongItem item) {
      Intrinsics.checkNotNullParameter(item, "");
      // Looked up by the item's key. On a miss the MIDI file is parsed and the result is not
      // stored back in the map, so the next call parses the file again.
      MidiSong cached = this.midiCache.get(item.getKey());
      if (cached == null) {
         cached = new MidiSong(item.getSong().getMidiFile());
      }
      return cached;
   }

   public SongViewHolder(@NonNull View itemView, @NonNull Map<String, MidiSong> midiCache) {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "");
      Intrinsics.checkNotNullParameter(midiCache, "");
      this.itemView = itemView;
      this.midiCache = midiCache;

      this.playerLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), (Function0) new SongPlayerLazy(this));
      this.previewHelperLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(),
          (Function0) new PreviewHelperLazy(this));
      // Each view is looked up once, when the holder is created. A layout that lacks one of these
      // ids leaves the field null, and bind throws when it uses that field.
      this.titleView = itemView.findViewById(R.id.song_title);
      this.subtitleView = itemView.findViewById(R.id.song_subtitle);
      this.durationView = itemView.findViewById(R.id.song_duration);
      this.dotIndicator = itemView.findViewById(R.id.song_difficulty);
      View playBtn = itemView.findViewById(R.id.song_play);
      this.playButton = playBtn;
      this.checkBox = itemView.findViewById(R.id.song_playing);
   }

   public void bind(@NonNull SongItem item, @Nullable SongClickListener clickListener) {
      Intrinsics.checkNotNullParameter(item, "");
      this.titleView.setText(item.getSong().getLocalizedTitle());
      this.subtitleView.setText(this.formatSubtitle(item));
      TextView duration = this.durationView;
      Intrinsics.checkNotNullParameter(item, "");
      // Example: 125 seconds gives 2 minutes and 5 seconds, shown as "2:05". Minutes are not
      // capped, so 3725 seconds shows as "62:05".
      int totalSeconds = this.loadMidi(item).getDurationSeconds();
      int minutes = totalSeconds / 60;
      int seconds = totalSeconds % 60;
      String secondsText = String.format("%02d", seconds);
      String minutesText = String.format("%d", minutes);
      duration.setText((CharSequence)(minutesText + ":" + secondsText));
      this.dotIndicator.setEnabledDotCount(item.getSong().getDifficulty());
      DotIndicatorView dotIndicator = this.dotIndicator;
      Intrinsics.checkNotNullExpressionValue(dotIndicator, "");
      ((View)dotIndicator).setVisibility(item.getSong().getDifficulty() > 0 ? 0 : 8);
      TextView subtitle = this.subtitleView;
      Intrinsics.checkNotNullExpressionValue(subtitle, "");
      ((View)subtitle).setVisibility(this.subtitleView.getText().length() > 0 ? 0 : 8);

      // New listeners are set on every bind and replace those of the holder's previous item, so a
      // recycled row reports its current item. A null listener makes row taps do nothing.
      View.OnClickListener rowListener = (View v) -> {
         if (clickListener != null) clickListener.onSongClicked(item);
      };
      this.itemView.setOnClickListener(rowListener);

      View.OnClickListener playListener = (View v) -> {
         Song song = item.getSong();
         Intrinsics.checkNotNullExpressionValue(song, "");
         // play toggles, so tapping the play button on the song already playing stops it.
         this.playerLazy.getValue().play(song);
      };
      this.playButton.setOnClickListener(playListener);

      // Shows the player's state only at bind time. The holder does not observe currentSong, so
      // the tick changes only when the row is bound again.
      this.checkBox.setChecked(Intrinsics.areEqual(this.playerLazy.getValue().getCurrentSong().getValue(), item.getSong()));
   }
}
