/*
 * Shows a splash icon, initializes the app on the IO dispatcher, and waits for the player view
 * model to emit a delayed playback state before running audio and library setup. When setup
 * returns, it starts whatever activity HelperState names and finishes itself. The companion object
 * holds the setup routines, gets its collaborators from Koin, and exposes an isInitialized flag.
 * setupAudioAsync configures the sampler engine and starts analytics first, then runs five
 * independent child jobs and waits for all of them. initSampler is synchronized so that concurrent
 * callers prepare the sampler one at a time.
 */
package obnotix.android.shared.minipiano

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlin.time.measureTime
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import pelrofen.PelroFen
import pelrofen.SamplerEngine
import nl.obnotix.android.shared.miditools.devices.MidiTools
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.util.concurrent.CancellationException
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.SettingsBootstrap
import obnotix.android.shared.minipiano.helper.HelperController
import obnotix.android.shared.minipiano.helper.WindowHelper
import obnotix.android.shared.minipiano.jobs.RunJob
import obnotix.android.shared.minipiano.preferences.Preferences
import obnotix.android.shared.minipiano.songs.dialog.SongsDialog
import obnotix.android.shared.minipiano.startup.HelperRegistry
import obnotix.android.shared.minipiano.startup.HelperState
import obnotix.android.shared.minipiano.viewmodel.PlaybackState
import obnotix.android.shared.minipiano.viewmodel.PlayerViewModel
import obnotix.android.shared.splash.SplashScreen
import obnotix.android.shared.tools.analytics.AnalyticsService
import obnotix.android.shared.tools.analytics.AnalyticsTracker
import obnotix.android.shared.tools.analytics.ErrorReporter
import obnotix.android.shared.visualpiano.implementations.registry.VisualPianoImplementation
import obnotix.apollo.util.NoteRange
import obnotix.libraries.libscalar.core.ScalarLibrary

class SplashScreenActivity : AppCompatActivity() {

    val viewModel: PlayerViewModel by inject()
    private val helperController: HelperController by inject()
    /**
     * Reset in onCreate and set on the first onResume, so the onResume body runs once per activity
     * creation.
     */
    private var resumeHandled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resumeHandled = false
        setContentView(R.layout.splash_screen)
        HelperRegistry.init(this)
        window?.let { WindowHelper.applyImmersive(it, true) }
        SplashScreen(this).apply {
            show(R.mipmap.splash_icon)
        }
        // collectLatest cancels the running block when a newer state arrives: a delayed state of
        // 500 ms followed 200 ms later by another restarts the wait from the new state's delay.
        lifecycleScope.launch(Dispatchers.IO) {
            MiniPianoApp.init(application)
            viewModel.playbackState.collectLatest {
                if (it is PlaybackState.DelayedPlaybackState) {
                    delay(it.delayMillis)
                    measureTime {
                        setupAudioAsync(this@SplashScreenActivity)
                    }.inWholeMilliseconds
                    // Runs only after setupAudioAsync returns, which is after every setup child
                    // has finished.
                    launchMainActivity(viewModel)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Later resumes, such as returning from the background, skip the body.
        if (resumeHandled) return
        resumeHandled = true
        viewModel.let { vm ->
        }
    }

    override fun onStart() {
        super.onStart()
        AnalyticsTracker.onStart()
    }

    private suspend fun launchMainActivity(viewModel: PlayerViewModel) {
        // Resolved lazily through Koin; its activityClass decides which screen follows the splash.
        val helper: HelperState by inject()
        // Starting the activity and finishing happen on the main thread, and finish removes the
        // splash from the back stack.
        withContext(Dispatchers.Main) {
            startActivity(Intent(this@SplashScreenActivity, helper.activityClass))
            finish()
        }
    }

    companion object : KoinComponent {
        /**
         * Becomes true as soon as setup begins, before any setup work completes; only the
         * companion can set it.
         */
        var isInitialized = false
            private set

        private suspend fun setupAudioAsync(activity: Activity) {
            try {
                isInitialized = true
                // The scope has its own SupervisorJob rather than the lifecycle scope's job, so
                // its work is not a child of the caller; the handler reports exceptions that
                // escape launched children.
                val coroutineContext = Dispatchers.IO + SupervisorJob() +
                    CoroutineExceptionHandler { _, e -> ErrorReporter.report(e) }
                val coroutineScope = CoroutineScope(coroutineContext)
                // supervisorScope lets a failing child leave its siblings running, and join
                // suspends the caller until the whole block completes.
                coroutineScope.launch { supervisorScope {
                    // Runs before any child is launched, so the device, audio API and Dolby flag
                    // are set before initSampler reads the engine.
                    measureTime {
                        val analyticsService: AnalyticsService by inject()
                        configureSampler()
                        analyticsService.start()
                    }.inWholeMilliseconds
                    launch {
                        measureTime {
                            SettingsBootstrap.init()
                            val visualPianoImplementation: VisualPianoImplementation by inject()
                            VisualPianoImplementation.setImplementation(visualPianoImplementation)
                        }.inWholeMilliseconds
                    }
                    launch {
                        measureTime {
                            initSampler(activity)
                        }.inWholeMilliseconds
                    }
                    launch {
                        measureTime {
                            showSongsDialog()
                        }.inWholeMilliseconds
                    }
                    launch {
                        measureTime {
                            ScalarLibrary.init(activity.application)
                            ScalarLibrary.load()
                        }.inWholeMilliseconds
                    }
                    launch {
                        measureTime {
                            val runJob: RunJob by inject { parametersOf(activity) }
                            runJob.runJob()
                        }.inWholeMilliseconds
                    }
                } }.join()
            } catch (e: CancellationException) {
                // Cancellation is not reported
            } catch (e: Exception) {
                // Cancellation is swallowed above; any other exception is reported and setup
                // returns normally, so the main activity still starts.
                ErrorReporter.report(e)
            }
        }

        /**
         * Callable outside the splash flow as well; the lock serializes sampler preparation across
         * threads.
         */
        @Synchronized
        fun initSampler(context: Context) {
            try {
                val miditools: MidiTools by inject()
                val sampler = SamplerEngine.getSampler(context)
                // An already loaded sampler is left as is, so repeated calls add no duplicate
                // samples.
                if (!sampler.isLoaded()) {
                    sampler.prepare()
                    val stream =
                        NoteRange.between(KeyboardRange.lowestNote, KeyboardRange.highestNote)
                    // first throws when no profile has id 1001; the catch below reports it,
                    // leaving the sampler prepared but without samples.
                    val defaultProfile = miditools.list().first { it.id() == 1001 }
                    // Adds one sample per note from the lowest to the highest keyboard note, each
                    // with the profile's velocity for that note.
                    stream!!.forEach {
                        sampler.addSample(it.note(), defaultProfile.velocityFor(it.note()))
                    }
                }
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
        }

        private fun showSongsDialog() {
            val songsDialog: SongsDialog by inject()
            songsDialog.show()
        }

        private fun configureSampler() {
            val miditools: MidiTools by inject()
            val preferences: Preferences by inject()
            // If no device is listed or it yields null, the engine's device stays unchanged.
            miditools.list().firstOrNull()?.getDevice()?.let { SamplerEngine.setDevice(it) }
            SamplerEngine.setDolbySupported(!DolbyActivity.isAmazon)
            // AAudio is the default, and OpenSL ES is used only when the preference asks for it.
            SamplerEngine.setAudioApi(
                if (!preferences.useOpenSles()) PelroFen.AudioApi.AAudio else PelroFen.AudioApi.OpenSLES
            )
            SamplerEngine.preferOpenSles = preferences.useOpenSles()
            // Set last, after the device, Dolby support and audio API have been applied.
            SamplerEngine.configured = true
        }
    }
}
