package obnotix.android.shared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import obnotix.android.shared.tools.analytics.AnalyticsLog;

/** Launches activities through a chooser. */
public final class ActivityLauncher {
    /**
     * Pops up a dialog asking which app to launch the given intent with; shows an error
     * dialog if that fails.
     *
     * @param requestCode not used.
     */
    public static void launchChooser(Activity activity, Intent intent, int... requestCode) {
        // The chooser makes the system ask every time instead of using a default handler. A null
        // title gives the system's default title.
        intent = Intent.createChooser(intent, null);
        int length = requestCode.length;
        // Any launch failure is logged and replaced by an error dialog suggesting a manual store
        // search. The caller never sees the exception.
        try {
            activity.startActivity(intent);
        } catch(Exception e) {
            AnalyticsLog.logException(e);
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.dialogTitle)
                    .setMessage(activity.getString(R.string.dialogMessage)
                            + "\n\n"
                            + "Feel free to search for 'Examplesoft', 'Fretter' and 'KeyChord' on your provider's app market.")
                    .setNegativeButton(R.string.negativeButtonText, new NegativeButtonListener())
                    .create()
                    .show();
        }
    }
}
