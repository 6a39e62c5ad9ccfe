/*
 * Adds DualInstrumentSettingsFragment to a bare activity. It checks that two clicks set the
 * single- and dual-keyboard voicing preferences. It then touches one key of the fragment's
 * MultiOctaveFakeScrollPiano and waits for that key's MIDI note to become voiceSplitPoint. The 800
 * by 1600 dp qualifier fixes the layout from which the touch point is taken.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import obnotix.android.shared.minipiano.HostRule
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.minipiano.visualisation.MultiOctaveFakeScrollPiano
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Both instruments: voicing radios for one and two keyboards, and the split point set by touching a key. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1600dp")
class DualInstrumentSettingsFragmentTest {
    @get:Rule
    val screen = HostRule(AppCompatActivity::class.java)

    /**
     * A getter, so the lookup happens on each use, after the host has been set up.
     */
    private val preferences get() = GlobalContext.get().get<AppPreferences>()

    @Test
    fun radiosSetTheVoicingAndATouchedKeyBecomesTheSplitPoint() {
        val activity = screen.host.setup().get()
        // commitNow creates the fragment's views at once, and the idle runs whatever it posted.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, DualInstrumentSettingsFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.bC).performClick()
        assertEquals(InstrumentMode.Dual, preferences.singleKeyboardVoicing)
        activity.findViewById<View>(R.id.L).performClick()
        assertEquals(InstrumentMode.Split, preferences.dualKeyboardVoicing)

        val piano = activity.findViewById<MultiOctaveFakeScrollPiano>(R.id.aP)
        // Touches at a quarter of the width and 90% of the height. getKeyAt is asked first which
        // key lies there, so the expected note is known.
        val x = piano.width / 4f
        val y = piano.height * 0.9f
        val key = piano.getKeyAt(0, x.toInt(), y.toInt())!!
        // The key must differ from the current split point, otherwise the wait below would pass
        // without any change.
        assertNotEquals(preferences.voiceSplitPoint, key.note.midi)
        // Only a down event is sent; downTime, eventTime and metaState are all 0.
        piano.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        // The piano hands touches on through a coroutine; the choice is then posted to the view.
        val until = System.currentTimeMillis() + 5000
        // Polls for up to 5 s of real time, idling the main looper so the posted choice is
        // applied.
        while (preferences.voiceSplitPoint != key.note.midi && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(key.note.midi, preferences.voiceSplitPoint)
        // Only the label's prefix is checked.
        assertTrue(activity.findViewById<TextView>(R.id.bS).text.startsWith("Split point: "))
    }
}
