/*
 * Base activity that prepares shared app services and applies display preferences. On creation it
 * starts Koin, analytics and the application hook before the framework's onCreate, then registers
 * orientation observation and styles the status bar from the full-screen preference. On every
 * resume it reads preferences through Koin again, restyles the status bar, reloads general and
 * label settings and sets or clears keep-screen-on, so changes made while the activity was in the
 * background take effect when it returns.
 */
package obnotix.android.shared.minipiano

import android.content.Context
import android.os.Bundle
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import androidx.appcompat.app.AppCompatActivity
import org.koin.java.KoinJavaComponent
import obnotix.android.shared.minipiano.di.KoinStarter
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.GeneralSettingsFragment
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.LabelSettingsFragment
import obnotix.android.shared.minipiano.helper.OrientationHelper
import obnotix.android.shared.minipiano.helper.ViewUtils
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.minipiano.splashscreen.SplashScreenActivity

open class MiniPianoActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs ahead of super.onCreate so that every KoinJavaComponent.get below and in onResume
        // can resolve; an already running Koin is reused rather than started twice.
        KoinStarter.instance.getOrStartKoin(this@MiniPianoActivity)
        SplashScreenActivity.initAnalytics(this)
        MiniPianoApp.attachApplication(application)

        super.onCreate(savedInstanceState)
        // Resolved only after super.onCreate, so the helper observes an activity that has been
        // fully created.
        KoinJavaComponent.get<OrientationHelper>(OrientationHelper::class.java).observeOrientation(this)

        val fullscreen = KoinJavaComponent.get<AppPreferences>(AppPreferences::class.java).isFullScreen
        window?.also { window ->
            ViewUtils.applyStatusBarStyle(window, false, fullscreen)
        }
    }

    override fun onResume() {
        super.onResume()

        val fullscreen = KoinJavaComponent.get<AppPreferences>(AppPreferences::class.java).isFullScreen
        window?.also { window ->
            ViewUtils.applyStatusBarStyle(window, false, fullscreen)
        }

        GeneralSettingsFragment.loadPreferences()
        LabelSettingsFragment.Companion.applyPianoSettings()

        // Both branches are needed: the flag stays on the window between resumes, so it has to be
        // cleared explicitly after the preference is turned off.
        if (KoinJavaComponent.get<AppPreferences>(AppPreferences::class.java).isKeepScreenOn)
            window.addFlags(FLAG_KEEP_SCREEN_ON)
        else
            window.clearFlags(FLAG_KEEP_SCREEN_ON)
    }

    companion object {

    }

}
