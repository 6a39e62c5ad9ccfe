/*
 * Tests the volume dialog's state holder without any UI, taking it, the preferences and the system
 * AudioManager from the Koin graph the application started. The fields are read when JUnit builds
 * each test instance, so Koin must already be running by then. Stopping it after each test lets
 * the next application start build a fresh graph.
 */
package obnotix.android.shared.minipiano.volume

import android.content.Context
import android.media.AudioManager
import androidx.test.core.app.ApplicationProvider
import obnotix.android.shared.minipiano.preferences.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.GlobalContext.stopKoin
import org.robolectric.RobolectricTestRunner

/** The volume dialog's logic as the app's Koin module builds it. */
@RunWith(RobolectricTestRunner::class)
class VolumeMonitorTest {
    private val koin = GlobalContext.get()
    private val monitor = koin.get<VolumeMonitor>()
    private val preferences = koin.get<AppPreferences>()
    private val audio = ApplicationProvider.getApplicationContext<Context>().getSystemService(AudioManager::class.java)

    @After
    fun tearDown() = stopKoin()

    @Test
    fun sliderChangesReachThePreferencesAndResetRestoresThem() {
        // App and metronome values are cut to whole numbers, 150.9 to 150, while the system value
        // 7.6 ends as stream level 8.
        monitor.onVolumeChanged(VolumeType.App, 150.9f)
        monitor.onVolumeChanged(VolumeType.Metronome, 40f)
        monitor.onVolumeChanged(VolumeType.System, 7.6f)
        monitor.onMute()

        assertEquals(150, preferences.appVolumePref.currentValue)
        assertEquals(40, preferences.metronomeVolumePref.currentValue)
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertTrue(preferences.manuallyMutedPref.currentValue)
        assertTrue(monitor.state.value.muted)

        // The dialog's reset button.
        monitor.onStart()

        assertEquals(100, preferences.appVolumePref.currentValue)
        assertEquals(100, preferences.metronomeVolumePref.currentValue)
        assertFalse(preferences.manuallyMutedPref.currentValue)
        // The reset leaves the system stream at level 8.
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun systemSliderTicksLeaveOneStepPerVolumeLevel() {
        val system = monitor.state.value.items.first { it.type == VolumeType.System }
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), system.max)
        // max − 1 inner stops, plus the two ends, give one stop per whole volume level between
        // them.
        assertEquals(system.max - 1, system.steps)
    }

    @Test
    fun volumeButtonsShowThePinnedDialogOnlyWhileTheOptionIsOn() {
        // The dialog's "show on volume buttons" option.
        monitor.onReset()
        assertFalse(preferences.volumeDialogPref.currentValue)
        monitor.show(fromButtonInteraction = true)
        // With the option off, a show triggered by the volume buttons leaves the dialog hidden.
        assertFalse(monitor.state.value.show)

        // A second onReset turns the option back on, so onReset flips it rather than only clearing
        // it.
        monitor.onReset()
        monitor.show(fromButtonInteraction = true)
        assertTrue(monitor.state.value.show)
        assertTrue(monitor.state.value.showCloseButton)
    }
}
