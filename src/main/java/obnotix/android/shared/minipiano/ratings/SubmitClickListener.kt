/*
 * On click, trims the feedback text and forwards it, if non-empty, to the fragment's
 * submitFeedback with its negative flag and an empty email.
 */
package obnotix.android.shared.minipiano.ratings

import android.view.View
import android.widget.EditText

class SubmitClickListener(
    private val feedbackInput: EditText,
    private val fragment: RatingFeedbackFragment,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val feedback: String = feedbackInput.text.toString().trim { it <= ' ' }
        if (!feedback.isEmpty()) {
            fragment.submitFeedback(fragment.negative, feedback, "")
        }
    }
}
