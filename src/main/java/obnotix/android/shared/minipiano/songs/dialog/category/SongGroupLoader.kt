/*
 * Turns each song category into a titled section of playable songs and returns the sections in
 * alphabetical order. loadSongs reads resources and builds each Song on the IO dispatcher. It
 * skips entries that lack a raw file or title id, and it logs and drops any song whose
 * construction throws. Songs within a section, and the sections themselves, are both ordered by
 * lowercased title through the two comparators.
 */
package obnotix.android.shared.minipiano.songs.dialog.category

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import obnotix.android.shared.minipiano.songs.Song
import obnotix.android.shared.minipiano.songs.dialog.SongItem
import obnotix.android.shared.minipiano.songs.dialog.SongSection
import obnotix.android.shared.tools.analytics.AnalyticsLog
import java.util.Locale
import kotlin.time.TimeSource

class SongGroupLoader(
    val songGroups: List<SongCategory>,
) {

    internal class SongNameComparator : Comparator<SongItem>  {

        /**
         * Lowercasing with Locale.ROOT makes the order independent of the device locale, so
         * "apple" sorts before "Banana". Equal titles compare as 0, and the stable sortedWith
         * keeps their input order.
         */
        override fun compare(o1: SongItem?, o2: SongItem?): Int {
            val t1 = o1!!.title
                .lowercase(Locale.ROOT)
            val t2 = o2!!.title
                .lowercase(Locale.ROOT)
            return t1.compareTo(t2)
        }
    }
    internal class GroupNameComparator : Comparator<SongSection> {

        override fun compare(o1: SongSection?, o2: SongSection?): Int {
            // Applies the same case-insensitive ordering as SongNameComparator, but to section
            // titles.
            val t1 = o1!!.title.lowercase(Locale.ROOT)
            val t2 = o2!!.title.lowercase(Locale.ROOT)

            return t1.compareTo(t2)
        }
    }

    suspend fun loadSongs(context: Context): List<SongSection> {
        val songsInGroup = mutableListOf<SongSection>()

        val start = TimeSource.Monotonic.markNow()
        val SONG_SORTING_SHOULD_SORT_BY_LAST_NAMES = false
        // All resource lookups and Song parsing run here, off the caller's thread, and the
        // function suspends until every category has been processed.
        withContext(Dispatchers.IO) {
            val sections = songGroups.map { songGroup ->
                // This is a group
                val group = SongSection(songGroup.genre, songGroup.genre.displayName(context))
                // mapNotNull drops the null returned for skipped or failed songs, so a section can
                // end up with fewer items than its category, or with none.
                val items = songGroup.songs.mapNotNull { songResource: SongEntry ->

                    // Skip resources without a raw file or a title
                    if (songResource.rawId == 0 || songResource.id == 0) {
                        return@mapNotNull null
                    }

                    // A missing composer becomes an empty string, and the sort key falls back to
                    // this display name when no separate sort name is given.
                    var composerName = songResource.composer?.let(context::getString) ?: ""
                    val composerSortKeyName = songResource.composerSortName?.let(context::getString) ?: composerName

                    // With the flag on, "Ludwig van Beethoven" would keep only "Beethoven", and a
                    // name ending in "Jr." keeps the word before it.
                    if (SONG_SORTING_SHOULD_SORT_BY_LAST_NAMES && composerName.isNotEmpty()) {
                        // We really don't need this perfect, so some limitations are alright...
                        val groups = composerName.split(" ")
                        composerName = groups.last()
                        if (composerName == "Jr.") {
                            // Let's just not worry, too complicated naming.
                            composerName = groups[groups.size - 2]
                        }
                    }
                    // The finger flag is set only for songs whose raw resource name contains
                    // "batch5" or "classical4".
                    val isHasFinger = context.resources
                        .getResourceName(songResource.rawId)
                        .let { resourceName: String ->
                            resourceName.contains("batch5")
                                    || resourceName.contains("classical4")
                        }

                    try {
                        SongItem(
                            Song(
                                context,
                                songResource.rawId,
                                songResource.id,
                                composerName,
                                composerSortKeyName,
                                songResource.difficulty,
                                songGroup.genre.name,
                                isHasFinger
                            )
                        )
                    } catch (throwable: Exception) {
                        // Any exception from Song construction is wrapped with the song's title
                        // and reported, and that song is left out instead of failing the whole
                        // load.
                        context.getString(songResource.id)
                        val message = "song failed to load ${context.getString(songResource.id)}"
                        AnalyticsLog.logException(RuntimeException(message, throwable))
                        null
                    }

                }.sortedWith(SongNameComparator())

                group.songs = items
                group
            }
            songsInGroup.addAll(sections)
        }

        start.elapsedNow().inWholeMilliseconds
        // Returns a new sorted list, and each section keeps its already sorted songs.
        return songsInGroup.sortedWith(GroupNameComparator())
    }
}
