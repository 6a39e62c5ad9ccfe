/*
 * Builds the song picker's category list from parsed JSON song data. Each category is built in its
 * own coroutine, and runBlocking waits for all of them. A category's songs are found by resource
 * id, given a formatted composer name, wrapped as list items and sorted by title. The finished
 * categories are then sorted by display name.
 */
package obnotix.android.shared.minipiano.songs.dialog.json

import android.content.Context
import android.util.Log
import b.q.b_2
import b.q.g
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.songs.Song
import obnotix.android.shared.minipiano.songs.dialog.SongCategoryItem
import obnotix.android.shared.minipiano.songs.dialog.SongListItem

class JSONSongs constructor(val categories: List<JSONSongCategory>) {

    fun toListingItems(context: Context, shortComposerNames: Boolean): List<SongCategoryItem> {
        val categoryItems = mutableListOf<SongCategoryItem>()
        val startMark = g.b_2.a()
        runBlocking {
            // limitedParallelism(2) lets at most two categories load at the same time on IO
            // threads.
            withContext(Dispatchers.IO.limitedParallelism(2)) {
                categoryItems.addAll(categories.map { category ->
                    async {
                        val categoryItem = obnotix.android.shared.minipiano.songs.dialog.SongCategoryItem(category.id,category.id.displayName(context))
                        val songs = mutableListOf<SongListItem>()
                        category.songs.forEach { song ->
                            val midiId = context.resources.getIdentifier(song.id, "raw", context.packageName)
                            val songId = context.resources.getIdentifier(song.id, "string", context.packageName)
                            // getIdentifier returns 0 when no resource has that name, so a song
                            // without both a raw and a string resource is dropped without logging.
                            if (midiId == 0 || songId == 0) {
                                return@forEach
                            }

                            // Only the exact text "traditional" is swapped for a localized string;
                            // any other composer is used as given.
                            var composer = if (song.composer == "traditional") {
                                context.resources.getString(R.string.cm)
                            } else {
                                song.composer!!
                            }

                            // Keep only the last name, skipping a trailing "Jr."
                            if (shortComposerNames && composer.isNotEmpty()) {
                                val composerNameFull = composer.split(" ")
                                composer = composerNameFull.last()
                                if (composer == "Jr.") {
                                    // For "X Y Jr." the split gives "Jr." last, so the token
                                    // before it, "Y", is used instead.
                                    composer = composerNameFull[composerNameFull.size - 2]
                                }
                            }
                            // An id containing "bbsh" is flagged unless it also contains "bbsh20",
                            // so "bbsh1" gives true and "bbsh20x" gives false.
                            val isBbsh = song.id.contains("bbsh") && song.id.contains("bbsh20") == false
                            try {
                                Song(
                                    context,
                                    midiId,
                                    songId,
                                    composer,
                                    song.composerSortName,
                                    song.difficulty,
                                    category.id.name,
                                    isBbsh
                                ).let { s -> SongListItem(s) }.also { songs.add(it) }
                            } catch (e: Exception) {
                                // A song whose constructor throws is logged and left out, and the
                                // rest of its category still loads.
                                Log.e("JSONSongs", "song failed to load ${song.id}")
                            }
                        }
                        // Lowercasing in the default locale makes the title order ignore case.
                        categoryItem.setSongs(songs.sortedBy { it.title.lowercase(Locale.getDefault()) })
                        categoryItem
                    }
                }.awaitAll())
            }
        }
        // Elapsed time of the loading above; the value is not used
        b_2.e(g.b_2.a_2.a(startMark))

        // awaitAll keeps the input order, and this sort then reorders categories by display name,
        // ignoring case.
        return categoryItems.sortedBy { it.displayName.lowercase(Locale.getDefault()) }
    }
}
