/*
 * Tests that SongGroupLoader turns song categories into sections of parsed songs. The first test
 * loads every shipped catalogue and checks the song count for each genre, the note range and one
 * title. The second feeds in invalid entries and checks that they are dropped and that the
 * remaining songs are sorted by title.
 */
package obnotix.android.shared.minipiano.songs.dialog.category

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.leff_shadowed.midi.event.NoteOn
import kotlinx.coroutines.runBlocking
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.songs.dialog.SongItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SongGroupLoaderTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    /**
     * Collects every NoteOn across all tracks of the item's parsed MIDI file.
     */
    private fun notes(item: SongItem) = item.song.midiFile.tracks.flatMap { it.events }.filterIsInstance<NoteOn>()

    @Test
    fun allShippedSongsLoadIntoTheirGenres() {
        val sections = runBlocking {
            SongGroupLoader(listOf(ChristmasCatalog.getSongs(), JapaneseSongs.getCategory(), ClassicalSongs.getCategory(),
                VariousSongs.getCategory(), BasuriCatalog.getSongs())).loadSongs(context)
        }

        // The sections do not come out in input order: Basuri comes first here although it was
        // passed in last.
        assertEquals(listOf(SongGenre.Basuri to 82, SongGenre.Christmas to 28, SongGenre.Classical to 46,
            SongGenre.Japanese to 25, SongGenre.Various to 9), sections.map { it.header to it.songs.size })
        // Every song parsed to notes; the Basuri ones were read through the cipher and moved down.
        for (item in sections.flatMap { it.songs }) {
            // The item's key is the failure message; each song needs at least one note, and every
            // note must lie between 48 and 84.
            assertTrue(item.key, notes(item).isNotEmpty() && notes(item).all { it.noteValue in 48..84 })
        }
        // sections[0] is Basuri, by the assertion above.
        val song = sections[0].songs.first { it.key == "aA" }.song
        assertEquals(context.getString(R.string.aW), song.localizedTitle)
    }

    @Test
    fun songsAreOrderedByTitleAndBrokenOnesLeftOut() {
        // Points at a drawable instead of MIDI data, so it cannot parse; noRaw has raw id 0 and so
        // no data at all.
        val notMidi = SongEntry(R.string.q, R.string.hs, null, 1, R.drawable.b)
        val noRaw = SongEntry(R.string.dC, R.string.hs, null, 1, 0)
        val sections = runBlocking {
            SongGroupLoader(listOf(SongCategory(SongGenre.Various, listOf(SongEntry(R.string.hz, R.string.hs, null, 1, R.raw.cF),
                notMidi, noRaw, SongEntry(R.string.fu, R.string.hs, null, 1, R.raw.cq))))).loadSongs(context)
        }
        // Only the two MIDI entries remain, keyed by their raw names, with cq before cF because
        // the order follows their titles.
        assertEquals(listOf("cq", "cF"), sections.single().songs.map { it.key })
    }
}
