/*
 * Keeps the feedback screen's state in a flow the UI reads and sends one-shot events over a
 * channel for the activity to act on. A non-blank onFailed call sends feedback, moving the state
 * to Submitting and then Success or Failure; success, dismissal and the email option each end in
 * an event.
 */
package obnotix.android.shared.minipiano.fragments.feedback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import obnotix.android.shared.minipiano.helper.InternetPermissionChecker

class FeedbackViewModel(
    private val repository: FeedbackSender,
    private val emailComposer: FeedbackEmailBuilder,
    private val userStatus: InternetPermissionChecker,
) : ViewModel(), FeedbackCallback {

    sealed interface State2 {
        data object Initial : State2
        data object Email : State2
        data object Submitting : State2
        data object Success : State2
        data object Failure : State2
    }

    /**
     * Without internet permission the screen starts in Email instead of Initial.
     */
    val state: MutableStateFlow<State2> = MutableStateFlow(
        if (userStatus.hasInternetPermission()) State2.Initial else State2.Email
    )

    sealed interface Event {
        data object Finish : Event
        data class SendEmail(val emailContent: EmailContent) : Event
    }

    private val events = Channel<Event>()
    val eventFlow: Flow<Event> = events.receiveAsFlow()

    override fun onFailed(type: String, content: String?) {
        // A blank type stops here with no state change; a null content is sent as an empty string.
        if (type.isBlank()) return

        // Start loading
        state.value = State2.Submitting

        viewModelScope.launch {
            val result = repository.sendFeedback(FeedbackSender.FeedbackType.Feedback, type, content ?: "")
            if (result.isSuccess) {
                state.value = State2.Success
                // The Success state stays 500 ms before Finish is queued, so it can be seen before
                // the activity closes.
                delay(500L)
                viewModelScope.launch { events.send(Event.Finish) }
            } else {
                // No event follows a failure, so the activity stays open.
                state.value = State2.Failure
            }
        }
    }

    override fun onDismissed() {
        viewModelScope.launch { events.send(Event.Finish) }
    }

    override fun onSubmitted() {
        val emailContent = emailComposer.buildEmail()
        viewModelScope.launch { events.send(Event.SendEmail(emailContent)) }
    }
}
