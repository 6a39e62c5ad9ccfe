package obnotix.android.shared.minipiano.helper.recording

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.leff_shadowed.midi.MidiFile
import com.leff_shadowed.midi.event.NoteOff
import com.leff_shadowed.midi.event.NoteOn
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nl.obnotix.android.shared.miditools.SoundTestKoin
import nl.obnotix.android.shared.miditools.event.EventSource
import nl.obnotix.android.shared.miditools.event.InputEvent
import nl.obnotix.android.shared.miditools.recorder.MidiFlowRecorder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecordingStoreTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        SoundTestKoin.start(app)
    }

    @After
    fun tearDown() = GlobalContext.stopKoin()

    @Test
    fun notesPlayedWhileRecordingAreSavedAsTheNextNumberedMidiFile() {
        val store = RecordingStore(app)
        store.getRecordingFile("12 - Earlier.mid")
        val bus = MutableSharedFlow<InputEvent>()
        val recorder = MidiFlowRecorder(1001, 1002)
        recorder.start(bus)
        runBlocking {
            bus.subscriptionCount.first { it > 0 }
            for (note in listOf(60, 64, 67)) {
                bus.emit(InputEvent.NoteOnInputEvent(false, 1f, EventSource.KeyboardTouch, NoteOn(0, 0, note, 100)))
                Thread.sleep(50)
                bus.emit(InputEvent.NoteOffInputEvent(EventSource.KeyboardTouch, NoteOff(0, 0, note, 127)))
            }
            Thread.sleep(300)
        }
        recorder.stop()

        // Numbered after the highest existing recording, named with R.string.ge
        assertEquals("13 - Recording.mid", store.writeNextRecording(recorder))
        val saved = store.listMidiRecordings().single { it.name == "13 - Recording.mid" }
        val notes = MidiFile(saved.midiData).tracks.flatMap { it.events }.filterIsInstance<NoteOn>().map { it.noteValue }
        assertEquals(listOf(60, 64, 67), notes)
    }
}
