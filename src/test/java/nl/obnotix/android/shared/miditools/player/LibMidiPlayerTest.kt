/*
 * Plays a recorded song through the player and checks two things: the note sounds on the engine
 * with the recorded program, and the same events reach a listening sink before completion is
 * reported. The recording holds one note, 69, on channel 0 with programs 5 and 7.
 */
package nl.obnotix.android.shared.miditools.player

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayInputStream
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import nl.obnotix.android.shared.miditools.SoundTestKoin
import nl.obnotix.android.shared.miditools.SoundTestKoin.stats
import nl.obnotix.android.shared.miditools.sinks.MidiSink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LibMidiPlayerTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @get:Rule
    val koin = SoundTestKoin.rule()

    @Test
    fun recordingPlaysOnTheSynthWithItsProgramsAndCompletes() {
        val player = LibMidiPlayer(context, ByteArrayInputStream(SoundTestKoin.recordedSong()), false)
        // The list is synchronized because the listener is called while the song plays and is read
        // afterwards on the test thread.
        val calls = Collections.synchronizedList(mutableListOf<String>())
        player.setSynthListener(object : MidiSink {
            override fun noteOn(channel: Int, midi: Int, velocity: Float, pedalOn: Boolean) { calls.add("on $channel $midi") }
            override fun noteOff(channel: Int, midi: Int) { calls.add("off $channel $midi") }
            override fun setSustain(sustain: Boolean) {}
            override fun setMuted(muted: Boolean) {}
            override fun allNotesOff() {}
            override fun sendRaw(command: ByteArray) {}
            override fun finish() { calls.add("finish") }
        })
        val done = CountDownLatch(1)
        player.setOnCompletionListener { done.countDown() }
        player.start()

        // Polls the stats for up to 2 s until the note sounds. The note lasts only about 300 ms,
        // so the check must happen while it plays.
        var sounding = false
        val until = System.currentTimeMillis() + 2000
        while (!sounding && System.currentTimeMillis() < until) sounding = stats().contains(" ch0 prog5 note69 vel78;")
        assertTrue(stats(), sounding)
        // Waits up to 10 s for the completion listener.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        // Only the first two calls are compared, because finish may follow them.
        assertEquals(listOf("on 0 69", "off 0 69"), calls.take(2))
        assertTrue(stats(), !stats().contains("note69"))
    }
}
