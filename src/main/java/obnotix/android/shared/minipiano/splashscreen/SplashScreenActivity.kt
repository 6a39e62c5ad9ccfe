/*
 * Shows a splash screen while dependency injection starts, then waits for the presenter to emit a
 * delayed-resume state, runs a one-time background setup and opens the main activity. The
 * companion object holds process-wide state: the splashShown flag, checked by both initAnalytics
 * and startBackgroundSetup, and lazily injected customization, stats and MIDI registry objects.
 * onCreate composes the splash UI, starts Koin, styles the status bar and collects presenter state
 * on the IO dispatcher. onResume reports only the first start of each instance to the presenter.
 */
package obnotix.android.shared.minipiano.splashscreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import pelrofen.PelroFenManager
import nl.obnotix.android.shared.miditools.addons.MidiDeviceRegistry
import org.koin.android.ext.android.get
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import obnotix.android.shared.AppInfo
import obnotix.android.shared.minipiano.MiniPianoApp
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.PianoKeyRanges
import obnotix.android.shared.minipiano.config.Customization
import obnotix.android.shared.minipiano.di.KoinStarter
import obnotix.android.shared.minipiano.di.MainActivitySetting
import obnotix.android.shared.minipiano.jobs.Job2
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.LabelSettingsFragment
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.ObnotixTheme
import obnotix.android.shared.minipiano.helper.SamplerStarter
import obnotix.android.shared.minipiano.helper.ViewUtils
import obnotix.android.shared.minipiano.lifecycle.PianoLifecycle
import obnotix.android.shared.minipiano.lifecycle.UiState
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.minipiano.songs.dialog.SongDialogRepository
import obnotix.android.shared.tools.analytics.Analytics
import obnotix.android.shared.tools.analytics.AnalyticsInitializer
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.tools.analytics.ReviewConfig
import obnotix.android.shared.tools.analytics.reporter.StatsMarker
import obnotix.android.shared.visualpiano.implementations.keyimages.PianoKeyRenderer
import obnotix.apollo.cache.ChromaticRange
import kotlin.time.measureTime

class SplashScreenActivity : AppCompatActivity() {
    /**
     * Deferred analytics initialization and background setup of the UI and other functionalities.
     */
    companion object : KoinComponent {
        /**
         * Resolved lazily from Koin, so these must not be read before Koin has been started.
         */
        private val customization: Customization by inject()
        private val statsMarker: StatsMarker by inject()
        private val midiRegistry: MidiDeviceRegistry by inject()

        /**
         * Lives in the companion, so it outlasts any single activity instance; once set, later
         * splash instances skip analytics start and background setup.
         */
        private var splashShown = false
        fun getSplashShown(): Boolean = splashShown
        fun markSplashShown(){
            splashShown = true
        }

        /**
         * Called from an IO coroutine, so it switches to the main thread. It starts the activity
         * class given by MainActivitySetting, reports the stop to the lifecycle, then finishes the
         * splash.
         */
        suspend fun navigateToMain(activity: SplashScreenActivity, lifecycle: PianoLifecycle) {
            val settings = lazy { activity.get<MainActivitySetting>() }

            withContext(Dispatchers.Main) {
                activity.startActivity(Intent(activity, settings.value.getMainActivityClass()))
                lifecycle.onActivityStopped(activity)

                activity.finish()
            }
        }

        fun initAnalytics(activity: Activity) {
            // Returns early once background setup has marked the splash shown, so analytics is
            // started only before that point.
            if(getSplashShown()) return

            // Both state flows start as the negation of customization.chinaBuild, and the same
            // flag is passed as the last argument.
            AnalyticsInitializer.start(activity,
                MutableStateFlow(!customization.chinaBuild),
                MutableStateFlow(!customization.chinaBuild),
                statsMarker,
                customization.chinaBuild
            )

            // The new scope is not stored anywhere, so this setup is not tied to the activity's
            // lifecycle.
            CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
                startBackgroundSetup(activity)
            }
        }

        /**
         * Serializes concurrent callers. With the isFinished/markFinished check, the preload loop
         * runs only once per sampler.
         */
        @Synchronized
        fun initSampler(context: Context) {
            try {
                get<SamplerStarter>().start()
                val sampler = PelroFenManager.getOrCreateSampler(context)
                if (sampler.isFinished()) return

                sampler.markFinished()

                // Covers the chromatic notes between the lowest and highest key in PianoKeyRanges;
                // the nullable result is force-unwrapped below.
                val notes = ChromaticRange.between(PianoKeyRanges.lowestNote, PianoKeyRanges.highestNote)
                // Device type 1001 provides the sampled content
                val sampleDevice = midiRegistry.addons.first { it.id == 1001 }

                // Each note's MIDI number is both the key the sample is preloaded under and the
                // raw resource read from the sample device.
                for (note in notes!!) {
                    sampler.preloadSample(note.midi, sampleDevice.openRawResource(note.midi))
                }

            } catch (ex: Exception) {
                // Any failure ends here and is logged, not rethrown: a missing addon id makes
                // first throw, and a null range makes the force-unwrap throw.
                AnalyticsLog.logException(ex)
            }
        }

        private suspend fun startBackgroundSetup(activity: Activity) {
            try{
                // Checked here as well because onCreate's collector calls this directly, not only
                // initAnalytics.
                if(getSplashShown()) return
                markSplashShown()

                // join() waits for the launched coroutine and every child that backgroundSetup
                // starts in it, so this call returns only after all setup tasks have completed.
                // A failing task is logged by the handler and leaves the other tasks running.
                CoroutineScope(Dispatchers.IO + SupervisorJob() +
                    CoroutineExceptionHandler { _, e -> AnalyticsLog.logException(e) }).launch { supervisorScope {
                    backgroundSetup(activity)
                } }.join()
            } catch (e: CancellationException) {
                // Do nothing
            } catch (ex: Exception) {
                AnalyticsLog.logException(ex)
            }
        }

        /**
         * Review scheduling runs inline before any child starts. The other five tasks are launched
         * as concurrent children, and they are what the join in startBackgroundSetup waits for.
         */
        private fun CoroutineScope.backgroundSetup(activity: Activity) {
            measureTime {
                get<ReviewConfig>().scheduleReview()
            }

            launch {
                measureTime {
                    LabelSettingsFragment.applyPianoSettings()

                    val pianoKeyRenderers: PianoKeyRenderer = get()

                    pianoKeyRenderers.refresh()
                }
            }

            launch { measureTime { initSampler(activity) } }

            launch {
                measureTime {
                    get<SongDialogRepository>()
                        .loadCategories()
                }
            }

            launch {
                measureTime {
                    activity.application.applicationContext
                    obnotix.libraries.libscalar.startup.initialize()
                }
            }

            // The activity is passed to Koin as a parameter when resolving Job2.
            launch { measureTime { get<Job2> { parametersOf(activity) }.runJob() } }
        }
    }

    /**
     * Per-instance guard, so only the first onResume of this activity calls onActivityStarted.
     */
    private var resumed = false

    /**
     * Locked lazy, because the main thread (onResume) and the IO collector started in onCreate can
     * both read it first.
     */
    private val presenterLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<PianoLifecycle>()
    }

    fun getPresenter(): PianoLifecycle = presenterLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        resumed = false

        setContent {
            ObnotixTheme {
                // Looked up once, on first composition.
                val context = LocalContext.current
                val versionName = remember { AppInfo.getVersionName(context) }
                SplashScreen(stringResource(R.string.l), versionName, R.mipmap.a)
            }
        }

        // Must run before KoinJavaComponent, getPresenter and the companion's injected fields are
        // used below.
        KoinStarter.instance.getOrStartKoin(this)

        // Apply the status bar style for the full screen preference
        val isFullScreen = KoinJavaComponent.get<AppPreferences>(AppPreferences::class.java).isFullScreen()
        window?.let {
            ViewUtils.applyStatusBarStyle(it, true, isFullScreen)
        }

        // Bound to lifecycleScope, so collection is cancelled when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            MiniPianoApp.init(application)

            // collectLatest cancels a pending delay or setup when a new state arrives, so only the
            // latest ResumeWithDelay leads to navigation. Other states are ignored.
            getPresenter().getState().collectLatest {
                if(it is UiState.ResumeWithDelay) {
                    delay(it.delay)
                    measureTime {
                        // Returns at once if the splash was already marked shown, even if that
                        // earlier setup is still running. Otherwise it waits for every setup task
                        // before navigating.
                        startBackgroundSetup(this@SplashScreenActivity)
                    }
                    navigateToMain(this@SplashScreenActivity, getPresenter())
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        if(!resumed) {
            resumed = true
            getPresenter().onActivityStarted(this)
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs on every onStart, unlike the one-time presenter notification in onResume.
        Analytics.onAppInForeground()
    }
}
