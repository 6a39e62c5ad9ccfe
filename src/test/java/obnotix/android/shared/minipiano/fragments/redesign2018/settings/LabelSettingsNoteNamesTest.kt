package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.util.Locale
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.visualpiano.Config
import obnotix.apollo.base.LocalizedOption
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config as RobolectricConfig

/** The Keys tab's note-naming list (Compose). */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(qualifiers = "w800dp-h3000dp")
class LabelSettingsNoteNamesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val host = Robolectric.buildActivity(AppCompatActivity::class.java)

    @After
    fun tearDown() {
        host.destroy()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        GlobalContext.stopKoin()
    }

    @Test
    fun noteNamingListPicksTheLabelOption() {
        // The clock is driven by hand: left to advance on its own, Compose under Robolectric never
        // reported idle once another Compose test had run in the same JVM.
        compose.mainClock.autoAdvance = false
        openKeysTab(host)
        compose.mainClock.advanceTimeBy(1000)
        compose.onNodeWithText(Locale("DE").getDisplayLanguage(Locale.getDefault())).performClick()
        compose.mainClock.advanceTimeBy(1000)
        assertEquals(LocalizedOption.GERMAN, GlobalContext.get().get<AppPreferences>().labelOption)
        assertEquals(LocalizedOption.GERMAN, Config.locale)
    }
}
