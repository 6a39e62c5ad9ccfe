/*
 * Checks that AdjustmentSettingsViewModel writes every add, replace and remove through to
 * MidiAdjustmentRepository. AppPreferences is built by hand on the default shared preferences,
 * with no Koin. The view model has its own repository, and stored() builds a fresh one over the
 * same preferences on each call. That way each check sees only what was persisted, not the view
 * model's in-memory list.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.app.Application
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import obnotix.android.shared.minipiano.AppEnvironment
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.AdjustmentSettingsViewModel.Adjustment.ControllerAdjustment
import obnotix.android.shared.minipiano.midi.device.DeviceStateHolder
import obnotix.android.shared.minipiano.preferences.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdjustmentSettingsViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A single preferences object backs both the view model's repository and every one made by
     * stored().
     */
    private val preferences = AppPreferences(app, PreferenceManager.getDefaultSharedPreferences(app), DeviceStateHolder(), AppEnvironment(app))

    /** What a new start of the app reads back from the stored JSON. */
    private fun stored() = MidiAdjustmentRepository(preferences).recordings

    @Test
    fun adjustmentsAreAddedEditedAndDeletedInStorage() {
        val viewModel = AdjustmentSettingsViewModel(preferences, MidiAdjustmentRepository(preferences))
        val first = ControllerAdjustment("first", 11, 40, null)
        val second = ControllerAdjustment("second", 1, null, 0.5f)
        viewModel.addAdjustment(first)
        viewModel.addAdjustment(second)
        // Adjustments are stored in the order they were added.
        assertEquals(listOf(first, second), stored())

        // copy changes only controller and times.
        val edited = first.copy(controller = 7, times = 2f)
        // The edited entry must take the old one's place, still ahead of second.
        viewModel.replaceAdjustment(first, edited)
        assertEquals(listOf(edited, second), viewModel.stateData.value!!.adjustments)
        assertEquals(listOf(edited, second), stored())

        // Removal is by the edited value, the one now stored.
        viewModel.removeAdjustment(edited)
        assertEquals(listOf(second), viewModel.stateData.value!!.adjustments)
        assertEquals(listOf(second), stored())
    }
}
