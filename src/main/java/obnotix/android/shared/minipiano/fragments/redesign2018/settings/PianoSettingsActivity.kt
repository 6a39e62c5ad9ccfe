/*
 * Hosts the settings tabs and keeps the window in step with user choices. While the activity
 * lives, it restyles the status bar each time the full-screen preference emits. It rebuilds itself
 * only when dark mode differs from the configuration captured in onCreate.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.content.res.Configuration
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.java.KoinJavaComponent
import obnotix.android.shared.minipiano.darkmode.ThemeChangeHandler
import obnotix.android.shared.minipiano.fragments.redesign2018.tab.TabBarFragment
import obnotix.android.shared.minipiano.fragments.redesign2018.tab.TabbedActivity
import obnotix.android.shared.minipiano.helper.ViewUtils
import obnotix.android.shared.minipiano.preferences.AppPreferences

class PianoSettingsActivity : TabbedActivity() {
    /**
     * Set in onCreate and never updated here, because recreate starts a new instance that captures
     * its own.
     */
    private lateinit var configuration: Configuration

    private val preferencesLazy: AppPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<AppPreferences>()
    }
    private val configCheckerLazy: ThemeChangeHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<ThemeChangeHandler>()
    }

    override fun createTabFragment(): TabBarFragment {
        return SettingsTabsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy is kept, so later comparisons are against a separate object instead of the live
        // resources configuration.
        configuration = Configuration(resources.configuration)

        // lifecycleScope cancels this collection when the activity is destroyed.
        lifecycleScope.launch {
            preferencesLazy
                .fullScreenPref
                .valueFlow
                .collectLatest {
                    // The flag is read from freshly fetched preferences instead of the emitted
                    // value; styling is skipped when the window is null.
                    val localPreferences: AppPreferences = KoinJavaComponent.get(AppPreferences::class.java)
                    val fullScreen: Boolean = localPreferences.isFullScreen
                    window?.let {
                        ViewUtils.applyStatusBarStyle(it, false, fullScreen)
                    }
                }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (configCheckerLazy.isDarkModeChanged(newConfig, configuration)) {
            recreate()
        }
    }
}
