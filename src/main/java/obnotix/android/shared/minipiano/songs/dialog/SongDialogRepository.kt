/*
 * Loads five song groups once through SongGroupLoader into an in-memory list of sections, which
 * the genre and name lookups then read. Call loadCategories before the lookups. Until it finishes,
 * or if it throws, the lookups see an empty list, so name lookups fall through to the recordings.
 */
package obnotix.android.shared.minipiano.songs.dialog

import android.content.Context
import java.util.Collections
import obnotix.android.shared.minipiano.helper.recording.RecordingStore
import obnotix.android.shared.minipiano.songs.Song
import obnotix.android.shared.minipiano.songs.dialog.category.BasuriCatalog
import obnotix.android.shared.minipiano.songs.dialog.category.ChristmasCatalog
import obnotix.android.shared.minipiano.songs.dialog.category.ClassicalSongs
import obnotix.android.shared.minipiano.songs.dialog.category.JapaneseSongs
import obnotix.android.shared.minipiano.songs.dialog.category.SongGenre
import obnotix.android.shared.minipiano.songs.dialog.category.SongGroupLoader
import obnotix.android.shared.minipiano.songs.dialog.category.VariousSongs
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.sort.NaturalOrderComparator

/**
 * Holds the song categories shown in the song dialog. Lookups by name fall back
 * to the user's recordings when no category song matches.
 */
internal class SongDialogRepository(private val context: Context) {
	private var categories: List<SongSection> = emptyList()
	/**
	 * Set before the try, so a failed load is never retried, and a second call returns at once
	 * even while the first is still suspended.
	 */
	private var loadStarted = false

	suspend fun loadCategories() {
		if (loadStarted) return
		loadStarted = true

		try {
			categories = SongGroupLoader(
				listOf(
					ChristmasCatalog.getSongs(),
					JapaneseSongs.getCategory(),
					ClassicalSongs.getCategory(),
					VariousSongs.getCategory(),
					BasuriCatalog.getSongs()
				)
			).loadSongs(context)
		} catch (e: Exception) {
			// On failure, categories keeps its empty default and the error is only logged.
			AnalyticsLog.logException(e)
		}
	}

	/**
	 * If headers repeat, the first matching section wins. If none matches, a new empty list is
	 * returned.
	 */
	fun getSongsForType(type: SongGenre): List<SongItem> {
		return categories
			.firstOrNull { it.header == type }
			?.songs
			?: ArrayList()
	}

	fun findSongByName(name: String): Song? {
		categories
			.flatMap { it.songs }
			.map { it.song }
			.firstOrNull { it.resourceName == name }
			?.let { return it }

		// This fallback reads the recordings from storage again on every call.
		return loadAllSongs().firstOrNull { it.resourceName == name }
	}

	private fun loadAllSongs(): List<Song> {
		val songs = mutableListOf<Song>()

		try {
			val store = RecordingStore(context)
			val recordings = store.listMidiRecordings()
			// Because of this sort, when several recordings match a name, the first in
			// case-insensitive natural order is returned.
			Collections.sort(recordings, NaturalOrderComparator.CASE_INSENSITIVE)

			for (recording in recordings) {
				songs.add(
					Song(
						context,
						recording,
						recording.name,
						"",
						"",
						""
					)
				)
			}
		} catch (e: Exception) {
			// ignore
		}

		// If any exception is thrown while listing, this holds only the songs built so far,
		// possibly none.
		return songs
	}
}
