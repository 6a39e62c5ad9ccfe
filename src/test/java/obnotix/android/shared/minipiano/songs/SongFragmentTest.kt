package obnotix.android.shared.minipiano.songs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.minipiano.songs.dialog.SongDialogRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Song mode of the main screen, under the app's own Koin, with the catalogue loaded as at start-up. */
@RunWith(RobolectricTestRunner::class)
class SongFragmentTest {
    private var opened: ActivityScenario<PianoFragmentActivity>? = null

    @After
    fun tearDown() {
        opened?.close()
        GlobalContext.stopKoin()
    }

    @Test
    fun songModeShowsTheLastSongThenTheChosenOneAtTheStoredTempo() {
        val koin = GlobalContext.get()
        val repository = koin.get<SongDialogRepository>()
        runBlocking { repository.loadCategories() }
        val preferences = koin.get<AppPreferences>()
        preferences.lastModeUsed = "songs"
        preferences.lastUsedSong = "cF"
        preferences.songSpeed = 0

        ActivityScenario.launch(PianoFragmentActivity::class.java).also { opened = it }.onActivity { activity ->
            shadowOf(Looper.getMainLooper()).idle()
            val title = activity.findViewById<TextView>(R.id.bI)
            assertEquals(repository.findSongByName("cF")!!.localizedTitle, title.text.split(" - ")[0])
            assertEquals(String.format("%.2fx", SongFragment.progressToSpeed(50)), activity.findViewById<TextView>(R.id.bH).text)

            val fragment = activity.supportFragmentManager.findFragmentById(R.id.ap) as SongFragment
            fragment.onActivityResult(100, Activity.RESULT_OK, Intent().putExtra("selected_song", "cq"))
            assertEquals(repository.findSongByName("cq")!!.localizedTitle, title.text.split(" - ")[0])
            assertEquals("cq", preferences.lastUsedSong)

            // The tempo slider sets the speed and keeps it.
            shadowOf(fragment.tempoSeekBar).onSeekBarChangeListener.onProgressChanged(fragment.tempoSeekBar, 150, true)
            assertEquals("1.00x", activity.findViewById<TextView>(R.id.bH).text)
            assertEquals(100, preferences.songSpeed)
        }
    }
}
