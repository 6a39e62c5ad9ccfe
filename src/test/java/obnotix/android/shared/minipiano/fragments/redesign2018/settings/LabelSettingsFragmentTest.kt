/*
 * Tests LabelSettingsFragment hosted in a plain AppCompatActivity. openKeysTab adds the fragment
 * and idles so that its two child fragments are in place, and child finds them by container id.
 * Taps are checked against AppPreferences and also against the static Config and PianoKeyRanges
 * values. The tuning and transpose children each hold a RecyclerView picker whose entry position
 * maps to a value. A toggle turns each feature off and resets its value. tearDown destroys the
 * host, drains the looper, then stops Koin, so each test starts clean.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import obnotix.android.shared.minipiano.PianoKeyRanges
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.minipiano.visualisation.SwitchableSettingView
import obnotix.android.shared.visualpiano.Config
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano
import obnotix.apollo.base.Sign
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config as RobolectricConfig

/**
 * Runs the main-looper tasks due within 2 s of the looper's clock, so delayed posts such as picker
 * scrolling have finished.
 */
private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

/** Opens the Keys tab in a plain activity, with its transpose and tuning children. */
internal fun openKeysTab(host: ActivityController<AppCompatActivity>): LabelSettingsFragment {
    // setup drives the activity through create, start and resume before the fragment is added.
    val activity = host.setup().get()
    val fragment = LabelSettingsFragment()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    idle()
    return fragment
}

/** The Keys tab: label and sign settings, transpose and tuning pickers. */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(qualifiers = "w800dp-h3000dp")
class LabelSettingsFragmentTest {
    /**
     * One controller per test instance; a test may recreate it.
     */
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java)

    @After
    fun tearDown() {
        // Draining after destroy lets posted callbacks run while Koin's definitions still resolve.
        host.destroy()
        idle()
        GlobalContext.stopKoin()
    }

    private val preferences get() = GlobalContext.get().get<AppPreferences>()

    /**
     * The !! fails if the container holds no fragment, and requireView throws if that fragment has
     * no view.
     */
    private fun child(parent: LabelSettingsFragment, container: Int): View =
        parent.childFragmentManager.findFragmentById(container)!!.requireView()

    /** Taps the picker entry at [position], whose scroll then settles on it. */
    private fun pick(picker: RecyclerView, position: Int) {
        // findViewHolderForAdapterPosition is null when the entry has no bound holder, so the
        // entry must be laid out.
        picker.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    @Test
    fun aRecreatedTabHoldsOnePickerOfEachKind() {
        openKeysTab(host)
        // recreate rebuilds the activity, and the fragment manager restores the tab and its
        // children.
        host.recreate()
        idle()
        val tab = host.get().supportFragmentManager.findFragmentById(android.R.id.content) as LabelSettingsFragment
        // Exactly two children means restoring did not add a second pair beside the restored ones.
        assertEquals(2, tab.childFragmentManager.fragments.size)
    }

    @Test
    fun signAndLabelSwitchesChangeThePreferencesAndThePiano() {
        val view = openKeysTab(host).requireView()
        view.findViewById<View>(R.id.Z).performClick()
        assertEquals(Sign.FLAT, preferences.labelSign)
        // The sign choice is mirrored at once into the static layout mode.
        assertEquals(Sign.FLAT, Config.layoutMode)
        // Both names: keys are laid out with sharps and show both.
        view.findViewById<View>(R.id.p).performClick()
        assertEquals(Sign.NATURAL, preferences.labelSign)
        assertEquals(Sign.SHARP, Config.layoutMode)
        assertTrue(Config.debugMode)

        val black = view.findViewById<SwitchCompat>(R.id.n)
        val white = view.findViewById<SwitchableSettingView>(R.id.ca)
        val octave = view.findViewById<SwitchableSettingView>(R.id.bZ)
        val blackRow = view.findViewById<View>(R.id.m)
        // Forces white labels off and black labels on, whatever was stored, so that one later tap
        // on the black-key row leaves no labels at all.
        if (white.isChecked) white.performClick()
        // Tapping the black-key row flips its switch: the sign choice shows and labels are drawn.
        if (!black.isChecked) blackRow.performClick()
        assertTrue(preferences.shouldDisplayBlackKeylabels)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.l).visibility)
        assertTrue(octave.binding.toggleSwitch.isEnabled)
        assertEquals(TouchPiano.KeyType.HighResWithNoteLabels, PianoKeyRanges.touchRenderMode)
        assertTrue(Config.showLabels)

        // No labels at all: plain keys, and the octave-number switch has nothing to act on.
        blackRow.performClick()
        assertFalse(preferences.shouldDisplayBlackKeylabels || preferences.shouldDisplayWhiteKeylabels)
        assertEquals(TouchPiano.KeyType.HighRes, PianoKeyRanges.touchRenderMode)
        assertFalse(octave.binding.toggleSwitch.isEnabled)
        assertEquals(View.GONE, view.findViewById<View>(R.id.l).visibility)
    }

    @Test
    fun tuningPickerSetsTheTuning_aStoredTuningOutOfRangeShowsA440() {
        // 0 lies outside the picker's range, so the label falls back to 440 Hz.
        GlobalContext.get().get<AppPreferences>().tuning = 0
        val tuning = child(openKeysTab(host), R.id.cA)
        val label = tuning.findViewById<TextView>(R.id.cu)
        assertEquals("A4 = 440 Hz", label.text.toString())

        // Position is Hz minus 420, so entry 22 is 442 Hz.
        pick(tuning.findViewById(R.id.cv), 442 - 420)
        assertEquals(442, preferences.tuning)
        assertEquals("A4 = 442 Hz", label.text.toString())

        // Switching tuning off goes back to 440.
        tuning.findViewById<View>(R.id.ct).performClick()
        idle()
        assertEquals(440, preferences.tuning)
        // The tuning stays at 440 while the picker area is hidden.
        assertEquals(View.GONE, tuning.findViewById<View>(R.id.cw).visibility)
    }

    @Test
    fun transposeRunsFromMinus24To24InFlats_offResetsItAndDisablesTransposedLabels() {
        val transpose = child(openKeysTab(host), R.id.cr)
        val picker = transpose.findViewById<RecyclerView>(R.id.cv)
        val adapter = picker.adapter as TransposeLabelAdapter
        // 49 entries cover -24 to 24 inclusive. Position is value plus 24, so entry 25 is +1,
        // which shows as D♭4 in flat spelling.
        assertEquals(49, adapter.itemCount)
        assertEquals(-24, adapter.getItem(0).value)
        assertEquals(0, adapter.getItem(24).value)
        assertEquals(24, adapter.getItem(48).value)
        assertEquals("D♭4", adapter.getItem(25).label.toString())

        // The first tap turns transpose on, which enables the transposed-labels switch.
        transpose.findViewById<View>(R.id.ct).performClick()
        idle()
        val labels = transpose.findViewById<SwitchableSettingView>(R.id.cz)
        assertTrue(labels.binding.toggleSwitch.isEnabled)
        // Position 26 is a transpose of +2.
        pick(picker, 24 + 2)
        assertEquals(2, preferences.transposeHeight)
        assertEquals(View.VISIBLE, transpose.findViewById<View>(R.id.cu).visibility)

        val transposeLabels = preferences.shouldTransposeLabels
        // Flips whatever value was stored, so the check compares against the value read just
        // before.
        labels.performClick()
        assertEquals(!transposeLabels, preferences.shouldTransposeLabels)

        // The second tap turns transpose off, which resets the height to 0 and disables the labels
        // switch.
        transpose.findViewById<View>(R.id.ct).performClick()
        idle()
        assertEquals(0, preferences.transposeHeight)
        assertFalse(labels.binding.toggleSwitch.isEnabled)
    }
}
