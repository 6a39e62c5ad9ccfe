/*
 * Checks that dismissing a popup trigger is stored. Koin is given AppPreferences over a "popups"
 * SharedPreferences file, plus AppAge, before the trigger is queried. After two dismissals,
 * shouldShow and the first value of shouldShowFlow are both false. A new AppPreferences over the
 * same file then reads the trigger's priority back exactly once.
 */
package obnotix.android.shared.minipiano.popups

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import obnotix.android.shared.minipiano.AppEnvironment
import obnotix.android.shared.minipiano.midi.device.DeviceStateHolder
import obnotix.android.shared.minipiano.preferences.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext.stopKoin
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PopupTriggerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val storage = app.getSharedPreferences("popups", Context.MODE_PRIVATE)

    @After
    fun tearDown() = stopKoin()

    @Test
    fun dismissedTooltipStaysDismissed() {
        startKoin {
            modules(module {
                single { AppPreferences(app, storage, DeviceStateHolder(), AppEnvironment(app)) }
                single { AppAge(app) }
            })
        }
        val popup = PopupTrigger.VolumeScreenSettingsPopup
        // Nothing has been dismissed in this storage yet, so the popup shows.
        assertTrue(popup.shouldShow())

        popup.dismiss()
        // The second dismissal must not add a duplicate entry, as the single-element list below
        // checks.
        popup.dismiss()

        assertFalse(popup.shouldShow())
        assertFalse(runBlocking { popup.shouldShowFlow().first() })
        // Stored once under the trigger's priority, read back by a fresh preferences object.
        assertEquals(listOf(popup.priority), AppPreferences(app, storage, DeviceStateHolder(), AppEnvironment(app)).dismissedTooltipsPref.currentValue)
    }
}
