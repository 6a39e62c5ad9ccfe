/*
 * Exercises the Recordings tab of PianoSettingsActivity with real MIDI files written through
 * RecordingStore. setUp seeds two recordings and preferences, opens the activity, finds the
 * fragment anywhere in the fragment tree and answers the request it starts. The helpers act as a
 * user would: they click rows, pick popup options by label and confirm dialogs with the positive
 * button. waitFor polls in real time because results arrive some time after the click, not at
 * once.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.leff_shadowed.midi.MidiFile
import com.leff_shadowed.midi.MidiTrack
import com.leff_shadowed.midi.event.NoteOff
import com.leff_shadowed.midi.event.NoteOn
import com.leff_shadowed.midi.event.meta.Tempo
import java.nio.ByteBuffer
import java.time.Duration
import java.nio.ByteOrder
import kotlin.math.abs
import nl.obnotix.android.shared.miditools.SoundTestKoin
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.helper.recording.RecordingStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Recordings tab of the settings screen: list, sort, row menu (rename, delete, export, share). */
@RunWith(RobolectricTestRunner::class)
class RecordingsFragmentTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Built here but set up only in setUp, so each test gets its own controller; tearDown destroys
     * it.
     */
    private val screen = Robolectric.buildActivity(PianoSettingsActivity::class.java)
    private lateinit var activity: PianoSettingsActivity
    private lateinit var fragment: RecordingsFragment

    @Before
    fun setUp() {
        // Two recordings in the storage folder, the help already seen, the Recordings tab saved.
        val song = SoundTestKoin.recordedSong()
        val store = RecordingStore(app)
        // The two names share a suffix and differ only in their number, so natural order (2 before
        // 10) and plain string order (10 before 2) give different lists.
        for (name in listOf("2 - Recording.mid", "10 - Recording.mid")) store.getRecordingFile(name).outputStream.use { it.write(song) }
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean("recording_list_help", true).putInt("key_settings_tab_id", 5).commit()
        activity = screen.setup().get()
        idle()
        // The fragment sits in a child fragment manager, so find searches the whole tree; the !!
        // fails setUp if the tab was not shown.
        fragment = find(activity.supportFragmentManager)!!
        // The storage check's answer
        val check = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(check.intent, Activity.RESULT_OK, null)
        idle()
    }

    @After
    fun tearDown() {
        screen.destroy()
        idle()
        // Stopping Koin lets the next test's activity start its own container instead of finding
        // this one still running.
        GlobalContext.stopKoin()
    }

    /**
     * Depth-first: a fragment is returned if it is a RecordingsFragment, otherwise its children
     * are searched. Returns null when none is found.
     */
    private fun find(manager: FragmentManager): RecordingsFragment? = manager.fragments.firstNotNullOfOrNull {
        it as? RecordingsFragment ?: find(it.childFragmentManager)
    }

    /** Runs the main thread's due work and its next frames (layout of changed lists). */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * Fails with the message what once 20 seconds of real time have passed. The sleep gives other
     * threads time to work, and idle then delivers what they posted.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 20000
        while (!condition()) {
            assertTrue(what, System.currentTimeMillis() < until)
            Thread.sleep(20)
            idle()
        }
    }

    private fun list(id: Int) = fragment.requireView().findViewById<RecyclerView>(id)

    /**
     * Reads names from the adapter's data rather than from bound views, so rows that are off
     * screen still count.
     */
    private fun names(id: Int) = (list(id).adapter as RecordingsFragment.RecordingListProvider).recordings.map { it.name }

    /** Opens the row's menu and picks the option with that label. */
    private fun pick(row: Int, label: String) {
        list(R.id.bh).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        val popup = shadowOf(activity.application).latestPopupWindow
        val options = views(popup.contentView).filterIsInstance<ListView>().single()
        val position = (0 until options.count).single { options.getItemAtPosition(it) == label }
        options.performItemClick(options.getChildAt(position), position, position.toLong())
        idle()
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun confirm(): AlertDialog {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        return dialog
    }

    @Test
    fun recordingsShowSortRenameAndDelete() {
        waitFor("listed") { list(R.id.bh).findViewHolderForAdapterPosition(1) != null }
        // Ascending title order by default: 2 sorts before 10 as a number.
        assertEquals(listOf("2 - Recording.mid", "10 - Recording.mid"), names(R.id.bh))

        fragment.requireView().findViewById<View>(R.id.z).performClick()
        idle()
        // The expected list after the click is the reverse of the one above.
        assertEquals(listOf("10 - Recording.mid", "2 - Recording.mid"), names(R.id.bh))

        pick(1, activity.getString(R.string.gn))
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<EditText>(R.id.bl)!!.setText(" Take two ")
        confirm()
        // The spaces around the typed name are trimmed and .mid is appended. The renamed file
        // still sorts first in the descending list.
        assertEquals(listOf("Take two.mid", "10 - Recording.mid"), names(R.id.bh))

        pick(0, "Delete")
        assertEquals("Delete", confirm().getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals(listOf("10 - Recording.mid"), names(R.id.bh))
        // Checks the store as well as the list, so the delete must have reached the storage folder
        // too.
        assertEquals(listOf("10 - Recording.mid"), RecordingStore(app).listMidiRecordings().map { it.name })
    }

    @Test
    fun tapsOnARowsPlayButtonPlayStopAndPlayAgain() {
        waitFor("listed") { list(R.id.bh).findViewHolderForAdapterPosition(0) != null }
        // Each tap clicks row 0's aR view and then idles, so playingRecording is read after the
        // click has taken effect.
        val tap = { list(R.id.bh).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.aR).performClick(); idle() }
        tap()
        assertEquals("2 - Recording.mid", fragment.playingRecording?.name)
        tap()
        assertEquals(null, fragment.playingRecording)
        tap()
        assertEquals("2 - Recording.mid", fragment.playingRecording?.name)
    }

    @Test
    fun aRowShowsItsLengthAtTheFilesOwnTempo() {
        // 120 beats at 120 bpm last one minute
        val tracks = listOf(MidiTrack().apply { insertEvent(Tempo().apply { setBpm(120f) }) },
            MidiTrack().apply { insertEvent(NoteOn(0, 0, 60, 100)); insertEvent(NoteOff(120_000, 0, 60, 0)) })
        // At a resolution of 1000 ticks per beat, the NoteOff at tick 120000 falls at beat 120.
        // 120 beats at the first track's 120 bpm give 60 seconds, shown as 1:00.
        RecordingStore(app).getRecordingFile("Fast.mid").outputStream.use { MidiFile(1000, tracks).writeToOutputStream(it) }
        // The file is written after the list was filled, so the list is refreshed to include it.
        fragment.refreshLists()
        val length = { list(R.id.bh).findViewHolderForAdapterPosition(names(R.id.bh).indexOf("Fast.mid"))?.itemView?.findViewById<TextView>(R.id.bb)?.text }
        // The length text appears only after the file is parsed, so the test waits for it to be
        // non-empty.
        waitFor("parsed") { !length().isNullOrEmpty() }
        assertEquals("1:00", length())
    }

    @Test
    fun exportWritesAnAudibleFileIntoTheAudioList() {
        waitFor("listed") { list(R.id.bh).findViewHolderForAdapterPosition(0) != null }
        pick(0, activity.getString(R.string.da, "MP3/AAC/WAV"))
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<EditText>(R.id.N)!!.setText("Song")
        confirm()

        // Rendered in the background, then copied into exports/ and listed on the audio page
        waitFor("exported") { names(R.id.bg) == listOf("Song.mp3") }
        val audio = RecordingStore(app).listAudioExports().single().file.readBytes()
        val wav = ByteBuffer.wrap(audio).order(ByteOrder.LITTLE_ENDIAN)
        // The bytes are read as a 44-byte WAV header in little-endian order. The int at offset 40
        // is the data's byte count, halved to get the number of 16-bit samples, and the file size
        // must equal header plus data.
        val samples = wav.getInt(40) / 2
        assertTrue(samples > 0 && audio.size == 44 + samples * 2)
        // A peak absolute sample above 1000 marks the render as not silent.
        assertTrue("silent", (0 until samples).maxOf { abs(wav.getShort(44 + 2 * it).toInt()) } > 1000)
    }

    @Test
    fun shareSendsTheFilesContentUriThroughAChooser() {
        waitFor("listed") { list(R.id.bh).findViewHolderForAdapterPosition(0) != null }
        pick(0, activity.getString(R.string.gM))
        confirm()

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("audio/midi", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals(activity.getString(R.string.do__2), uri.authority)
        assertEquals("2 - Recording.mid", uri.lastPathSegment)
        // The read grant lets the receiving app open the content URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}
