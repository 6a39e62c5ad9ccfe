package obnotix.android.shared.minipiano.songs.dialog

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.leff_shadowed.midi.MidiFile
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import nl.obnotix.android.shared.miditools.MidiSong
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.songs.Song
import obnotix.android.shared.minipiano.songs.SongSortOrder
import obnotix.sort.NaturalOrderComparator
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Adapter for song list display
 */
abstract class SongListAdapter(
    val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    songs: List<SongItem>,
    val sortOrder: StateFlow<SongSortOrder>,
    val enabled: StateFlow<Boolean>
): RecyclerView.Adapter<SongViewHolder>(), KoinComponent {

    /**
     * Callback interface for song click events.
     */
    var clickListener: SongClickListener? = null

    // Preview player, injected via Koin.
    private val previewPlayer: SongPreviewPlayer by inject()

    /**
     * Cache for preloaded MIDI files, keyed by song ID.
     */
    val midiCache = ConcurrentHashMap<String, MidiSong>()

    /**
     * A copy of the constructor list; it is only ever replaced as a whole by a re-sort, never
     * changed in place.
     */
    var items: List<SongItem> = songs.toList()

    init {
        lifecycleOwner.lifecycleScope.launch {
            // Both inputs are StateFlows and always hold a value, so the list is sorted as soon as
            // this starts, then again on every change of either. Collection ends with the owner's
            // lifecycle.
            sortOrder.combine(enabled) { s, c ->
                items = sortSongs(items.toList(), s, c)
                this@SongListAdapter.notifyDataSetChanged()
            }.collect()
        }
        // Preloading works on a snapshot taken at construction, so later re-sorts of items do not
        // affect which songs are loaded.
        executor.apply {
            val listItems: MutableList<SongItem> = ArrayList()
            listItems.addAll(items)
            for (item in listItems) {
                // Each task writes only its own key into a ConcurrentHashMap, so the pool threads
                // need no extra locking.
                submit { preloadMidi(item, this@SongListAdapter) }
            }
        }
        previewPlayer.currentSong.observe(lifecycleOwner) { refresh(this, it) }
    }

    /**
     * Sorts the songs by the given order; when [enabled] is false the sorted list is reversed.
     */
    @Synchronized
    fun sortSongs(songs: List<SongItem>, sort: SongSortOrder?, enabled: Boolean): List<SongItem> {
        return when (sort) {
            // A missing subtitle sorts last. For subtitles "Bach", null and "Mozart" the order is
            // Bach, Mozart, then the untitled-composer song.
            SongSortOrder.Composer -> if (enabled) {
                songs.sortedWith(compareBy<SongItem>({ it.subtitleKey() }, { it.localizedTitleKey() }))
            } else {
                // reversed() flips the whole order, including the title tie-break.
                songs.sortedWith(compareBy<SongItem> { it.subtitleKey() }.thenBy { it.localizedTitleKey() }).reversed()
            }
            SongSortOrder.Difficulty -> if (enabled) {
                songs.sortedWith(compareBy<SongItem>({ it.difficultyKey() }, { it.localizedTitleKey() }))
            } else {
                songs.sortedWith(compareBy<SongItem> { it.difficultyKey() }.thenBy { it.localizedTitleKey() }).reversed()
            }
            else -> {
                // Also handles a null sort order. Natural ordering puts "Song 2" before "Song 10".
                val sorted = songs.sortedWith { first, second -> compareTitles(first, second) }
                if (enabled) sorted else sorted.reversed()
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: SongViewHolder, position: Int) {
        // items is replaced together with notifyDataSetChanged, so a position never points past
        // the current list.
        holder.bind(items[position], clickListener)
    }

    companion object {
        /** Shared background executor for MIDI preloading. */
        private val executor: ExecutorService = Executors.newFixedThreadPool(4)

        /** Preloads the MIDI file for a song into the adapter's cache on a background thread. */
        private fun preloadMidi(item: SongItem, adapter: SongListAdapter) {
            // If this throws, submit keeps the exception in a Future that is ignored, so that song
            // is simply missing from midiCache.
            val midiFile: MidiFile = item.song.getMidiFile()
            val midiSong = MidiSong(midiFile)
            adapter.midiCache[item.id] = midiSong
        }

        /** Callback invoked when the preview player's current song changes, triggering a UI refresh. */
        private fun refresh(adapter: SongListAdapter, song: Song?) {
            // Every row is rebound, whatever song changed.
            adapter.notifyDataSetChanged()
        }

        /** Extracts the difficulty value from a song item for sorting purposes. */
        private fun SongItem.difficultyKey() = song.getDifficulty()
        /** Extracts the subtitle string from a song item, defaulting to a high-character for null or empty values. */
        private fun SongItem.subtitleKey(): String {
            val subtitle = song.getSubtitle()
            return if (subtitle.isNullOrEmpty()) "\uFFFF" else subtitle
        }
        /** Extracts the locale-specific title from a song item. */
        private fun SongItem.localizedTitleKey() = song.getLocalizedTitle()
        /** Compares two song items by their localized titles using natural ordering. */
        private fun compareTitles(k1: SongItem, k2: SongItem) = NaturalOrderComparator.CASE_INSENSITIVE.compare(k1.song.getLocalizedTitle(), k2.song.getLocalizedTitle())
    }
}
