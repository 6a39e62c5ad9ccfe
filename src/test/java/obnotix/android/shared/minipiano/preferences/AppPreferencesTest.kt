/*
 * Checks AppPreferences over the Koin setup from startPreferencesKoin. A write shows at once in
 * its valueFlow and is read back by a new AppPreferences. A bounded preference ignores
 * out-of-range values. isMuted follows the current MIDI device's direction, isMuteWhenMidiOut and
 * manual muting. Mute changes arrive asynchronously, so awaitMuted polls for up to five seconds
 * before asserting.
 */
package obnotix.android.shared.minipiano.preferences

import androidx.test.core.app.ApplicationProvider
import obnotix.android.shared.minipiano.midi.device.DeviceStateHolder
import obnotix.android.shared.minipiano.midi2.MidiDeviceEntry
import obnotix.android.shared.minipiano.midi2.PortDirection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppPreferencesTest {
    private val koin = startPreferencesKoin(ApplicationProvider.getApplicationContext())
    private val preferences = koin.get<AppPreferences>()

    @After
    fun tearDown() = stopKoin()

    /**
     * Builds an entry with fixed names where only the direction and its ordinal vary.
     */
    private fun device(direction: PortDirection) =
        object : MidiDeviceEntry<Any?>("Keys", "Maker", "Keys", direction.ordinal, null, direction) {}

    private fun awaitMuted(expected: Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (preferences.isMuted != expected && System.currentTimeMillis() < until) Thread.sleep(10)
        assertEquals(expected, preferences.isMuted)
    }

    @Test
    fun writtenPreferenceIsReadBackThroughItsStateFlow() {
        val flow = preferences.fullScreenPref.valueFlow
        assertTrue(flow.value)
        preferences.isFullScreen = false
        assertFalse(flow.value)
        // The SharedPreferences and AppEnvironment come from Koin, so the new object reads the
        // same "test" file.
        val reread = AppPreferences(preferences.context, koin.get(), DeviceStateHolder(), koin.get())
        assertFalse(reread.isFullScreen)
    }

    @Test
    fun boundedPreferenceIgnoresValuesOutOfRange() {
        // 150 is accepted. 250 is dropped, leaving both the stored value and the flow at 150.
        preferences.appVolumePref.setValue(150)
        preferences.appVolumePref.setValue(250)
        assertEquals(150, preferences.appVolume)
        assertEquals(150, preferences.appVolumePref.valueFlow.value)
    }

    @Test
    fun midiOutDeviceMutesWhenMuteWhenMidiOutIsOn() {
        val holder = koin.get<DeviceStateHolder>()
        awaitMuted(false)
        holder.current = device(PortDirection.IN)
        // This pause gives any mute caused by the IN device time to appear before the check.
        Thread.sleep(100)
        awaitMuted(false)
        holder.current = device(PortDirection.OUT)
        awaitMuted(true)
        preferences.isMuteWhenMidiOut = false
        awaitMuted(false)
        // A manual mute mutes even with isMuteWhenMidiOut off.
        preferences.manuallyMutedPref.setValue(true)
        awaitMuted(true)
    }
}
