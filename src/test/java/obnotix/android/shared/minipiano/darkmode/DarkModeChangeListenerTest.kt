/*
 * Tests the handler behind the dark-mode dialog, built from the Koin graph that the test
 * application has already started. For each theme choice it checks that the handler stores the
 * choice, sets the matching night mode on the UiModeManager and closes the dialog. It then checks
 * that the main piano screen draws the matching key image after a configuration change. A second
 * test checks that closing without a choice leaves the stored theme unchanged.
 */
package obnotix.android.shared.minipiano.darkmode

import android.app.Application
import android.app.UiModeManager
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import obnotix.android.shared.DarkModeThemeOption
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.visualpiano.implementations.PianoInstances
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano
import obnotix.apollo.base.Note
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.GlobalContext.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The dark-mode dialog's choice, handled as the dialog wires it from the app's Koin module. */
@RunWith(RobolectricTestRunner::class)
class DarkModeChangeListenerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Koin is already running here because the application starts it; tearDown stops it so the
     * next test's application can start it again.
     */
    private val koin = GlobalContext.get()
    private val preferences = koin.get<AppPreferences>()
    private val visible = mutableStateOf(true)
    private var dismissed = 0
    /**
     * The dismiss callback only counts its calls, and visible is the dialog's open flag, so the
     * tests can see both closing effects.
     */
    private val listener = DarkModeChangeListener(
        mutableStateOf(preferences.darkModePreference), koin.get(), { dismissed++ }, visible,
        preferences, koin.get(), koin.get(), koin.get(), app,
    )

    @After
    fun tearDown() = stopKoin()

    @Test
    fun eachChoiceIsSavedAppliedAndDrawnOnTheMainScreenAfterTheConfigurationChange() {
        // The screen is built once, so all three choices are applied to the same activity through
        // configuration changes.
        val screen = Robolectric.buildActivity(PianoFragmentActivity::class.java).setup()
        // Auto follows a light system; the image is the unpressed A's of the choice's key set.
        for ((choice, nightMode, image) in listOf(
            Triple(DarkModeThemeOption.Dark, UiModeManager.MODE_NIGHT_YES, R.drawable.M),
            Triple(DarkModeThemeOption.Auto, UiModeManager.MODE_NIGHT_AUTO, R.drawable.keyalt_a),
            Triple(DarkModeThemeOption.Light, UiModeManager.MODE_NIGHT_NO, R.drawable.keyalt_a),
        )) {
            listener.onThemeOptionChanged(choice)
            assertEquals(choice, preferences.darkModePreference)
            // The shadow records the night mode the handler last passed to UiModeManager.
            assertEquals(nightMode, shadowOf(app.getSystemService(UiModeManager::class.java)).applicationNightMode)

            // Robolectric does not apply the night mode to resources by itself, so the qualifier
            // is switched to match the choice before the configuration change.
            RuntimeEnvironment.setQualifiers(if (choice == DarkModeThemeOption.Dark) "+night" else "+notnight")
            screen.configurationChange()
            // Runs the work that the configuration change posted to the main looper, so the
            // recreated piano is laid out before it is read.
            shadowOf(Looper.getMainLooper()).idle()
            val piano = screen.get().supportFragmentManager.findFragmentById(R.id.ap)!!.requireView().findViewById<TouchPiano>(R.id.aP)
            val key = piano.getKeyAtIndex(Note.parse("A4").midi)
            // createdFromResId tells which drawable the key's bitmap was decoded from. Passing
            // choice.name as the message names the failing choice.
            assertEquals(choice.name, image, shadowOf(PianoInstances.primaryKeys.getBitmap(key)).createdFromResId)
        }
        assertFalse(visible.value)
        // Three choices were applied, and each one closed the dialog once.
        assertEquals(3, dismissed)
        screen.destroy()
    }

    @Test
    fun closingKeepsTheStoredTheme() {
        val before = preferences.darkModePreference
        // onThemeChanged passes no choice, so only the closing effects are expected.
        listener.onThemeChanged()

        assertEquals(before, preferences.darkModePreference)
        assertFalse(visible.value)
        assertTrue(dismissed == 1)
    }
}
