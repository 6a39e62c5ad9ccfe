/*
 * Checks that PianoModeViewModel's lock modes and the stored locks move together. A new model
 * starts in DisabledMode. toggleSplitMode sets only the scroll lock, toggleEnabledMode then sets
 * both locks, and a further toggleSplitMode clears both. The test reads the same AppPreferences
 * that startPianoKoin registers, so it sees each change the model writes.
 */
package obnotix.android.shared.minipiano.fragments

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.visualpiano.startPianoKoin
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PianoModeViewModelTest {
    /**
     * Koin is started in the property initialiser, so it is running before each test body builds
     * its model.
     */
    private val prefs: AppPreferences = startPianoKoin(ApplicationProvider.getApplicationContext()).get()

    /**
     * Every test instance starts Koin in its initialiser, so it has to be stopped after each test.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun tapLocksTheSplitAndLongPressLocksAll() {
        val model = PianoModeViewModel()
        assertTrue(model.mode.value is PianoModeViewModel.PianoMode.DisabledMode)

        model.toggleSplitMode()
        assertTrue(model.mode.value is PianoModeViewModel.PianoMode.SplitMode)
        assertTrue(prefs.isScrollLock && !prefs.isInterfaceLock)

        model.toggleEnabledMode()
        assertTrue(model.mode.value is PianoModeViewModel.PianoMode.EnabledMode)
        assertTrue(prefs.isScrollLock && prefs.isInterfaceLock)

        // A tap while locked unlocks both, and a new model starts from the saved state.
        model.toggleSplitMode()
        assertTrue(model.mode.value is PianoModeViewModel.PianoMode.DisabledMode)
        assertFalse(prefs.isScrollLock || prefs.isInterfaceLock)
        prefs.isInterfaceLock = true
        // Setting only the interface lock is enough for a new model to start in EnabledMode. The
        // start mode is read from the stored locks, not carried over from the old model.
        assertTrue(PianoModeViewModel().mode.value is PianoModeViewModel.PianoMode.EnabledMode)
    }
}
