/*
 * Outcome callbacks for feedback: submitted, dismissed, or failed with a code and message.
 */
package obnotix.android.shared.minipiano.fragments.feedback;

public interface FeedbackCallback {
    void onSubmitted();

    void onDismissed();

    void onFailed(String errorCode, String errorMessage);
}
