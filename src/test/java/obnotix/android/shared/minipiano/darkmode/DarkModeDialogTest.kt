package obnotix.android.shared.minipiano.darkmode

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import obnotix.android.shared.DarkModeThemeOption
import obnotix.android.shared.minipiano.preferences.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The dark-mode dialog as the General tab opens it: it shows, and a choice is saved and closes it. */
@RunWith(RobolectricTestRunner::class)
class DarkModeDialogTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val host = Robolectric.buildActivity(AppCompatActivity::class.java)

    @After
    fun tearDown() {
        host.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        GlobalContext.stopKoin()
    }

    @Test
    fun dialogShowsAndSavesTheChoice() {
        // The clock is driven by hand: left to advance on its own, Compose under Robolectric never
        // reported idle once another Compose test had run in the same JVM.
        compose.mainClock.autoAdvance = false
        var dismissed = 0
        host.setup().get()
            .setContent { DarkModeDialog(isOpened = true, onDismiss = { dismissed++ }) }
        compose.mainClock.advanceTimeBy(1000)

        compose.onNodeWithText("Choose how the app looks").assertExists()
        compose.onNodeWithText("Dark").performClick()
        compose.mainClock.advanceTimeBy(1000)

        assertEquals(DarkModeThemeOption.Dark, GlobalContext.get().get<AppPreferences>().darkModePreference)
        assertEquals(1, dismissed)
    }
}
