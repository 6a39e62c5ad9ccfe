package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.test.core.content.pm.PackageInfoBuilder
import com.google.android.material.tabs.TabLayout
import com.leff_shadowed.midi.event.NoteOn
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nl.obnotix.android.shared.miditools.event.EventSource
import nl.obnotix.android.shared.miditools.event.InputEvent
import obnotix.android.shared.minipiano.HostRule
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.InstrumentSettingsFragment.InstrumentType
import obnotix.android.shared.minipiano.playback.PianoMidiController
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.tools.analytics.ReviewConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pelrofen.PelroFenManager

/** The app installed (and last updated) [days] ago, with the review cooldown (3 days) that the splash screen sets. */
internal fun installedDaysAgo(days: Long) {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply {
        firstInstallTime = System.currentTimeMillis() - Duration.ofDays(days).toMillis()
        lastUpdateTime = firstInstallTime
    }
    GlobalContext.get().get<ReviewConfig>().scheduleReview()
}

/** Opens the settings screen's Instrument tab through its tab bar, coming from the Keys tab so that it opens anew, and the page of [type] through its own tabs; returns that page. */
internal fun openInstrumentTab(activity: PianoSettingsActivity, type: InstrumentType = InstrumentType.PRIMARY): View {
    fun tap(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    val bar = activity.findViewById<ViewGroup>(R.id.cj)
    tap(bar.getChildAt(2))
    tap(bar.getChildAt(0))
    tap(activity.findViewById<TabLayout>(R.id.ad).getTabAt(type.ordinal)!!.view)
    return activity.window.decorView.findViewWithTag<View>(type).parent as View
}

/** Taps the [answer] of the rating prompt on [page], which must be showing. */
internal fun answerRatingPrompt(page: View, answer: String) {
    val prompt = page.findViewById<View>(R.id.aZ)
    assertEquals(View.VISIBLE, prompt.visibility)
    val buttons = ArrayList<View>()
    prompt.findViewsWithText(buttons, answer, View.FIND_VIEWS_WITH_TEXT)
    buttons.single { (it as TextView).text == answer }.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(View.GONE, prompt.visibility)
}

/** The Instrument tab: add-ons and the 128 General MIDI programs in 16 groups; a pick is saved and played; the rating prompt after the cooldown. */
@RunWith(RobolectricTestRunner::class)
class InstrumentSettingsFragmentTest {
    @get:Rule
    val screen = HostRule(PianoSettingsActivity::class.java)

    private val preferences get() = GlobalContext.get().get<AppPreferences>()

    @Test
    fun pickSavesTheSecondInstrumentAndTheSynthPlaysIt_longPressAlsoCloses() {
        val activity = screen.host.setup().get()
        val page = openInstrumentTab(activity, InstrumentType.SECONDARY)
        val list = page.findViewById<ExpandableListView>(R.id.bt)
        val adapter = list.expandableListAdapter
        assertEquals(1 + 16, adapter.groupCount)
        assertEquals(128, (1..16).sumOf { adapter.getChildrenCount(it) })

        // Group 3 is the third General MIDI group (organs, programs 16..23): its third entry is program 18.
        list.expandGroup(3)
        val flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 2))
        list.performItemClick(null, flat, 0)
        assertEquals(18, preferences.secondaryInstrumentNumber)
        val names = activity.resources.getStringArray(R.array.b)
        assertEquals(names[18], page.findViewById<TextView>(R.id.bs).text.toString())
        assertFalse(activity.isFinishing)

        // Back on the piano screen the synth is connected anew and plays the second instrument on channel 1.
        val controller = GlobalContext.get().get<PianoMidiController>()
        controller.connect()
        runBlocking {
            controller.events.subscriptionCount.first { it > 0 }
            controller.events.emit(InputEvent.NoteOnInputEvent(false, 0.5f, EventSource.KeyboardTouch, NoteOn(0, 1, 64, 127)))
        }
        val until = System.currentTimeMillis() + 2000
        while (!PelroFenManager.getSampler().player.stats.contains("ch1 prog18 note64") && System.currentTimeMillis() < until) Thread.sleep(5)
        assertTrue(PelroFenManager.getSampler().player.stats.contains("ch1 prog18 note64"))

        // A long press picks and closes the screen.
        val next = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 3))
        list.onItemLongClickListener.onItemLongClick(list, null, next, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(19, preferences.secondaryInstrumentNumber)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun ratingPromptShowsOnceTheCooldownHasPassedAndAYesGoesToTheStore() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfoBuilder.newBuilder().setPackageName("com.android.vending").build())
        installedDaysAgo(0)
        val activity = screen.host.setup().get()
        assertEquals(View.GONE, openInstrumentTab(activity).findViewById<View>(R.id.aZ).visibility)

        installedDaysAgo(4)
        answerRatingPrompt(openInstrumentTab(activity), "Yes")
        assertEquals("market://details?id=${app.packageName}", shadowOf(activity).nextStartedActivity.dataString)
    }
}
