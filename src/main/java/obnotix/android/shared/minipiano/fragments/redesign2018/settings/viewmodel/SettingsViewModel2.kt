/*
 * Backs the MIDI settings screen: it exposes the device list from the device manager, the selected
 * device from the state holder, and a State with the settings items and an optional dialog. State
 * is rebuilt from the MIDI out channel preference and a private dialog flag in three cases: when
 * the user opens the dialog, when the dialog is dismissed, and whenever the preference flow emits.
 * Clicking a device toggles it, so the selected device is disconnected and any other device is
 * connected.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.MidiSettingsItem
import obnotix.android.shared.minipiano.midi2.MidiDeviceEntry
import obnotix.android.shared.minipiano.midi.device.DeviceStateHolder
import obnotix.android.shared.minipiano.devicemanager.MidiDeviceManager
import obnotix.android.shared.minipiano.preferences.AppPreferences

class SettingsViewModel2(
  private val channelRepository: MidiDeviceManager,
  private val preferences: AppPreferences,
  deviceStateHolder: DeviceStateHolder,
) : ViewModel() {

  /**
   * This is the only input for State.dialog, so callers must set it before buildState runs, as
   * onSettingSelected and dismissDialog do.
   */
  private var dialogShown = false
  private val settingsFlow = channelRepository.devicesFlow
  val selectedChannel = deviceStateHolder.flow

  /**
   * Built during construction, so collectors get a complete State before any refresh has run.
   */
  private val stateFlow = MutableStateFlow(
    buildState()
  )

  init {
    // Rebuild the state whenever the MIDI output channel preference changes.
    viewModelScope.launch {
      preferences.midiOutChannelsPref.valueFlow.collect {
        refresh()
      }
    }
  }

  val settings: MutableStateFlow<List<MidiDeviceEntry<*>>>
    get() = settingsFlow

  val state: MutableStateFlow<State>
    get() = stateFlow

  private fun buildState(): State {
    val settings: List<MidiSettingsItem> = listOf(
      MidiSettingsItem.MidiOutChannel(
        preferences.midiOutChannels
      )
    )
    return State(
      settings = settings,
      dialog = if (dialogShown) Dialog.MidiOutChannelDialog else null,
    )
  }

  fun onSettingSelected(setting: MidiSettingsItem) = when (setting) {
    is MidiSettingsItem.MidiOutChannel -> {
      dialogShown = true
      stateFlow.value = buildState()
    }
  }

  fun refresh() {
    stateFlow.value = buildState()
  }

  fun onChannelClicked(channel: MidiDeviceEntry<*>) {
    // Comparing against the selected entry makes a second click on the connected device disconnect
    // it.
    if(channel == selectedChannel.value) {
      channelRepository.disconnectDevice(channel)
      return
    }

    channelRepository.connectDevice(channel, true)
  }

  fun dismissDialog() {
    dialogShown = false
    stateFlow.value = buildState()
  }

  class State(
    val settings: List<MidiSettingsItem>,
    val dialog: Dialog?,
  ) {
    /**
     * Value equality lets MutableStateFlow drop a rebuilt State that matches the current one, so a
     * refresh with an unchanged preference emits nothing.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is State) return false

      if (settings != other.settings) return false
      if (dialog != other.dialog) return false

      return true
    }

    override fun hashCode(): Int {
      var result = settings.hashCode()
      result = 31 * result + (dialog?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "State(settings=$settings, dialog=$dialog)"
    }
  }

  sealed interface Dialog {
    data object MidiOutChannelDialog : Dialog
  }

}
