/*
 * Polls the audio output devices every five seconds on an IO coroutine. The first time a Bluetooth
 * A2DP or BLE output is seen while the warning preference is set, it clears that preference and
 * shows a one-time warning dialog on the main thread. The running flag stops a second start from
 * looping until resetRunning clears it.
 */
package obnotix.android.shared.minipiano.helper

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity
import obnotix.android.shared.minipiano.preferences.AppPreferences

class AudioRouteMonitor(
    private val activity: PianoFragmentActivity
) : KoinComponent {

    private val audioManager =
        activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val preferences: AppPreferences by inject()
    private var running = false

    /**
     * Returns the launched job so the caller can cancel it; the coroutine runs in its own new IO
     * scope, not the activity's.
     */
    fun startMonitoring(): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            // Prevent duplicate coroutines
            if (running) return@launch
            running = true

            // The loop ends once running is cleared or the warning preference is off, which
            // showFirstRunDialog causes, so polling stops after the first warning.
            while (running && preferences.isShowBluetoothWarning) {
                val isBluetoothConnected = audioManager.getDevices(
                    AudioManager.GET_DEVICES_OUTPUTS
                ).any {
                    it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                            it.type == AudioDeviceInfo.TYPE_BLE_HEADSET ||
                            it.type == AudioDeviceInfo.TYPE_BLE_SPEAKER
                }

                if (isBluetoothConnected) {
                    showFirstRunDialog()
                }

                // A newly connected headset can take up to 5000 ms to be noticed.
                delay(5000)
            }
        }
    }

    /**
     * Only lets the loop exit at its next check and lets a later startMonitoring run again; it
     * does not cancel a job waiting in delay.
     */
    fun resetRunning() {
        running = false
    }

    private suspend fun showFirstRunDialog() {
        // Rechecks the flag and clears it before switching threads, so the dialog appears once
        // even if polling continues meanwhile.
        if (preferences.isShowBluetoothWarning) {
            preferences.clearBluetoothWarning()

            // Building and showing the dialog needs the main thread, while this is called from
            // Dispatchers.IO.
            withContext(Dispatchers.Main) {
                androidx.appcompat.app.AlertDialog.Builder(activity)
                    .setTitle(R.string.bluetooth_warning_title)
                    .setMessage(R.string.bluetooth_warning)
                    .setPositiveButton(R.string.i_understand, null)
                    .create()
                    .show()
            }
        }
    }
}
