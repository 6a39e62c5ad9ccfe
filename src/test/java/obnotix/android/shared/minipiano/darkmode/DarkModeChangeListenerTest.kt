package obnotix.android.shared.minipiano.darkmode

import android.app.Application
import android.app.UiModeManager
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import obnotix.android.shared.DarkModeThemeOption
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
import org.robolectric.Shadows.shadowOf

/** The dark-mode dialog's choice, handled as the dialog wires it from the app's Koin module. */
@RunWith(RobolectricTestRunner::class)
class DarkModeChangeListenerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val koin = GlobalContext.get()
    private val preferences = koin.get<AppPreferences>()
    private val visible = mutableStateOf(true)
    private var dismissed = 0
    private val listener = DarkModeChangeListener(
        mutableStateOf(preferences.darkModePreference), koin.get(), { dismissed++ }, visible,
        preferences, koin.get(), koin.get(), koin.get(), app,
    )

    @After
    fun tearDown() = stopKoin()

    @Test
    fun choosingDarkSavesItAndAppliesTheNightMode() {
        listener.onThemeOptionChanged(DarkModeThemeOption.Dark)

        assertEquals(DarkModeThemeOption.Dark, preferences.darkModePreference)
        assertEquals(UiModeManager.MODE_NIGHT_YES, shadowOf(app.getSystemService(UiModeManager::class.java)).applicationNightMode)
        assertFalse(visible.value)
        assertEquals(1, dismissed)
    }

    @Test
    fun closingKeepsTheStoredTheme() {
        val before = preferences.darkModePreference
        listener.onThemeChanged()

        assertEquals(before, preferences.darkModePreference)
        assertFalse(visible.value)
        assertTrue(dismissed == 1)
    }
}
