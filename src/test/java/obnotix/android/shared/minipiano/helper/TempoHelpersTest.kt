/*
 * Checks two tempo helpers under Robolectric. TempoLabels maps a tempo to a string resource, and
 * TapTempoListener turns the gaps between clicks into tempo reports for its callback. The tap test
 * uses real sleeps, so its assertions allow for delays by checking ranges rather than exact
 * values.
 */
package obnotix.android.shared.minipiano.helper

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import obnotix.android.shared.minipiano.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TempoHelpersTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun tempoNameIsTheFastestMarkingNotAboveTheTempo() {
        val labels = TempoLabels(context)
        // Tempo 0 still maps to a resource, while -1 maps to an empty string, so only negative
        // tempos fall outside the table.
        assertEquals(context.getString(R.string.eV), labels.labelFor(0))
        assertEquals(context.getString(R.string.g), labels.labelFor(130))
        assertEquals(context.getString(R.string.ft), labels.labelFor(108))
        assertEquals(context.getString(R.string.gb), labels.labelFor(300))
        assertEquals("", labels.labelFor(-1))
    }

    @Test
    fun tappedTempoIsReportedFromTheSecondTapAndAveraged() {
        val reported = mutableListOf<Int>()
        val taps = TapTempoListener { reported.add(it) }
        taps.onClick(null)
        assertTrue(reported.isEmpty())
        // A 500 ms gap is 60000 / 500 = 120 bpm. Scheduling can only stretch the gap, which lowers
        // the tempo, so the first report is expected in 100..120.
        Thread.sleep(500)
        taps.onClick(null)
        Thread.sleep(250)
        taps.onClick(null)
        assertEquals(2, reported.size)
        assertTrue("${reported[0]}", reported[0] in 100..120)
        // averaged with the previous tap's tempo: (120 + 240) / 2
        assertTrue("${reported[1]}", reported[1] in 150..180)
        // After reset, the next click counts as a first tap again, so it reports nothing.
        taps.reset()
        taps.onClick(null)
        // A 1600 ms gap is 60000 / 1600 = 37.5 bpm, which is below the 40 bpm floor, so no third
        // report is added.
        Thread.sleep(1600)
        taps.onClick(null)
        assertEquals("slower than 40 bpm is not reported", 2, reported.size)
    }
}
