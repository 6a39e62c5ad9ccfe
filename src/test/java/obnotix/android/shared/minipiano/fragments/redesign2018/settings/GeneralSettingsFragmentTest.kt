package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import obnotix.android.shared.minipiano.about.AboutActivity
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.minipiano.preferences.ScreenOrientation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The General tab: each row changes its preference or opens its dialog or screen. */
@RunWith(RobolectricTestRunner::class)
class GeneralSettingsFragmentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = GlobalContext.stopKoin()

    private val preferences get() = GlobalContext.get().get<AppPreferences>()

    private fun open(): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, GeneralSettingsFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun click(row: String) = compose.onNodeWithText(row).performScrollTo().performClick()

    @Test
    fun switchRowsFlipTheirPreferences() {
        open()
        val keepScreenOn = preferences.isKeepScreenOn
        val hideSeasonal = preferences.isHideSeasonalSongs

        click("Keep the screen on")
        click("Hide out-of-season songs")

        assertEquals(!keepScreenOn, preferences.isKeepScreenOn)
        assertEquals(!hideSeasonal, preferences.isHideSeasonalSongs)
    }

    @Test
    fun orientationRowOpensItsDialogAndSavesThePick() {
        open()
        click("Screen orientation")
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val pick = ScreenOrientation.entries.first { it != preferences.forcedOrientation }
        dialog.listView.performItemClick(null, ScreenOrientation.entries.indexOf(pick), 0)

        assertEquals(pick, preferences.forcedOrientation)
    }

    @Test
    fun themeRowOpensTheDarkModeDialog() {
        open()
        click("Theme")
        compose.waitForIdle()

        compose.onNodeWithText("Choose how the app looks").assertExists()
    }

    @Test
    fun volumeRowOpensTheVolumeDialog() {
        open()
        click("Volume")
        compose.waitForIdle()

        compose.onNodeWithText("Metronome").assertExists()
    }

    @Test
    fun aboutRowOpensTheAboutScreen() {
        val activity = open()
        click("About")
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(activity).nextStartedActivity
        assertNotEquals(null, started)
        assertEquals(AboutActivity::class.java.name, started.component!!.className)
    }
}
