/*
 * Runs a full record-and-play cycle on PianoFragmentActivity. Two notes are emitted onto
 * PianoMidiController's event bus while recording. The test then checks the saved MIDI file,
 * renames it through RecordingSaveDialog, and picks it from the playback popup. Finally it waits
 * for the file's notes to come back on the bus tagged FilePlayback. Recording and playback each
 * first start FolderPermissionActivity, which grant answers. Before emitting, the test waits for
 * the bus's subscriptionCount to rise, so a collector is attached when events are sent.
 */
package obnotix.android.shared.minipiano.fragments

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.leff_shadowed.midi.MidiFile
import com.leff_shadowed.midi.event.NoteOff
import com.leff_shadowed.midi.event.NoteOn
import java.time.Duration
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import nl.obnotix.android.shared.miditools.event.EventSource
import nl.obnotix.android.shared.miditools.event.InputEvent
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.redesign2018.dialogs.RecordingSaveDialog
import obnotix.android.shared.minipiano.helper.files.FolderPermissionActivity
import obnotix.android.shared.minipiano.helper.recording.RecordingStore
import obnotix.android.shared.minipiano.playback.PianoMidiController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen's record, stop and playback buttons. */
@RunWith(RobolectricTestRunner::class)
class RecordAndPlaybackTest {
    /**
     * Only built here. The test calls setup, and tearDown destroys it.
     */
    private val screen = Robolectric.buildActivity(PianoFragmentActivity::class.java)

    @After
    fun tearDown() {
        // The screen is destroyed and its posted work drained before Koin stops, so those
        // callbacks still find their definitions.
        screen.destroy()
        idle()
        GlobalContext.stopKoin()
    }

    /**
     * Runs the main-looper tasks that fall due within the next 50 ms of the looper's clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Answers the storage check that both buttons start first. */
    private fun grant(activity: Activity) {
        // receiveResult matches the result to the request by this same intent, so the check's
        // caller gets RESULT_OK.
        val check = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FolderPermissionActivity::class.java.name, check.intent.component!!.className)
        shadowOf(activity).receiveResult(check.intent, Activity.RESULT_OK, null)
        idle()
    }

    /**
     * Returns the view and all its descendants depth-first. It is used to find the one ListView
     * inside the popup's content.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    @Test
    fun notesPlayedBetweenRecordAndStopAreSavedAndPlayBackOntoTheKeys() {
        val activity = screen.setup().get()
        idle()
        val bus = GlobalContext.get().get<PianoMidiController>().events
        // Counts the subscribers before recording, so the wait below can tell when the recorder
        // has subscribed.
        val listening = bus.subscriptionCount.value

        activity.startRecording(null)
        grant(activity)
        runBlocking {
            // Blocks for up to 5 s until a new subscriber appears; a timeout fails the test
            // instead of hanging it.
            withTimeout(5000) { bus.subscriptionCount.first { it > listening } }
            for (note in listOf(60, 62)) {
                bus.emit(InputEvent.NoteOnInputEvent(false, 1f, EventSource.KeyboardTouch, NoteOn(0, 0, note, 100)))
                // The real-time gaps give each note a length, and the final 300 ms gives the
                // recorder time to take the last NoteOff before stop.
                Thread.sleep(50)
                bus.emit(InputEvent.NoteOffInputEvent(EventSource.KeyboardTouch, NoteOff(0, 0, note, 127)))
            }
            Thread.sleep(300)
        }
        activity.stopRecording(null)
        idle()

        // single() fails unless exactly one recording is stored; a new recording gets the numbered
        // default name.
        val saved = RecordingStore(activity).listMidiRecordings().single()
        assertEquals("1 - Recording.mid", saved.name)
        // Only NoteOn values are compared, in file order: 60 then 62.
        assertEquals(listOf(60, 62), MidiFile(saved.midiData).tracks.flatMap { it.events }.filterIsInstance<NoteOn>().map { it.noteValue })
        // The save dialog offers the name; Save renames the file.
        val save = (activity.supportFragmentManager.findFragmentByTag("dialog") as RecordingSaveDialog).dialog as AlertDialog
        // Types the new name into the save dialog's EditText; the stored name gains ".mid".
        save.findViewById<EditText>(R.id.bl)!!.setText("My song")
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("My song.mid"), RecordingStore(activity).listMidiRecordings().map { it.name })

        // Playback lists the recordings; the chosen one plays its notes onto the keys.
        val played = Collections.synchronizedList(mutableListOf<Int>())
        // The subscriber count is taken again, because the watcher below adds one.
        val before = bus.subscriptionCount.value
        // The watcher collects on the IO dispatcher so that it keeps receiving while this thread
        // polls. The list is synchronized because the IO thread adds to it while the test thread
        // reads it.
        val watcher = CoroutineScope(Dispatchers.IO).launch {
            bus.collect { if (it is InputEvent.NoteOnInputEvent && it.source == EventSource.FilePlayback) played.add(it.event.noteValue) }
        }
        runBlocking { withTimeout(5000) { bus.subscriptionCount.first { it > before } } }
        // playback takes a view, and the content root is passed.
        activity.playback(activity.findViewById(android.R.id.content))
        grant(activity)
        // The popup's list shows names without the ".mid" extension.
        val list = views(shadowOf(activity.application).latestPopupWindow.contentView).filterIsInstance<ListView>().single()
        assertEquals("My song", list.getItemAtPosition(0))
        list.performItemClick(null, 0, 0)
        // Polls for up to 10 s of real time for two played notes, then cancels the watcher before
        // comparing.
        val until = System.currentTimeMillis() + 10000
        while (played.size < 2 && System.currentTimeMillis() < until) Thread.sleep(20)
        watcher.cancel()
        assertEquals(listOf(60, 62), played.toList())
    }
}
