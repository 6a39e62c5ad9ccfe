package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.content.pm.ActivityInfo
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import obnotix.android.minipiano.upgrade.UpgradeDialog
import obnotix.android.shared.minipiano.HostRule
import obnotix.android.shared.minipiano.about.AboutActivity
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity
import obnotix.android.shared.minipiano.fragments.feedback.FeedbackActivity
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.GeneralSettingsItem
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.viewmodel.SettingsViewModel
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.minipiano.preferences.ScreenOrientation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The General tab, opened through the settings screen's tab bar: its rows, as the screen hands them
 * to its view model, change their preferences and open their dialogs and screens through the fragment.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
class GeneralSettingsFragmentTest {
    @get:Rule
    val screen = HostRule(PianoSettingsActivity::class.java)

    @Test
    fun rowsChangeTheirPreferencesAndOpenTheirDialogsAndScreens() {
        val main = Robolectric.buildActivity(PianoFragmentActivity::class.java).setup()
        val activity = screen.host.setup().get()
        val fragment = activity.openTab(5) as GeneralSettingsFragment
        // The fragment's own view model, the one its rows report to.
        val viewModel = ViewModelProvider(fragment.viewModelStore, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = throw AssertionError("not the fragment's")
        })[SettingsViewModel::class.java]
        val preferences = GlobalContext.get().get<AppPreferences>()
        val items = viewModel.state.value.items
        // The rows the Lite build shows: no China rows, remove ads and the theme row first, About last.
        assertTrue(items.first() == GeneralSettingsItem.RemoveAds && items.last() == GeneralSettingsItem.About)
        assertTrue(items.none { it == GeneralSettingsItem.ChinaPrivacyPolicy || it == GeneralSettingsItem.ChinaUserAgreement })

        val keepScreenOn = preferences.isKeepScreenOn
        viewModel.onAction(items.filterIsInstance<GeneralSettingsItem.KeepScreenOn>().single())
        assertEquals(!keepScreenOn, preferences.isKeepScreenOn)
        assertEquals(GeneralSettingsItem.KeepScreenOn(!keepScreenOn), viewModel.state.value.items.filterIsInstance<GeneralSettingsItem.KeepScreenOn>().single())

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, main.get().requestedOrientation)
        viewModel.onAction(items.filterIsInstance<GeneralSettingsItem.ForcedScreenOrientation>().single())
        shadowOf(Looper.getMainLooper()).idle()
        val pick = ScreenOrientation.entries.first { it != preferences.forcedOrientation }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, ScreenOrientation.entries.indexOf(pick), 0)
        assertEquals(pick, preferences.forcedOrientation)
        // The piano screen and the settings screen follow the pick (Landscape, from the default Landscape (sensor)).
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.get().requestedOrientation)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        main.destroy()
        // The feedback form keeps its own portrait on a phone.
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, feedback.get().requestedOrientation)
        feedback.destroy()

        viewModel.onAction(GeneralSettingsItem.RemoveAds)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("upgradeDialog") is UpgradeDialog)

        viewModel.onAction(GeneralSettingsItem.About)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
