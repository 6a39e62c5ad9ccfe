package obnotix.android.shared.minipiano.volume

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import nl.obnotix.android.shared.miditools.SoundTestKoin
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.GeneralSettingsFragment
import obnotix.android.shared.minipiano.preferences.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pelrofen.PelroFenManager

/** The volume dialog as the General tab's row opens it: the app slider and reset reach the preference and the engine. */
@RunWith(RobolectricTestRunner::class)
class VolumeDialogFromSettingsTest {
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
    fun rowOpensTheDialogWhoseAppSliderReachesPreferenceAndEngine() {
        // The clock is driven by hand, as in the other Compose tests.
        compose.mainClock.autoAdvance = false
        val activity = host.setup().get()
        PelroFenManager.getOrCreateSampler(activity)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, GeneralSettingsFragment()).commitNow()
        compose.mainClock.advanceTimeBy(1000)

        compose.onNodeWithText(activity.getString(R.string.hC)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        compose.mainClock.advanceTimeBy(1000)
        // System, app and metronome sliders, in that order.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[1]
            .performSemanticsAction(SemanticsActions.SetProgress) { it(150f) }
        compose.mainClock.advanceTimeBy(1000)

        assertEquals(150, GlobalContext.get().get<AppPreferences>().appVolumePref.currentValue)
        assertTrue(SoundTestKoin.stats(), SoundTestKoin.stats().contains("volume=1.50"))
        compose.onNodeWithText("150%").assertExists()

        compose.onNodeWithText(activity.getString(R.string.go)).performClick()
        compose.mainClock.advanceTimeBy(1000)
        assertTrue(SoundTestKoin.stats(), SoundTestKoin.stats().contains("volume=1.00"))
    }
}
