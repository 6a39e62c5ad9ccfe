/*
 * Checks the Keys tab's note-naming list in Compose. After the tab is opened and the clock is
 * advanced so the list composes, a click on the German entry must store GERMAN in both
 * AppPreferences.labelOption and Config.locale.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.util.Locale
import obnotix.android.shared.minipiano.HostRule
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.visualpiano.Config
import obnotix.apollo.base.LocalizedOption
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config as RobolectricConfig

/** The Keys tab's note-naming list (Compose). */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(qualifiers = "w800dp-h3000dp")
class LabelSettingsNoteNamesTest {
    @get:Rule
    val screen = HostRule(AppCompatActivity::class.java, withCompose = true)

    @Test
    fun noteNamingListPicksTheLabelOption() {
        openKeysTab(screen.host)
        screen.compose.mainClock.advanceTimeBy(1000)
        // The entry is found by the language's display name in the default locale, so the test
        // matches the text the list shows on whatever machine runs it.
        screen.compose.onNodeWithText(Locale("DE").getDisplayLanguage(Locale.getDefault())).performClick()
        screen.compose.mainClock.advanceTimeBy(1000)
        assertEquals(LocalizedOption.GERMAN, GlobalContext.get().get<AppPreferences>().labelOption)
        assertEquals(LocalizedOption.GERMAN, Config.locale)
    }
}
