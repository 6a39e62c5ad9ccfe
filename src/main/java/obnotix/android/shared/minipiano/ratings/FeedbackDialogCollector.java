/*
 * Shows RatingFeedbackFragment by adding it through a fragment transaction, but only when the
 * activity is a FragmentActivity; any other activity type gets false and nothing is shown.
 */
package obnotix.android.shared.minipiano.ratings;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * A feedback collector that shows the rating feedback dialog.
 */
public final class FeedbackDialogCollector implements com.github.stkent.amplify.a.c_2 {

    /**
     * @return true if the feedback dialog was shown, else false
     */
    @Override
    public final boolean a(
            final Activity activity,
            final com.github.stkent.amplify.d_2 feedbackManager,
            final com.github.stkent.amplify.f feedbackConfig,
            final com.github.stkent.amplify.e barrier
    ) {
        boolean result = false;
        // The support fragment manager exists only on FragmentActivity, which is why plain
        // activities are turned away here.
        if (activity instanceof FragmentActivity) {
            FragmentActivity host = (FragmentActivity) activity;

            FragmentTransaction fm = host.getSupportFragmentManager().beginTransaction();

            // A new fragment is built for each call, so two calls add two fragments under the same
            // tag.
            RatingFeedbackFragment fragment = RatingFeedbackFragment.newInstance();

            fm.setReorderingAllowed(true);
            // The fragment is added without a container view and is tagged "feedbackDialog";
            // putting it on the back stack lets the back button remove it again.
            fm.add(fragment, "feedbackDialog").addToBackStack(null);
            // commit schedules the transaction rather than running it at once, so true means the
            // dialog was queued, not that it is already visible.
            fm.commit();

            result = true;
        }
        return result;
    }
}
