package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import obnotix.android.shared.minipiano.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The fragment the settings screen shows in its tab container. */
fun PianoSettingsActivity.shownTab() =
    supportFragmentManager.fragments.single().childFragmentManager.findFragmentById(R.id.ci)

/** Taps the settings screen's tab bar button at [index], as a user does, and returns the tab's fragment. */
fun PianoSettingsActivity.openTab(index: Int) = run {
    findViewById<ViewGroup>(R.id.cj).getChildAt(index).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    shownTab()
}

/** The settings screen: six tabs, each button with its word, and it opens again on the tab shown last. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1600dp")
class PianoSettingsActivityTest {
    private val opened = mutableListOf<ActivityController<PianoSettingsActivity>>()

    @After
    fun tearDown() {
        opened.forEach { it.destroy() }
        shadowOf(Looper.getMainLooper()).idle()
        GlobalContext.stopKoin()
    }

    private fun open(): PianoSettingsActivity {
        val activity = Robolectric.buildActivity(PianoSettingsActivity::class.java).setup().also { opened += it }.get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun opensOnTheTabShownLast() {
        val first = open()
        // Nothing saved yet: the first tab, Instrument.
        assertTrue(first.shownTab() is InstrumentSettingsContainerFragment)
        val bar = first.findViewById<ViewGroup>(R.id.cj)
        assertEquals(listOf("Instrument", "Keyboard", "Keys", "MIDI", "Recordings", "General"),
            (0 until bar.childCount).map { bar.getChildAt(it).findViewById<TextView>(R.id.tab_title).text.toString() })

        assertTrue(first.openTab(2) is LabelSettingsFragment)
        first.finish()

        val again = open()
        assertTrue(again.shownTab() is LabelSettingsFragment)
        assertTrue(again.findViewById<ViewGroup>(R.id.cj).getChildAt(2).isSelected)
        assertEquals("Keys", again.findViewById<TextView>(R.id.ck).text.toString())
    }

    @Test
    fun aRecreatedScreenKeepsOneTabBar() {
        val screen = Robolectric.buildActivity(PianoSettingsActivity::class.java).setup().also { opened += it }
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, screen.get().supportFragmentManager.fragments.size)
    }
}
