/*
 * Hosts the feedback screen: Compose renders FeedbackScreen from the view model's state, with the
 * view model as its callback, while a coroutine turns the view model's one-shot events into an
 * email chooser or finishing the activity.
 */
package obnotix.android.shared.minipiano.fragments.feedback

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.AppEnvironment
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.TrackedMiniPianoActivity
import obnotix.android.shared.minipiano.helper.EmptyCallback

class FeedbackActivity : TrackedMiniPianoActivity(), KoinComponent, EmptyCallback {

    override fun getScreenName(): String = "Feedback"
    override fun isTrackingEnabled(): Boolean = true

    private val viewModel: FeedbackViewModel by viewModel()

    private val settings: AppEnvironment by inject()

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()

        // Set before super.onCreate so phones open locked to portrait, following the sensor
        // between its two portrait directions; tablets keep their orientation.
        if (!settings.isTablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        super.onCreate(savedInstanceState)

        // Collect events from ViewModel
        lifecycleScope.launch {
            // Runs in lifecycleScope, so collection ends with the activity; the view model's
            // channel has no buffer, so each send there waits until this loop takes the event.
            viewModel.eventFlow.collect { event ->
                when (event) {
                    is FeedbackViewModel.Event.SendEmail -> {
                        // The chooser, titled from R.string.gI, lets the user pick which app sends
                        // the prepared email.
                        event.emailContent.toIntent()
                            .also { intent -> startActivity(Intent.createChooser(intent, application.getString(R.string.gI))) }
                    }
                    FeedbackViewModel.Event.Finish -> finish()
                }
            }
        }

        setContent {
            val state by viewModel.state.collectAsState()
            FeedbackScreen(
                state = state,
                callback = viewModel
            )
        }
    }
}
