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

/** The settings screen: six tabs, and it opens again on the tab shown last. */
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

    private fun shown(activity: PianoSettingsActivity) =
        activity.supportFragmentManager.fragments.single().childFragmentManager.findFragmentById(R.id.ci)

    @Test
    fun opensOnTheTabShownLast() {
        val first = open()
        // Nothing saved yet: the first tab, Instrument.
        assertTrue(shown(first) is InstrumentSettingsContainerFragment)
        val bar = first.findViewById<ViewGroup>(R.id.cj)
        assertEquals(6, bar.childCount)

        bar.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(first) is LabelSettingsFragment)
        first.finish()

        val again = open()
        assertTrue(shown(again) is LabelSettingsFragment)
        assertTrue(again.findViewById<ViewGroup>(R.id.cj).getChildAt(2).isSelected)
        assertEquals("Keys", again.findViewById<TextView>(R.id.ck).text.toString())
    }
}
