/*
 * A dialog fragment that collects free-text rating feedback and sends it through an injected
 * FeedbackSender. newInstance stores the negative flag in the arguments, onCreate copies it into a
 * read-only property, and onCreateView wires the close control, input field, submit button and
 * progress bar. The submit listener calls back into submitFeedback, which swaps the button for the
 * progress bar. It then pops the back stack on success or restores the button on failure.
 */
package obnotix.android.shared.minipiano.ratings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.feedback.FeedbackSender
import obnotix.android.shared.minipiano.fragments.feedback.FeedbackSender.FeedbackType
import obnotix.android.shared.minipiano.helper.ViewUtils
import obnotix.android.shared.tools.analytics.AnalyticsLog

class RatingFeedbackFragment : DialogFragment() , KoinComponent{

    /**
     * Koin's inject resolves this lazily, so the sender is first looked up when a submit actually
     * sends.
     */
    private val feedbackViewModel: FeedbackSender by inject()

    companion object {
        @JvmStatic
        fun newInstance(): RatingFeedbackFragment {
            val args = Bundle()
            args.putBoolean("negative", true)
            val fragment = RatingFeedbackFragment()
            fragment.arguments = args
            return fragment
        }
    }

    var negative = false
        private set
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment has no arguments, so an instance must be created
        // through newInstance or otherwise be given a bundle.
        negative = requireArguments().getBoolean("negative")
    }

    /**
     * These are assigned in onCreateView, and submitFeedback reads them, so a submit must not
     * happen before the view is created.
     */
    private lateinit var btnSubmit: Button
    private lateinit var progressBar: ProgressBar


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.j, container, false) as ViewGroup
        // Closing goes through the parent fragment manager's back stack, the same path taken after
        // a successful send.
        view.findViewById<View>(R.id.T).setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        val feedbackInput = view.findViewById<EditText>(R.id.U)
        btnSubmit = view.findViewById(R.id.W)
        btnSubmit.setOnClickListener(SubmitClickListener(feedbackInput, this))
        progressBar = view.findViewById(R.id.V)
        return view
    }

    /**
     * Sends the user's feedback while showing the progress bar; closes this screen on success
     * and brings the submit button back on failure.
     *
     * @param negative whether the feedback is negative
     * @param feedback the user's feedback text
     * @param email    the user's email address
     */
    fun submitFeedback(negative: Boolean, feedback: String?, email: String?) {
        // The catch covers only the synchronous setup, such as an
        // UninitializedPropertyAccessException if the views are not yet assigned. The outcome of
        // the send is handled by the onSuccess and onFailure branches.
        try {
            progressBar.visibility = View.VISIBLE
            btnSubmit.visibility = View.GONE
            // The send runs in the fragment's lifecycleScope and is cancelled if the fragment is
            // destroyed. A null feedback or email is sent as an empty string.
            lifecycleScope.launch {
                feedbackViewModel.sendFeedback(
                    type = if (negative) FeedbackType.Negative else FeedbackType.Positive,
                    message = feedback.orEmpty(),
                    email = email.orEmpty(),
                ).onSuccess {
                    progressBar.visibility = View.GONE
                    // context is checked because the fragment can be detached while the send is
                    // still running.
                    context?.let { ViewUtils.showToast(it, it.getString(R.string.dj)) }
                    parentFragmentManager.popBackStack()
                }
                    .onFailure {
                        progressBar.visibility = View.GONE
                        btnSubmit.visibility = View.VISIBLE
                        ViewUtils.showToast(context, getString(R.string.df))
                    }
            }
        } catch (e: Exception) {
            AnalyticsLog.logException(e)
        }
    }
}
