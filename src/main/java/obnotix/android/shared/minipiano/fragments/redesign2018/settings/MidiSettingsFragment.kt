/*
 * Builds the MIDI settings screen. Six switches are bound to stored values in AppPreferences or
 * MidiDeviceManager. A pairing row appears only on Android R and later, and two Compose panels
 * draw from SettingsViewModel2 flows: one lists MIDI devices split into input and output columns,
 * the other lists settings with an output-channel override dialog. Clicks on devices and settings
 * go back to navViewModel, which updates the flows the panels collect. Companion pairing results
 * arrive in onActivityResult, which connects the chosen Bluetooth device through midiViewModel.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.Manifest
import android.app.Activity
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.single.BasePermissionListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.devicemanager.CompanionPairing
import obnotix.android.shared.minipiano.devicemanager.MidiDeviceManager
import obnotix.android.shared.minipiano.midi2.BluetoothMidiDevice
import obnotix.android.shared.minipiano.midi2.MidiDeviceEntry
import obnotix.android.shared.minipiano.midi2.PortDirection
import obnotix.android.shared.minipiano.binding.ProgressBinding
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.renderScreen
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.MidiOutputChannelOverrideDialog
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel.SettingsViewModel2
import obnotix.android.shared.minipiano.helper.ViewUtils
import obnotix.android.shared.minipiano.preferences.AppPreferences

/**
 * A settings fragment whose scroll position is handled by ScrollRestoringFragment through
 * getScrollView.
 */
@Suppress("RedundantLambdaArrow", "MemberVisibilityCanBePrivate")
class MidiSettingsFragment : ScrollRestoringFragment() {

    /**
     * Set in onCreateView, so getScrollView and every handler that touches the views must only run
     * after the view is created.
     */
    private lateinit var binding: ProgressBinding

    // Settings
    private val prefs: AppPreferences by inject()

    // Devices
    private val navViewModel: SettingsViewModel2 by viewModel()
    private val midiViewModel: MidiDeviceManager by inject()

    override fun getScreenName(): String = "MidiSettings"

    /**
     * Reads the lateinit binding, so calling it before onCreateView throws.
     */
    override fun getScrollView(): ScrollView = binding.scrollView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each switch below gets its stored value first and its listener second, so restoring the
        // state never runs a handler.
        binding = ProgressBinding.inflate(inflater, container)

        binding.settingOne.isChecked = midiViewModel.isAutoConnectEnabled()
        binding.settingOne.setOnCheckedChangeListener { b, c ->
            onMidiEnabledChanged(b, c)
        }

        binding.settingThree.isChecked = prefs.shouldTransposeMidiInput
        binding.settingThree.setOnCheckedChangeListener { b, c ->
            onPreferenceToggled(b, c)
        }

        binding.settingFour.isChecked = midiViewModel.isVelocityEnabled()
        binding.settingFour.setOnCheckedChangeListener { b, c ->
            onMidiInputChanged(b, c)
        }

        // isChecked is set before the listener is attached, so restoring the stored value does not
        // run onNotificationToggled during view creation.
        binding.settingFive.isChecked = midiViewModel.isKeepDeviceActive()
        binding.settingFive.setOnCheckedChangeListener { b, c ->
            onNotificationToggled(b, c)
        }

        // The switch shows the opposite of the stored flag, and onAutoConnectToggled stores
        // !checked. Both sides invert, so checking the switch stores false, and a stored false
        // shows as checked.
        binding.settingTwo.isChecked = !prefs.isAutoSustainEnabledForMidi
        binding.settingTwo.setOnCheckedChangeListener { b, c ->
            onAutoConnectToggled(b, c)
        }

        binding.settingSix.isChecked = prefs.isMuteWhenMidiOut
        binding.settingSix.setOnCheckedChangeListener { b, c ->
            onThruToggled(b, c)
        }

        // The pairing row is shown only from API 30. Below that it is GONE, so startDevicePairing
        // can't be reached from a click.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            binding.layoutTwo.visibility = View.VISIBLE
            binding.layoutTwo.setOnClickListener { v ->
                startDevicePairing(v)
            }
        } else {
            binding.layoutTwo.visibility = View.GONE
        }

        binding.layoutThree.setOnClickListener { v ->
            onRefreshClick(v)
        }

        binding.layoutOne.setOnClickListener { v ->
            openMidiAdjustmentSettings(v)
        }

        // One instance serves both device columns, and its clicks all go to
        // navViewModel.onChannelClicked.
        val callbacks = DeviceListCallbacks()

        binding.composeTwo.apply {
            setContent {
                // collectAsState recomposes this panel whenever the device list or the selected
                // channel changes.
                val devices by navViewModel.settings.collectAsState()
                val selectedChannel by navViewModel.selectedChannel.collectAsState()

                ObnotixTheme {
                    SettingContainer(modifier = Modifier.fillMaxWidth()) {
                        Column(verticalArrangement = Arrangement.Top) {
                            Row(
                                Modifier.height(64.dp).padding(start = 16.dp, end = 16.dp),
                                horizontalArrangement = Arrangement.Start
                            ) {
                                Text(
                                    text = stringResource(R.string.fj),
                                    modifier = Modifier.align(Alignment.CenterVertically),
                                    color = colorResource(R.color.p),
                                    fontSize = 20.sp
                                )
                            }

                            Box(Modifier.fillMaxWidth().height(1.dp).background(colorResource(R.color.b)))

                            // An empty device list shows one italic placeholder line instead of
                            // the two columns.
                            if (devices.isEmpty()) {
                                Box(Modifier.fillMaxWidth().height(72.dp)) {
                                    Text(
                                        text = stringResource(R.string.fC),
                                        modifier = Modifier.align(Alignment.Center),
                                        color = ComposeColor(Color.parseColor("#DEFFFFFF")),
                                        fontSize = 18.sp,
                                        fontStyle = FontStyle.Italic
                                    )
                                }
                            } else {
                                // IntrinsicSize.Min sets the row to the height of the taller
                                // column, which lets the 1dp divider's fillMaxHeight match it.
                                // Both columns have weight 1, so each gets half the width.
                                Row(Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
                                    Column(modifier = Modifier.weight(1F)) {
                                        MidiDeviceListByType(
                                            devices,
                                            PortDirection.IN,
                                            selectedChannel,
                                            callbacks::onDeviceSelected
                                        )
                                    }
                                    Box(Modifier.fillMaxHeight().width(1.dp).background(colorResource(R.color.b)))
                                    Column(modifier = Modifier.weight(1F)) {
                                        MidiDeviceListByType(
                                            devices,
                                            PortDirection.OUT,
                                            selectedChannel,
                                            callbacks::onDeviceSelected
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        binding.composeOne.apply {
            setContent {
                val navState = navViewModel.state.collectAsState()

                ObnotixTheme {
                    Box(modifier = Modifier.fillMaxWidth()) {
                        Column(verticalArrangement = Arrangement.Top) {
                            renderScreen(
                                modifier = Modifier.padding(vertical = 4.dp),
                                items = navState.value.settings.map { x ->
                                    x.toSettingItem(onClick = { navViewModel.onSettingSelected(x) })
                                },
                                null
                            )
                        }

                        // The dialog is shown only while the view model's dialog state is
                        // MidiOutChannelDialog. Dismissing it asks the view model to clear that
                        // state, and the next recomposition hides it.
                        MidiOutputChannelOverrideDialog(
                            show = navState.value.dialog is SettingsViewModel2.Dialog.MidiOutChannelDialog,
                            onDismiss = { navViewModel.dismissDialog() }
                        )
                    }
                }
            }
        }

        return binding.scrollRoot
    }

    private fun onMidiEnabledChanged(button: CompoundButton, checked: Boolean) {
        midiViewModel.setAutoConnectEnabled(checked)
    }

    private fun onPreferenceToggled(button: CompoundButton, checked: Boolean) {
        prefs.shouldTransposeMidiInput = checked
    }

    private fun onMidiInputChanged(button: CompoundButton, checked: Boolean) {
        midiViewModel.setVelocityEnabled(checked)
    }

    /**
     * The choice is stored first, and then the permission may be checked. On API 33 and later,
     * turning the switch on without POST_NOTIFICATIONS granted opens a dialog. Turning it off, or
     * having the permission already, shows nothing.
     */
    private fun onNotificationToggled(button: CompoundButton, checked: Boolean) {
        midiViewModel.setKeepDeviceActive(checked)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // If the fragment is detached, context is null and no dialog is shown, even though the
            // value was already stored.
            context?.also { context ->
                if (checked && context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder(context)
                        .setTitle(getString(R.string.fQ))
                        .setMessage(getString(R.string.hc))
                        .setPositiveButton(R.string.fM) { di, i ->
                            requestNotificationPermission(
                                context,
                                di,
                                i
                            )
                        }
                        .setNegativeButton(getString(R.string.cL)) { di, i ->
                            onNotificationDialogDismissed(
                                di,
                                i
                            )
                        }
                        .create()
                        .show()
                }
            }
        }
    }

    /**
     * Asks for POST_NOTIFICATIONS through Dexter. Neither outcome changes the stored keep-active
     * value or the switch, so the setting stays on whether the user grants or denies.
     */
    private fun requestNotificationPermission(context: Context, di: DialogInterface, i: Int) {
        Dexter.withContext(context)
            .withPermission(Manifest.permission.POST_NOTIFICATIONS)
            .withListener(object : BasePermissionListener() {
                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    super.onPermissionDenied(response)
                }

                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                }
            })
            .check()
    }

    /**
     * Turns the setting off. Setting isChecked to false runs onNotificationToggled again with
     * checked false, which stores false a second time and shows no dialog.
     */
    private fun onNotificationDialogDismissed(di: DialogInterface, i: Int) {
        midiViewModel.setKeepDeviceActive(false)
        binding.settingFive.isChecked = false
    }

    private fun onAutoConnectToggled(button: CompoundButton, checked: Boolean) {
        prefs.setAutoSustainEnabledForMidi(!checked)
    }

    private fun onThruToggled(button: CompoundButton, checked: Boolean) {
        prefs.setMuteWhenMidiOut(checked)
    }

    /**
     * While a search runs, the progress indicator is visible. It is hidden on an error or when a
     * device is chosen. The chosen device itself comes back through onActivityResult with
     * REQUEST_SCAN_DEVICE.
     */
    private fun startDevicePairing(view: View) {
        CompanionPairing.Companion.startPairing(this, REQUEST_SCAN_DEVICE,
            object : CompanionPairing.PairingCallback() {
                override fun onSearchStarted() {
                    binding.progressOne.visibility = View.VISIBLE
                }

                override fun onError(errorMessage: CharSequence?) {
                    try {
                        binding.progressOne.visibility = View.GONE

                        // The toast needs an attached context. With one, a non-null message is
                        // added after the placeholder string, and a null message falls back to the
                        // generic BLE scan error text.
                        context?.also { context ->
                            if (errorMessage != null) {
                                ViewUtils.showToast(
                                    context,
                                    context.getString(R.string.fC) + ": $errorMessage"
                                )
                            } else {
                                ViewUtils.showToast(
                                    context,
                                    context.getString(R.string.scan_ble_error)
                                )
                            }
                        }
                    } catch (ex: Exception) {
                    }
                }

                override fun onDeviceSelected() {
                    binding.progressOne.visibility = View.GONE
                }
            })
    }

    private fun onRefreshClick(view: View) {
        midiViewModel.restartLegacyDevices()
    }

    /**
     * Opens a separate activity for MIDI adjustments, started from the fragment's context.
     */
    private fun openMidiAdjustmentSettings(view: View) {
        val intent = Intent(context, MidiAdjustmentSettingsActivity::class.java)
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the notification request code is handled here. A result for it starts pairing again
        // by clicking the pairing row in code, and any other code is ignored.
        when (requestCode) {
            REQUEST_NOTIFICATION_PERMISSION -> {
                binding.layoutTwo.callOnClick()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // If the user agrees to turn Bluetooth on, pairing restarts through the same row click. A
        // refusal does nothing.
        if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            if (resultCode == Activity.RESULT_OK) {
                binding.layoutTwo.callOnClick()
            }
        } else if (requestCode == REQUEST_SCAN_DEVICE && resultCode == Activity.RESULT_OK) {
            // The companion pairing flow returns the chosen device as a ScanResult under this
            // extra key. Its BluetoothDevice is wrapped and connected, with true passed as the
            // second argument.
            val device = data?.getParcelableExtra<ScanResult>("android.companion.extra.DEVICE")
            if (device != null) {
                midiViewModel.connectDevice(
                    BluetoothMidiDevice(device.device),
                    true
                )
            }

            // Returning here keeps a handled scan result away from super. A scan result that isn't
            // RESULT_OK, and every other code, falls through to super.
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    // Receives device clicks from both device lists
    inner class DeviceListCallbacks {
        fun onDeviceSelected(device: MidiDeviceEntry<*>) {
            navViewModel.onChannelClicked(device)
        }
    }

    companion object {
        /**
         * The three codes differ from each other, so onActivityResult and
         * onRequestPermissionsResult can tell their results apart.
         */
        private val REQUEST_SCAN_DEVICE = 500
        private val REQUEST_ENABLE_BLUETOOTH = 501
        private val REQUEST_NOTIFICATION_PERMISSION = 502
    }
}
