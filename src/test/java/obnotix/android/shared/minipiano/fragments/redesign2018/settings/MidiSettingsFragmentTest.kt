/*
 * Drives the MIDI settings fragment inside a plain activity, against Koin's MidiDeviceManager and
 * DeviceStateHolder. One test follows the keep-device-active switch through its notification
 * prompt. The other plants a USB keyboard in Robolectric's UsbManager, starts the foreground
 * service and refreshes, then expects the keyboard's two ports to be listed and the IN port to
 * connect on click. Both tests add the fragment with commitNow after setup so its views exist at
 * once, and they idle the main looper or the Compose clock before checking results.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import obnotix.android.shared.minipiano.HostRule
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.devicemanager.MidiDeviceManager
import obnotix.android.shared.minipiano.midi.device.DeviceStateHolder
import obnotix.android.shared.minipiano.midi2.PortDirection
import obnotix.android.shared.minipiano.service.MidiForegroundService
import obnotix.android.shared.minipiano.visualisation.SwitchableSettingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The MIDI tab lists the devices the host offers by direction, and a click on one connects it. */
@RunWith(RobolectricTestRunner::class)
class MidiSettingsFragmentTest {
    @get:Rule
    val screen = HostRule(AppCompatActivity::class.java, withCompose = true)

    /** The host's part: a class-compliant USB keyboard with a MIDI IN and a MIDI OUT endpoint. */
    private fun plugInKeyboard(app: Application) {
        // One interface holds both endpoints, and the fragment is expected to list one IN and one
        // OUT port from it.
        val midi = UsbInterface(0, 0, "MIDI", 1, 3, 0).apply { setEndpoints(arrayOf(UsbEndpoint(0x81, 2, 64, 0), UsbEndpoint(0x02, 2, 64, 0))) }
        val configuration = UsbConfiguration(1, "", 0, 0).apply { setInterfaces(arrayOf(midi)) }
        val device = UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "Maker", "Keys", "1.0", arrayOf(configuration), "1", false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() { override fun getSerial(packageName: String?) = "1" })
        // Registered on the shadow UsbManager, so a later driver scan finds it as an attached
        // device.
        shadowOf(app.getSystemService(Context.USB_SERVICE) as UsbManager).addOrUpdateUsbDevice(device, false)
    }

    @Test
    fun keepActiveAsksForNotificationsOnlyWhenSwitchedOnAndARefusalSwitchesItOff() {
        val activity = screen.host.setup().get()
        val manager = GlobalContext.get().get<MidiDeviceManager>()
        // Switched on before the fragment exists, so the assertNull below shows that a setting
        // already on raises no prompt when the tab opens.
        manager.setKeepDeviceActive(true)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MidiSettingsFragment()).commitNow()
        assertNull(ShadowDialog.getLatestDialog())

        val keep = activity.findViewById<SwitchableSettingView>(R.id.cf)
        keep.performClick()
        // The first click turns the switch off and the second turns it back on. The latest dialog
        // is then the prompt for switching on, and its negative button refuses it.
        keep.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A refusal must clear both the view's checked state and the manager's stored setting.
        assertFalse(keep.isChecked || manager.isKeepDeviceActive())
    }

    @Test
    fun devicesAreListedAndAClickConnectsOne() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Autoconnect is off, so nothing connects by itself and holder.current stays null until a
        // row is clicked.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("midi_autoconnect", false).commit()
        plugInKeyboard(app)
        val activity = screen.host.setup().get()
        // What the piano screen does when it comes to the front: the scanning handlers start.
        MidiForegroundService.start(activity, MidiDeviceManager.RunMode.Foreground)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MidiSettingsFragment()).commitNow()
        // The refresh row (re)starts the USB driver, which finds the keyboard.
        activity.findViewById<View>(R.id.aH).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        screen.compose.mainClock.advanceTimeBy(1000)

        val holder = GlobalContext.get().get<DeviceStateHolder>()
        val manager = GlobalContext.get().get<MidiDeviceManager>()
        // single fails unless the scan produced exactly one IN port.
        val input = manager.devicesFlow.value.single { it.direction == PortDirection.IN }
        // The keyboard's IN and OUT ports, one in each column: IN first.
        val rows = screen.compose.onAllNodesWithText(input.deviceName)
        rows.assertCountEquals(2)
        assertNull(holder.current)

        rows[0].performClick()
        screen.compose.mainClock.advanceTimeBy(1000)
        val until = System.currentTimeMillis() + 5000
        // Polls real time for up to five seconds without idling the main looper, so the connection
        // is expected to finish on another thread.
        while (holder.current != input && System.currentTimeMillis() < until) Thread.sleep(10)
        assertEquals(input, holder.current)
    }
}
