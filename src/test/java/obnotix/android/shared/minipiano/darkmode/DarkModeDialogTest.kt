package obnotix.android.shared.minipiano.darkmode

import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import obnotix.android.shared.DarkModeThemeOption
import obnotix.android.shared.minipiano.HostRule
import obnotix.android.shared.minipiano.preferences.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The dark-mode dialog as the General tab opens it: it shows, and a choice is saved and closes it. */
@RunWith(RobolectricTestRunner::class)
class DarkModeDialogTest {
    @get:Rule
    val screen = HostRule(AppCompatActivity::class.java, withCompose = true)

    @Test
    fun dialogShowsAndSavesTheChoice() {
        var dismissed = 0
        screen.host.setup().get()
            .setContent { DarkModeDialog(isOpened = true, onDismiss = { dismissed++ }) }
        screen.compose.mainClock.advanceTimeBy(1000)

        // A tap on the title, off the options, leaves the dialog open.
        screen.compose.onNodeWithText("Choose how the app looks", useUnmergedTree = true).performClick()
        screen.compose.mainClock.advanceTimeBy(1000)
        assertEquals(0, dismissed)
        screen.compose.onNodeWithText("Dark").performClick()
        screen.compose.mainClock.advanceTimeBy(1000)

        assertEquals(DarkModeThemeOption.Dark, GlobalContext.get().get<AppPreferences>().darkModePreference)
        assertEquals(1, dismissed)
    }
}
