/*
 * Checks how RecordingStore names a new recording. File names are registered through
 * getRecordingFile, and an empty MidiFlowRecorder session is recorded. writeNextRecording must
 * then return a name one past the highest leading number, and getCurrentRecording must return that
 * file.
 */
package obnotix.android.shared.minipiano.helper.recording

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import nl.obnotix.android.shared.miditools.SoundTestKoin
import nl.obnotix.android.shared.miditools.recorder.MidiFlowRecorder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecordingStoreTest {
    @After
    fun tearDown() = GlobalContext.stopKoin()

    @Test
    fun aNewRecordingIsNumberedAfterTheHighestNumberedFile() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        SoundTestKoin.start(app)
        val store = RecordingStore(app)
        // Only the first two names start with a number. The expected 13 follows 12, not 3, so the
        // numbers are compared as numbers, and "Notes.mid" is ignored.
        for (name in listOf("3 - Recording.mid", "12 - Scales.mid", "Notes.mid")) store.getRecordingFile(name)
        val recorder = MidiFlowRecorder(1001, 1001)
        // The recorder is started on an empty flow and stopped at once, so only the naming is
        // under test.
        recorder.start(MutableSharedFlow())
        recorder.stop()

        assertEquals("13 - Recording.mid", store.writeNextRecording(recorder))
        assertEquals("13 - Recording.mid", RecordingStore.getCurrentRecording().name)
    }
}
