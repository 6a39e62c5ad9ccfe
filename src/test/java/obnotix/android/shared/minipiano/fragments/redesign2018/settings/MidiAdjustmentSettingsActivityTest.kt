package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.AdjustmentSettingsViewModel.Adjustment.ControllerAdjustment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The adjustments screen: after a row is deleted, the row below keeps its own values and Save stores them under its id. */
@RunWith(RobolectricTestRunner::class)
class MidiAdjustmentSettingsActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val screen = Robolectric.buildActivity(MidiAdjustmentSettingsActivity::class.java)

    @After
    fun tearDown() {
        // A screen left open keeps its Recomposer running, which holds later Compose tests from idling.
        screen.destroy()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        GlobalContext.stopKoin()
    }

    @Test
    fun aDeleteLeavesTheNextRowItsOwnValues() {
        val store = GlobalContext.get().get<SettingsRepository>()
        store.recordings = listOf(ControllerAdjustment("first", 11, 40, null), ControllerAdjustment("second", 64, null, 0.5f))
        // The clock is driven by hand: left to advance on its own, Compose under Robolectric never
        // reported idle once another Compose test had run in the same JVM.
        compose.mainClock.autoAdvance = false
        screen.setup()
        compose.mainClock.advanceTimeBy(1000)

        compose.onAllNodesWithText("Delete")[0].performClick()
        compose.mainClock.advanceTimeBy(1000)
        val controllerField = compose.onAllNodes(hasSetTextAction())[0]
        controllerField.assert(hasText("64"))
        controllerField.performTextReplacement("7")
        compose.mainClock.advanceTimeBy(1000)
        compose.onNodeWithText("Save").performClick()
        compose.mainClock.advanceTimeBy(1000)
        assertEquals(listOf(ControllerAdjustment("second", 7, null, 0.5f)), store.recordings)
    }
}
