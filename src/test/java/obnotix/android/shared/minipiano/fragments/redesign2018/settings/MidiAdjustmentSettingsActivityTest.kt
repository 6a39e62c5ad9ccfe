/*
 * Checks that deleting the first of two controller adjustments leaves the surviving row with its
 * own values. The repository is seeded before setup and the first Delete is clicked. The first
 * editable field must then show the second row's controller, 64. After an edit to 7 and Save, the
 * repository holds only the second entry, with its id, the new controller and its other fields
 * untouched.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import obnotix.android.shared.minipiano.HostRule
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.AdjustmentSettingsViewModel.Adjustment.ControllerAdjustment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The adjustments screen: after a row is deleted, the row below keeps its own values and Save stores them under its id. */
@RunWith(RobolectricTestRunner::class)
class MidiAdjustmentSettingsActivityTest {
    @get:Rule
    val screen = HostRule(MidiAdjustmentSettingsActivity::class.java, withCompose = true)

    @Test
    fun aDeleteLeavesTheNextRowItsOwnValues() {
        val store = GlobalContext.get().get<SettingsRepository>()
        // Seeded before setup so the screen reads both rows when it starts. The two rows differ in
        // every field, so a value carried over from the deleted row would show up.
        store.recordings = listOf(ControllerAdjustment("first", 11, 40, null), ControllerAdjustment("second", 64, null, 0.5f))
        screen.host.setup()
        screen.compose.mainClock.advanceTimeBy(1000)

        screen.compose.onAllNodesWithText("Delete")[0].performClick()
        screen.compose.mainClock.advanceTimeBy(1000)
        val controllerField = screen.compose.onAllNodes(hasSetTextAction())[0]
        controllerField.assert(hasText("64"))
        controllerField.performTextReplacement("7")
        screen.compose.mainClock.advanceTimeBy(1000)
        screen.compose.onNodeWithText("Save").performClick()
        screen.compose.mainClock.advanceTimeBy(1000)
        assertEquals(listOf(ControllerAdjustment("second", 7, null, 0.5f)), store.recordings)
    }
}
