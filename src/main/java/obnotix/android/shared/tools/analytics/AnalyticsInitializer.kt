/*
 * Starts crash tracking and analytics once per process and ties each to its own consent flow. The
 * crash reporter and analytics reporter come from Koin. Each flow is collected on a shared IO
 * scope, so every new consent value switches AnalyticsLog or Analytics on or off. The analytics
 * reporter's recording follows the same value.
 */
package obnotix.android.shared.tools.analytics

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.tools.analytics.reporter.AnalyticsReporter
import obnotix.android.shared.tools.analytics.reporter.StatsMarker
import obnotix.android.shared.tools.analytics.reporting.CrashReporter

object AnalyticsInitializer : KoinComponent {
    private var initialized = false
    /**
     * SupervisorJob keeps a failure in one collector from cancelling the other.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    @JvmStatic
    fun start(
        context: Context,
        consentFlow: Flow<Boolean>,
        trackerConsentFlow: Flow<Boolean>,
        statsMarker: StatsMarker,
        debug: Boolean
    ) {
        // Later calls return at once, so each flow is collected only once.
        if (initialized) return
        initialized = true

        val tracker by inject<CrashReporter>()
        // The crash tracker follows the second flow, analytics recording follows the first.
        scope.launch {
            // collectLatest drops an unfinished handler when a newer value arrives; false only
            // disables AnalyticsLog and never undoes tracker.init.
            trackerConsentFlow.collectLatest { accepted ->
                if (accepted) tracker.init(context, debug)
                AnalyticsLog.enabled = accepted
            }
        }
        AnalyticsLog.delegate = tracker

        val consentManager by inject<AnalyticsReporter>()
        consentManager.enable()

        scope.launch {
            consentFlow.collectLatest { accepted ->
                Analytics.enabled = accepted
                consentManager.setRecording(accepted)
            }
        }

        Analytics.init(
            context
        )
    }

    @JvmStatic
    fun isEnabled(context: Context): Boolean = false
}
