/*
 * Builds an InstrumentListAdapter on a bare AppCompatActivity hosted by HostRule and calls
 * playSelected. It then reads instrument_test.mid back from the cache directory and checks that
 * its NoteOn values are 60, 62 and 64. Finally it polls SoundTestKoin.stats for up to 2 s of real
 * time until the stats report note 60.
 */
package obnotix.android.shared.minipiano.fragments.instruments

import androidx.appcompat.app.AppCompatActivity
import com.leff_shadowed.midi.MidiFile
import com.leff_shadowed.midi.event.NoteOn
import java.io.File
import nl.obnotix.android.shared.miditools.SoundTestKoin
import obnotix.android.shared.minipiano.HostRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The instrument list's preview: C4-D4-E4 written as a MIDI file with the chosen program, then played. */
@RunWith(RobolectricTestRunner::class)
class InstrumentPreviewTest {
    @get:Rule
    val screen = HostRule(AppCompatActivity::class.java)

    @Test
    fun previewWritesThreeNotesAndPlaysThem() {
        val activity = screen.host.setup().get()
        InstrumentListAdapter(activity, 0).playSelected()

        val song = MidiFile(File(activity.cacheDir, "instrument_test.mid"))
        assertEquals(listOf(60, 62, 64), song.tracks.flatMap { it.events }.filterIsInstance<NoteOn>().map { it.noteValue })
        var sounding = false
        val until = System.currentTimeMillis() + 2000
        while (!sounding && System.currentTimeMillis() < until) sounding = SoundTestKoin.stats().contains(" note60 ")
        // The last stats text is the failure message, so a failure shows what was sounding
        // instead.
        assertTrue(SoundTestKoin.stats(), sounding)
    }
}
