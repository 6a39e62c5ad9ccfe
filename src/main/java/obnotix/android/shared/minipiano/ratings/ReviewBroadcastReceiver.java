/*
 * One-shot receiver for the store's reply to the review-authority request sent by
 * SamsungRatingManager.requestReview. On a positive reply it opens the supplied deeplink in the
 * store app and records in preferences that the dialog was shown. It then unregisters itself from
 * the activity it was registered on.
 */
package obnotix.android.shared.minipiano.ratings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewBroadcastReceiver extends BroadcastReceiver {
    private Activity activity;
    private SamsungRatingManager samsungRatingManager;

    ReviewBroadcastReceiver(Activity activity,
                            SamsungRatingManager samsungRatingManager
    ) {
        super();
        this.activity = activity;
        this.samsungRatingManager = samsungRatingManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "");

        // Missing extras count as false, so a bare broadcast never opens the store.
        boolean hasAuthority = intent.getBooleanExtra("hasAuthority", false);
        boolean isRegistered = intent.getBooleanExtra("isRegistered", false);

        String deeplinkUri = intent.getStringExtra("deeplinkUri");
        String logMessage = String.format("hasAuth:%b, alreadyRated:%b, deeplink:%s", hasAuthority, isRegistered, deeplinkUri);

        Intrinsics.checkNotNullExpressionValue(logMessage, "");

        // All three conditions must hold. For example, hasAuthority true with isRegistered true
        // skips the launch, and so does a null deeplinkUri, but the receiver still unregisters
        // below.
        if (hasAuthority && !isRegistered && deeplinkUri != null) {
            Intent reviewIntent = new Intent();
            reviewIntent.setData(Uri.parse(deeplinkUri));
            reviewIntent.setPackage("com.sec.android.app.samsungapps");
            // The intent is addressed only to the store package, and the flags clear activities
            // above an existing store screen and let the intent reach the store even while it is
            // stopped.
            reviewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            this.activity.startActivity(reviewIntent);

            // Setting this flag makes later requestReview calls skip the authority request, so the
            // prompt goes out at most once after a successful launch.
            samsungRatingManager
                .getPreferences().markSamsungDialogShown();
        }

        // The receiver was registered on this same activity, so it unregisters there after the
        // first reply whatever that reply held.
        this.activity.unregisterReceiver((BroadcastReceiver) this);
    }
}
