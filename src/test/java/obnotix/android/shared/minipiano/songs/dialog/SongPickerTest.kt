/*
 * Tests the song picker activity against the app's own Koin and the catalogue as it loads at
 * start-up. launch() loads the categories, starts the picker for a result and runs the main looper
 * for 100 ms. The helpers read the tab ids through the host fragment's createTabs, the
 * RecyclerView rows and the adapter's items. Tab lists are compared as genre ordinals in order,
 * with 99 appended by ids(). The tab order depends on the device language, the date and the
 * hide-seasonal preference.
 */
package obnotix.android.shared.minipiano.songs.dialog

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import java.util.Calendar
import java.util.GregorianCalendar
import kotlinx.coroutines.runBlocking
import com.leff_shadowed.midi.event.NoteOn
import nl.obnotix.android.shared.miditools.SoundTestKoin
import nl.obnotix.android.shared.miditools.SoundTestKoin.stats
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.helper.recording.RecordingStore
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.minipiano.songs.Song
import obnotix.android.shared.minipiano.songs.dialog.category.SongGenre
import obnotix.android.shared.minipiano.songs.dialog.category.SongGenre.Basuri
import obnotix.android.shared.minipiano.songs.dialog.category.SongGenre.Christmas
import obnotix.android.shared.minipiano.songs.dialog.category.SongGenre.Classical
import obnotix.android.shared.minipiano.songs.dialog.category.SongGenre.Japanese
import obnotix.android.shared.minipiano.songs.dialog.category.SongGenre.Various
import obnotix.android.shared.minipiano.visualisation.ReselectableSpinner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The song picker as song mode opens it, under the app's own Koin, with the catalogue loaded as at start-up. */
@RunWith(RobolectricTestRunner::class)
class SongPickerTest {
    /**
     * A getter, so each access sees the Koin context that is current; it changes from one test to
     * the next after stopKoin.
     */
    private val koin get() = GlobalContext.get()
    private var opened: ActivityScenario<TabbedSongListActivity>? = null

    /**
     * The scenario is closed before Koin stops, because the activity may still use Koin while it
     * shuts down.
     */
    @After
    fun tearDown() {
        opened?.close()
        GlobalContext.stopKoin()
    }

    /**
     * Runs main-looper tasks due within 100 ms of Robolectric's clock, not of real time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * The categories must be loaded before the picker opens, since the picker shows what the
     * repository already holds.
     */
    private fun launch(): ActivityScenario<TabbedSongListActivity> {
        runBlocking { koin.get<SongDialogRepository>().loadCategories() }
        // launchActivityForResult is needed for scenario.result to carry the picker's result code
        // and data.
        return ActivityScenario.launchActivityForResult<TabbedSongListActivity>(
            Intent(ApplicationProvider.getApplicationContext(), TabbedSongListActivity::class.java)).also { opened = it; idle() }
    }

    /**
     * Builds the tab list afresh on the activity's thread and copies out only the ids.
     */
    private fun ActivityScenario<TabbedSongListActivity>.tabs(): List<Int> {
        var ids = listOf<Int>()
        onActivity { a ->
            val host = a.supportFragmentManager.fragments.filterIsInstance<SongListFragment3>().single()
            ids = host.createTabs(a).map { it.id }
        }
        return ids
    }

    private fun ActivityScenario<TabbedSongListActivity>.list(): RecyclerView {
        var list: RecyclerView? = null
        onActivity { list = it.findViewById(R.id.bj) }
        return list!!
    }

    /**
     * Throws if the row at that position has not been laid out.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    private fun RecyclerView.items(): List<SongItem> = (adapter as SongListAdapter).items

    /**
     * For example, ids(Classical, Various) gives [Classical.ordinal, Various.ordinal, 99], so
     * every expected list ends in 99.
     */
    private fun ids(vararg genres: SongGenre) = genres.map { it.ordinal } + 99

    /**
     * True from the 1st to the 26th of December by the device clock, read when the test instance
     * is built.
     */
    private val advent = GregorianCalendar().let { it.get(Calendar.MONTH) == Calendar.DECEMBER && it.get(Calendar.DAY_OF_MONTH) <= 26 }

    @Test
    fun rowClickReturnsTheSongsEntryName() {
        val scenario = launch()
        val list = scenario.list()
        val clicked = list.items()[0]
        list.row(0).performClick()

        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        // The result extra "selected_song" is the same name song mode reads back when the picker
        // returns.
        val name = scenario.result.resultData.getStringExtra("selected_song")!!
        assertEquals(clicked.key, name)
        // Song mode finds the song again by that name.
        assertEquals(clicked.song, koin.get<SongDialogRepository>().findSongByName(name))
    }

    @Test
    fun aRecordingIsFoundAsASongByItsName() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The recording is written before loading so the catalogue picks it up under its file
        // name.
        RecordingStore(app).getRecordingFile("7 - take.mid").outputStream.use { it.write(SoundTestKoin.recordedSong()) }
        runBlocking { koin.get<SongDialogRepository>().loadCategories() }

        val song = koin.get<SongDialogRepository>().findSongByName("7 - take.mid")!!
        assertEquals(Song.SongSource.UserRecorded, song.sourceType)
        // The recorded notes are expected to hold note 69.
        assertTrue(song.midiFile.tracks.flatMap { it.events }.any { it is NoteOn && it.noteValue == 69 })
        // A name with no recording behind it gives null instead of throwing.
        assertNull(koin.get<SongDialogRepository>().findSongByName("8 - none.mid"))
    }

    @Test
    fun christmasLeadsInAdventOnEnglishDevicesAndElseHidesWhenAsked() {
        // With seasonal songs hidden, Christmas is expected to lead in advent and to be missing
        // otherwise.
        koin.get<AppPreferences>().isHideSeasonalSongs = true
        val expected = if (advent) ids(Christmas, Classical, Various, Japanese, Basuri) else ids(Classical, Various, Japanese, Basuri)
        assertEquals(expected, launch().tabs())
    }

    @Test
    @Config(qualifiers = "in-rID")
    fun basuriLeadsOnIndonesianDevices() {
        // Here Christmas is still listed last, since hiding was not asked for.
        assertEquals(ids(Basuri, Classical, Various, Japanese, Christmas), launch().tabs())
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    fun japaneseLeadsOnJapaneseDevices() {
        assertEquals(ids(Japanese, Classical, Various, Basuri, Christmas), launch().tabs())
    }

    @Test
    fun sortSpinnerAndToggleReorderTheRows() {
        val scenario = launch()
        val list = scenario.list()
        // Spinner position 2 is expected to order the rows by ascending difficulty.
        scenario.onActivity { it.findViewById<ReselectableSpinner>(R.id.bM).setSelection(2) }
        idle()
        val difficulties = list.items().map { it.song.difficulty }
        assertEquals(difficulties.sorted(), difficulties)

        // The direction toggle reverses the order and stores descending in the preferences.
        scenario.onActivity { it.findViewById<View>(R.id.z).performClick() }
        idle()
        val reversed = list.items().map { it.song.difficulty }
        assertEquals(difficulties.sortedDescending(), reversed)
        assertEquals(false, koin.get<AppPreferences>().isSongsSortAsc)
    }

    @Test
    fun previewPlaysTheRowsSongAndStopsWhenThePickerPauses() {
        val scenario = launch()
        val list = scenario.list()
        // The row's play button starts a preview of that row's song and checks its playing box.
        list.row(0).findViewById<View>(R.id.song_play).performClick()
        idle()
        val player = koin.get<SongPreviewPlayer>()
        assertEquals(list.items()[0].song, player.currentSong.value)
        assertTrue(list.row(0).findViewById<CheckBox>(R.id.song_playing).isChecked)
        // Sound runs off the main thread, so this polls the test engine's stats text for up to 3 s
        // of real time.
        var sounding = false
        val until = System.currentTimeMillis() + 3000
        while (!sounding && System.currentTimeMillis() < until) sounding = stats().contains(" note")
        assertTrue(stats(), sounding)

        // Moving from resumed to started pauses the picker, which must stop the preview, clear the
        // box and silence the notes.
        scenario.moveToState(Lifecycle.State.STARTED)
        idle()
        assertNull(player.currentSong.value)
        assertFalse(list.row(0).findViewById<CheckBox>(R.id.song_playing).isChecked)
        assertFalse(stats(), stats().contains(" note"))
    }
}
