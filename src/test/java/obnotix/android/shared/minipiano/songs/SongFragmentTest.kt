package obnotix.android.shared.minipiano.songs

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.minipiano.songs.dialog.SongDialogRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Song mode of the main screen, under the app's own Koin, with the catalogue loaded as at start-up. */
@RunWith(RobolectricTestRunner::class)
class SongFragmentTest {
    private var opened: ActivityScenario<PianoFragmentActivity>? = null
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        opened?.close()
        GlobalContext.stopKoin()
    }

    /** Opens the main screen in song mode on the last song, "cF", at the slowest tempo (0.10x), the first-start dark-mode dialog closed. */
    private fun inSongMode(check: (PianoFragmentActivity) -> Unit) {
        runBlocking { koin.get<SongDialogRepository>().loadCategories() }
        val preferences = koin.get<AppPreferences>()
        preferences.lastModeUsed = "songs"
        preferences.lastUsedSong = "cF"
        preferences.songSpeed = 0
        preferences.clearDarkModeDialog()
        ActivityScenario.launch(PianoFragmentActivity::class.java).also { opened = it }.onActivity { activity ->
            shadowOf(Looper.getMainLooper()).idle()
            check(activity)
        }
    }

    /** A finger on the middle of the song view, dy px lower, handed to the screen as the system hands it. */
    private fun PianoFragmentActivity.touch(action: Int, dy: Float = 0f) {
        val shown = Rect().also { findViewById<SongRenderer>(R.id.bL).getGlobalVisibleRect(it) }
        dispatchTouchEvent(MotionEvent.obtain(0, 0, action, shown.exactCenterX(), shown.exactCenterY() + dy, 0))
    }

    /** The note bars the song view draws now. */
    private fun SongRenderer.noteBars(): List<RectF> {
        val bars = mutableListOf<RectF>()
        draw(object : Canvas() {
            override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) { bars += RectF(rect) }
        })
        return bars
    }

    /** Bottom edge of the one note bar the song view draws now (at 0.10x only the first note shows for 2 s). */
    private fun SongRenderer.noteBarBottom() = noteBars().single().bottom

    @Test
    fun songModeShowsTheLastSongThenTheChosenOneAtTheStoredTempo() = inSongMode { activity ->
        val repository = koin.get<SongDialogRepository>()
        val preferences = koin.get<AppPreferences>()
        val title = activity.findViewById<TextView>(R.id.bI)
        assertEquals(repository.findSongByName("cF")!!.localizedTitle, title.text.split(" - ")[0])
        assertEquals(String.format("%.2fx", SongFragment.progressToSpeed(50)), activity.findViewById<TextView>(R.id.bH).text)

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.ap) as SongFragment
        fragment.onActivityResult(100, Activity.RESULT_OK, Intent().putExtra("selected_song", "cq"))
        assertEquals(repository.findSongByName("cq")!!.localizedTitle, title.text.split(" - ")[0])
        assertEquals("cq", preferences.lastUsedSong)

        // The tempo slider sets the speed and keeps it.
        val bar = fragment.tempoSeekBar
        val tempo = activity.findViewById<TextView>(R.id.bH)
        val song = activity.findViewById<SongRenderer>(R.id.bL)
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 150, true)
        assertEquals("1.00x", tempo.text)
        assertEquals(100, preferences.songSpeed)
        val atOne = song.noteBars()

        // Slowed to 0.20x, then the tempo popup's Reset: 1.00x again, kept and drawn as at 1.00x.
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 75, true)
        assertEquals("0.20x", tempo.text)
        assertNotEquals(atOne, song.noteBars())
        tempo.performClick()
        shadowOf(activity.application).latestPopupWindow.contentView.findViewById<View>(R.id.bQ).performClick()
        assertEquals("1.00x", tempo.text)
        assertEquals(100, preferences.songSpeed)
        assertEquals(atOne, song.noteBars())
    }

    @Test
    fun aPausedSongStaysPausedWhenTheScreenIsLeftAndComesBack() {
        inSongMode { activity -> assertTrue(activity.findViewById<SongRenderer>(R.id.bL).isPaused) }
        // Stopped and started again, as when the song picker opens and is left with Back.
        opened!!.moveToState(Lifecycle.State.CREATED).moveToState(Lifecycle.State.RESUMED)
        opened!!.onActivity { assertTrue(it.findViewById<SongRenderer>(R.id.bL).isPaused) }
    }

    @Test
    fun aPlayingSongPausesWhenTheScreenIsLeftAndPlaysOnFromThereOnATap() {
        var left = 0f
        inSongMode { activity ->
            activity.touch(MotionEvent.ACTION_DOWN)
            activity.touch(MotionEvent.ACTION_UP)
            Thread.sleep(100)
        }
        // Paused and stopped, as Home does, then back after a while.
        opened!!.moveToState(Lifecycle.State.CREATED).onActivity { left = it.findViewById<SongRenderer>(R.id.bL).noteBarBottom() }
        Thread.sleep(300)
        opened!!.moveToState(Lifecycle.State.RESUMED).onActivity { activity ->
            val song = activity.findViewById<SongRenderer>(R.id.bL)
            assertTrue(song.isPaused)
            assertEquals(left, song.noteBarBottom(), 0f)
            activity.touch(MotionEvent.ACTION_DOWN)
            activity.touch(MotionEvent.ACTION_UP)
            Thread.sleep(100)
            assertFalse(song.isPaused)
            assertTrue(song.noteBarBottom() > left)
        }
    }

    @Test
    fun aTapOnTheSongPlaysItAndAnotherPausesIt() = inSongMode { activity ->
        val song = activity.findViewById<SongRenderer>(R.id.bL)
        val atStart = song.noteBarBottom()
        activity.touch(MotionEvent.ACTION_DOWN)
        activity.touch(MotionEvent.ACTION_UP)
        assertFalse(song.isPaused)
        Thread.sleep(100)
        // Playing, the notes fall towards the keys.
        assertTrue(song.noteBarBottom() > atStart)

        activity.touch(MotionEvent.ACTION_DOWN)
        activity.touch(MotionEvent.ACTION_UP)
        assertTrue(song.isPaused)
        val paused = song.noteBarBottom()
        Thread.sleep(100)
        assertEquals(paused, song.noteBarBottom(), 0f)
    }

    @Test
    fun aSlowedSongKeepsPlayingPastItsLengthAtFullSpeed() = inSongMode { activity ->
        // At 0.10x the song takes ten times its length: twice its length in, it still moves.
        val song = activity.findViewById<SongRenderer>(R.id.bL)
        val length = SongRenderer::class.java.getDeclaredField("songDuration").apply { isAccessible = true }.getFloat(song)
        activity.touch(MotionEvent.ACTION_DOWN)
        activity.touch(MotionEvent.ACTION_UP)
        song.seekTo(2 * length * song.height / 3f)
        shadowOf(song).clearWasInvalidated()
        song.noteBars()
        assertTrue(shadowOf(song).wasInvalidated())
    }

    @Test
    fun aDragOnTheSongMovesItWithTheFinger() = inSongMode { activity ->
        val song = activity.findViewById<SongRenderer>(R.id.bL)
        val atStart = song.noteBarBottom()
        activity.touch(MotionEvent.ACTION_DOWN)
        // Down the screen is on in the song: the notes follow the finger.
        activity.touch(MotionEvent.ACTION_MOVE, 20f)
        assertEquals(atStart + 20, song.noteBarBottom(), 1f)
        // Back up past the beginning stops there.
        activity.touch(MotionEvent.ACTION_MOVE, -20f)
        assertEquals(atStart, song.noteBarBottom(), 0f)
        assertTrue(song.isPaused)
    }
}
