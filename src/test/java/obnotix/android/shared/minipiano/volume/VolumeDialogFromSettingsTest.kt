/*
 * Drives the volume dialog through the real settings screen with the Compose test rule, and checks
 * what reaches the stored preference and the sound engine. Each test opens the screen, clicks the
 * dialog open, and advances the Compose clock by a second after every action, so recomposition and
 * animations finish before the next lookup. The engine is checked through the text
 * SoundTestKoin.stats() returns, which also serves as each assertion's failure message.
 */
package obnotix.android.shared.minipiano.volume

import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import nl.obnotix.android.shared.miditools.SoundTestKoin
import obnotix.android.shared.minipiano.HostRule
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.PianoSettingsActivity
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.openTab
import obnotix.android.shared.minipiano.popups.PopupTrigger
import obnotix.android.shared.minipiano.preferences.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pelrofen.PelroFenManager

/** The volume dialog as the General tab's row opens it: the app slider and reset reach the preference and the engine; its tooltip shows until tapped. */
@RunWith(RobolectricTestRunner::class)
class VolumeDialogFromSettingsTest {
    @get:Rule
    val screen = HostRule(PianoSettingsActivity::class.java, withCompose = true)

    @Test
    fun rowOpensTheDialogWhoseAppSliderReachesPreferenceAndEngine() {
        val activity = openSettings()
        openDialog(activity)
        // System, app and metronome sliders, in that order.
        screen.compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[1]
            .performSemanticsAction(SemanticsActions.SetProgress) { it(150f) }
        screen.compose.mainClock.advanceTimeBy(1000)

        assertEquals(150, GlobalContext.get().get<AppPreferences>().appVolumePref.currentValue)
        // The engine's volume is the percentage over 100: 150 becomes 1.50.
        assertTrue(SoundTestKoin.stats(), SoundTestKoin.stats().contains("volume=1.50"))
        screen.compose.onNodeWithText("150%").assertExists()

        screen.compose.onNodeWithText(activity.getString(R.string.go)).performClick()
        screen.compose.mainClock.advanceTimeBy(1000)
        // After this click the engine is back at 1.00, the 100 % default.
        assertTrue(SoundTestKoin.stats(), SoundTestKoin.stats().contains("volume=1.00"))
    }

    @Test
    fun dialogShowsTheTooltipUntilItIsTapped() {
        val activity = openSettings()
        openDialog(activity)
        val tip = activity.getString(PopupTrigger.VolumeScreenSettingsPopup.tipId)
        screen.compose.onNodeWithText(tip).performClick()
        screen.compose.mainClock.advanceTimeBy(1000)
        screen.compose.onNodeWithText(tip).assertDoesNotExist()

        // Tapping outside the panel closes the dialog; the row opens it again, without the tooltip.
        screen.compose.onRoot().performTouchInput { click(Offset(1f, 1f)) }
        screen.compose.mainClock.advanceTimeBy(1000)
        // The app slider's "100%" label marks the dialog: absent means it closed, present means it
        // opened again.
        screen.compose.onNodeWithText("100%").assertDoesNotExist()
        openDialog(activity)
        screen.compose.onNodeWithText("100%").assertExists()
        // The earlier tap dismissed the tooltip for good, not only for that one showing.
        screen.compose.onNodeWithText(tip).assertDoesNotExist()
    }

    /** The settings screen on its General tab, opened through the tab bar. */
    private fun openSettings(): PianoSettingsActivity {
        val activity = screen.host.setup().get()
        PelroFenManager.getOrCreateSampler(activity)
        activity.openTab(5)
        screen.compose.mainClock.advanceTimeBy(1000)
        return activity
    }

    private fun openDialog(activity: PianoSettingsActivity) {
        screen.compose.onNodeWithText(activity.getString(R.string.hC)).performClick()
        // Runs both the main looper and the Compose clock, so work that the click queued on either
        // has finished before the caller looks.
        shadowOf(Looper.getMainLooper()).idle()
        screen.compose.mainClock.advanceTimeBy(1000)
    }
}
