/*
 * Renders a recorded one-note song to an audio file and checks the file's length and content. The
 * renderer's listener first reports the total duration and then its progress. When progress
 * reaches the duration, the render is done, and the file is read as a canonical 44-byte RIFF/WAVE
 * header followed by 16-bit samples.
 */
package nl.obnotix.android.shared.miditools.sampler

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.leff_shadowed.midi.MidiFile
import java.io.ByteArrayInputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import nl.obnotix.android.shared.miditools.SoundTestKoin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MidiFileRendererTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @get:Rule
    val koin = SoundTestKoin.rule()

    @Test
    fun recordingRendersToAudioAsLongAsTheSong() {
        val song = MidiFile(ByteArrayInputStream(SoundTestKoin.recordedSong()))

        val wav = File.createTempFile("render", ".m4a")
        val renderer = MidiFileRenderer(context, song, wav)
        var duration = -1L
        val done = CountDownLatch(1)
        // Progress is compared with the duration from reportDone, so the latch opens only once the
        // last position is reached.
        renderer.setListener(object : ProgressListener {
            override fun reportDone(d: Long) { duration = d }
            override fun reportProgress(p: Long) { if (p == duration) done.countDown() }
        })
        renderer.start()
        assertTrue(done.await(20, TimeUnit.SECONDS))
        renderer.stop()

        // One tick is one millisecond in a recording (60 bpm, 1000 ticks per beat).
        assertEquals(song.lengthInTicks, duration)
        // In the canonical header, offset 24 holds the sample rate and offset 40 the data size in
        // bytes. Halving the data size gives the number of 16-bit samples.
        val bytes = ByteBuffer.wrap(wav.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        val rate = bytes.getInt(24)
        val samples = bytes.getInt(40) / 2
        // For example, 600 ms at 44100 Hz must give 26460 samples.
        assertEquals(duration * rate / 1000, samples.toLong())
        // A peak above 1000 out of 32767 shows that the note was actually rendered rather than
        // written as silence.
        val loudest = (0 until samples).maxOf { abs(bytes.getShort(44 + 2 * it).toInt()) }
        assertTrue("silent", loudest > 1000)
    }
}
