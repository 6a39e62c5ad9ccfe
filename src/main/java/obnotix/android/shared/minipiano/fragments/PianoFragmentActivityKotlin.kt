/*
 * Wires the activity's startup extras: the volume overlay, the first-run and rating prompts,
 * analytics events, a one-time settings tooltip, the dark-mode dialog and the help popup menu.
 * Each method is called by the owning activity and works on that activity's views, lifecycle scope
 * and activity-scoped view model. Koin supplies preferences, the analytics reporter, the dark-mode
 * resolver and the review config lazily on first use. Most background work runs in coroutines that
 * log exceptions instead of rethrowing them. The settings tooltip and the dark-mode dialog both
 * watch the same preference flow.
 */
package obnotix.android.shared.minipiano.fragments

import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import com.github.stkent.amplify.tracking.Amplify
import com.skydoves.balloon.ArrowOrientation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.DarkModeResolver
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.popups.PopupTrigger
import obnotix.android.shared.minipiano.popups.createBalloon
import obnotix.android.shared.minipiano.darkmode.DarkModeDialog
import obnotix.android.shared.minipiano.fragments.feedback.FeedbackActivity
import obnotix.android.shared.minipiano.fragments.midi.BasePianoFragment
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.ObnotixTheme as AppTheme
import obnotix.android.shared.minipiano.helper.BasuriDialogHelper
import obnotix.android.shared.minipiano.helper.TutorialPrompter
import obnotix.android.shared.minipiano.helper.ViewUtils
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.minipiano.ratings.RatingPromptController
import obnotix.android.shared.minipiano.volume.ManagedVolumeDialog
import obnotix.android.shared.minipiano.volume.VolumeMonitor
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.tools.analytics.ReviewConfig
import obnotix.android.shared.tools.analytics.SafeAnalytics
import obnotix.android.shared.tools.analytics.reporter.AnalyticsReporter

/** Kotlin helper for PianoFragmentActivity: dialogs, startup prompts, analytics and the help menu. */
class PianoFragmentActivityKotlin(val activity: PianoFragmentActivity) : KoinComponent {

    private val preferences: AppPreferences by inject()
    private val analytics: AnalyticsReporter by inject()
    private val darkModeResolver: DarkModeResolver by inject()
    /**
     * Taken from the activity's view models, so the key listener and the Compose dialog below
     * share one instance that survives configuration changes.
     */
    private val volumeViewModel: VolumeMonitor by activity.viewModel<VolumeMonitor>()
    private val reviewConfig: ReviewConfig by inject()

    fun setupVolumeDialog() {
        val volumeDisplay = activity.findViewById<ComposeView>(R.id.cD)

        // Returns false so the volume key event is not consumed and the system still changes the
        // volume, while the overlay is shown as a button-triggered display.
        ViewCompat.addOnUnhandledKeyEventListener(volumeDisplay) { _, event ->
            when (event.keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP,
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    volumeViewModel.show(fromButtonInteraction = true)
                }
            }
            false
        }

        activity.findViewById<View>(R.id.aC)
            .setOnClickListener {
                volumeViewModel.hide()
            }

        // The dialog reads its visibility from the shared view model, so show and hide calls from
        // the key listener and the click listener above recompose it.
        volumeDisplay.setContent {
            AppTheme {
                ManagedVolumeDialog(volumeViewModel)
            }
        }
    }

    // basuri dialog and tutorial sequencing
    fun showBasuriAndTutorial() {
        // Runs on the main dispatcher because both steps show UI. The tutorial is restarted only
        // after showBasuriDialog returns, and any exception in either step is logged rather than
        // crashing the activity.
        activity.lifecycleScope.launch {
            try {
                val basuri: BasuriDialogHelper by inject()
                basuri.showBasuriDialog(activity) { activity.reloadMode() }
                TutorialPrompter(activity, PianoFragmentActivity.getPreferences()).restart(false)
            } catch (e: Exception) {
                AnalyticsLog.logException(e)
            }
        }
    }

    // fragment configuration and initial analytics
    fun configureFragment(fragment: BasePianoFragment) {
        // Applied synchronously before the background work starts, so the fragment has its
        // instrument range even if analytics fail.
        fragment.setRange(preferences.primaryInstrumentNumber, preferences.secondaryInstrumentNumber)

        // Analytics calls run on the IO dispatcher so label lookups and reporting stay off the
        // main thread. A failure partway through skips the remaining events.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                analytics.reportEvent("Piano", "Load Primary Instrument", ViewUtils.getLabel(activity, preferences.primaryInstrumentNumber))
                analytics.reportEvent("Piano", "Load Secondary Instrument", ViewUtils.getLabel(activity, preferences.secondaryInstrumentNumber))
                SafeAnalytics.trackQuietly("Piano", "Load Instrument", ViewUtils.getLabel(activity, preferences.primaryInstrumentNumber))
            } catch (e: Exception) {
                AnalyticsLog.logException(e)
            }
        }
    }

    // first app start recording and AnalyticsReporter start
    fun checkFirstAppStart() {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The flag is true only once: on the first launch of a fresh install the
                // preference is marked, so every later call sees it recorded and yields false.
                val isFirstAppStart = if (!preferences.isDidRecordFirstAppStart && TutorialPrompter.InstallInfo.isFreshInstall(activity)) {
                    preferences.markFirstAppStartRecorded()
                    true
                } else {
                    false
                }
                analytics.startIfPackage("minipiano", isFirstAppStart)
            } catch (e: Exception) {
                AnalyticsLog.logException(e)
            }
        }
    }

    // main settings popup tooltip controller
    fun showMainSettingsTooltip() {
        activity.lifecycleScope.launch {
            // The !! throws if the view is missing. Because this coroutine has no try block, that
            // exception is not logged like the others.
            val mainSettings = activity.findViewById<View>(R.id.aQ)!!

            launch {
                // Waits for the dark-mode dialog preference to become false, so the tooltip is
                // never shown while that dialog flag is set.
                preferences.showDarkModeDialogPref.valueFlow.collectLatest { isShowDarkModeDialog ->
                    if (!isShowDarkModeDialog) {
                        val tooltipPopup = createBalloon(
                            PopupTrigger.MainSettingsIconPopup,
                            mainSettings,
                            ArrowOrientation.TOP,
                        )

                        // createBalloon may return null, in which case nothing is shown but
                        // collection still stops.
                        if (null != tooltipPopup) {
                            // Posting defers showing until the anchor has been laid out and can
                            // supply a position.
                            mainSettings.post {
                                tooltipPopup.tooltip.showAlignBottom(mainSettings)
                            }
                        }

                        // Show the tooltip only once
                        cancel()
                    }
                }
            }
        }
    }

    /**
     * maybe prompt for rating
     */
    fun maybePromptRating() {
        activity.lifecycleScope.launch {
            try {
                val fragment = RatingPromptController(activity)
                if (fragment.isRatingAvailable) {
                    // A missing Amplify instance counts as "do not prompt", and so does an
                    // unavailable rating.
                    if (Amplify.getSharedInstance()?.shouldPrompt() == true) {
                        fragment.promptRating()
                    }
                }
            } catch (e: Exception) {
                AnalyticsLog.logException(e)
            }
        }
    }

    fun handleDarkModeDialog() {
        // When the resolver is disabled, the Compose view is never given content.
        if (darkModeResolver.isEnabled) {
            val dialogLayout = activity.findViewById<ComposeView>(R.id.B)

            dialogLayout.setContent {
                AppTheme {
                    // Collecting the flow as state reopens or closes the dialog whenever the
                    // preference changes. Dismissal goes through the preferences, which also
                    // releases the tooltip collector above.
                    val showDialog = preferences.showDarkModeDialogPref.valueFlow.collectAsState().value
                    DarkModeDialog(isOpened = showDialog, onDismiss = { preferences.clearDarkModeDialog() })
                }
            }
        }
    }

    fun showHelpMenu(anchor: View) {
        // Wrapping the activity applies the menu style to the popup only.
        val context = ContextThemeWrapper(activity, R.style.b)
        val popup = PopupMenu(context, anchor)
        popup.inflate(R.menu.a)

        popup.menu.removeItem(R.id.aq)

        // The feedback entry is kept only when the review config allows it, which is the only way
        // its branch below can be reached.
        if (!reviewConfig.isFeedbackOptionShown()) {
            popup.menu.removeItem(R.id.ar)
        }

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.at -> activity.showTour(anchor)
                R.id.aq -> {}
                R.id.ar -> {
                    activity.startActivity(Intent(activity, FeedbackActivity::class.java))
                }
                else -> {}
            }
            // Returning true marks every click as handled, including ids with no action.
            true
        }
        popup.show()
    }
}
