package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.os.Looper
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.leff_shadowed.midi.event.NoteOn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nl.obnotix.android.shared.miditools.event.EventSource
import nl.obnotix.android.shared.miditools.event.InputEvent
import obnotix.android.shared.minipiano.HostRule
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.playback.PianoMidiController
import obnotix.android.shared.minipiano.preferences.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pelrofen.PelroFenManager

/** The instrument list: add-ons and the 128 General MIDI programs in 16 groups; a pick is saved and played. */
@RunWith(RobolectricTestRunner::class)
class InstrumentSettingsFragmentTest {
    @get:Rule
    val screen = HostRule(AppCompatActivity::class.java)

    private val preferences get() = GlobalContext.get().get<AppPreferences>()

    @Test
    fun pickSavesTheSecondInstrumentAndTheSynthPlaysIt_longPressAlsoCloses() {
        val activity = screen.host.setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, InstrumentSettingsFragment.newInstance(InstrumentSettingsFragment.InstrumentType.SECONDARY))
            .commitNow()
        val list = activity.findViewById<ExpandableListView>(R.id.bt)
        val adapter = list.expandableListAdapter
        assertEquals(1 + 16, adapter.groupCount)
        assertEquals(128, (1..16).sumOf { adapter.getChildrenCount(it) })

        // Group 3 is the third General MIDI group (organs, programs 16..23): its third entry is program 18.
        list.expandGroup(3)
        val flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 2))
        list.performItemClick(null, flat, 0)
        assertEquals(18, preferences.secondaryInstrumentNumber)
        val names = activity.resources.getStringArray(R.array.b)
        assertEquals(names[18], activity.findViewById<TextView>(R.id.bs).text.toString())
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
}
