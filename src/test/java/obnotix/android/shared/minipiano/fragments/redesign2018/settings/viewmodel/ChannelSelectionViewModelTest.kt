/*
 * Checks ChannelSelectionViewModel against AppPreferences built on the default shared preferences.
 * Edits go into state.value.selectedChannels, onDismiss writes them to midiOutChannels, and
 * onReset returns the state to the stored set without writing.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel

import android.app.Application
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import obnotix.android.shared.minipiano.AppEnvironment
import obnotix.android.shared.minipiano.midi.device.DeviceStateHolder
import obnotix.android.shared.minipiano.preferences.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The out-channel dialog's edits: kept on save, dropped on cancel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChannelSelectionViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val preferences = AppPreferences(app, PreferenceManager.getDefaultSharedPreferences(app), DeviceStateHolder(), AppEnvironment(app))

    @Test
    fun editedChannelsAreSavedOrDropped() {
        val viewModel = ChannelSelectionViewModel(preferences)
        // Channels are numbered 0 to 15, sixteen in all.
        assertEquals((0..15).toList(), viewModel.state.value.allChannels)
        viewModel.selectAllMidiOutOverrideChannels()
        assertEquals(16, viewModel.state.value.selectedChannels.size)
        viewModel.clearMidiOutOverrideChannels()
        viewModel.onChannelToggled(2, true)
        viewModel.onChannelToggled(9, true)
        // Turning 2 on, 9 on and then 2 off leaves only channel 9, which onDismiss then stores.
        viewModel.onChannelToggled(2, false)
        viewModel.onDismiss()
        assertEquals(listOf(9), preferences.midiOutChannels)

        viewModel.onChannelToggled(4, true)
        viewModel.onReset()
        // The unsaved 4 is dropped: the state returns to {9} and the preference is unchanged.
        assertEquals(setOf(9), viewModel.state.value.selectedChannels)
        assertEquals(listOf(9), preferences.midiOutChannels)
    }
}
