/*
 * A row holder whose subtitle lists the entries of the song's MIDI data. formatSubtitle loads the
 * MidiSong through the base class's loadMidi, turns each StubState into text with String.valueOf,
 * and joins the non-blank results. It also builds its own lazily resolved MidiDeviceRegistry,
 * which is separate from the map-based cache it passes to the base class.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

import nl.obnotix.android.shared.miditools.MidiSong;
import nl.obnotix.android.shared.miditools.StubState;
import nl.obnotix.android.shared.miditools.addons.MidiDeviceRegistry;

public final class SongItemViewHolder extends SongViewHolder implements KoinComponent {
   @NonNull
   private final Context context;
   private final Lazy<MidiDeviceRegistry> midiCache;

   @NonNull
   @Override
   public final CharSequence formatSubtitle(@NonNull SongItem item) {
      Intrinsics.checkNotNullParameter(item, "");
      Iterable<StubState> entries = this.loadMidi(item).getEntries();
      // Presized to the number of entries when the Iterable is a Collection, and to 10 otherwise.
      Collection<String> labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
      Iterator<StubState> iterator = entries.iterator();
      while (iterator.hasNext()) {
         labels.add(String.valueOf(iterator.next()));
      }

      // Joins the non-blank labels with ", "
      Collection<String> nonBlank = new ArrayList<>();
      for (String label : labels) {
         // The trim is used only for the test; the untrimmed label is what gets kept. Example:
         // labels "Piano", " " and "Bass" give "Piano, Bass".
         if (StringsKt.trim((CharSequence) label).toString().length() > 0) {
            nonBlank.add(label);
         }
      }
      // A limit of -1 means no truncation, so the "..." marker never appears. With no non-blank
      // labels the result is empty, and bind then hides the subtitle.
      return CollectionsKt.joinToString(nonBlank, ", ", "", "", -1, "...", null);
   }

   public SongItemViewHolder(@NonNull Context context, @NonNull View itemView, @NonNull Map<String, MidiSong> midiCache) {
      super(itemView, midiCache);
      Intrinsics.checkNotNullParameter(context, "");
      Intrinsics.checkNotNullParameter(itemView, "");
      Intrinsics.checkNotNullParameter(midiCache, "");
      this.context = context;
      // The Lazy defers the Koin lookup until the value is first read, using Koin's
      // platform-default thread-safety mode.
      this.midiCache = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), (Function0)(new MidiCacheLazy(this)));
   }
}
