/*
 * Implements RatingManager for the store whose package is com.sec.android.app.samsungapps. A
 * request goes ahead only when the app was installed by that store, the store declares in-app
 * review support in its metadata, and the shown flag in AppPreferences is still unset. In that
 * case it registers a ReviewBroadcastReceiver for the store's response action and then broadcasts
 * the authority request. The receiver later opens the review screen and sets the flag.
 * AppPreferences is resolved lazily through PreferencesProvider.
 */
package obnotix.android.shared.minipiano.ratings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import obnotix.android.shared.tools.analytics.AnalyticsLog;
import obnotix.android.shared.minipiano.preferences.AppPreferences;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

public final class SamsungRatingManager implements KoinComponent, RatingManager {
    private final Lazy preferencesLazy;

    public SamsungRatingManager() {
        KoinComponent koinComponent = this;
        // Creating the lazy does not touch Koin; the lookup runs on the first getPreferences call.
        this.preferencesLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(),
                (Function0) new PreferencesProvider(koinComponent));
    }

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public final AppPreferences getPreferences() {
        return (AppPreferences) this.preferencesLazy.getValue();
    }

    @Override
    public final boolean isFromSamsungStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "");
        try {
            // A null installer name compares unequal, so a sideloaded app returns false.
            String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return Intrinsics.areEqual((Object) installerPackageName, (Object) "com.sec.android.app.samsungapps");
        } catch (Exception e) {
            AnalyticsLog.logException((Throwable) e);
            return false;
        }
    }

    @Override
    public final Object requestReview(Activity activity, Continuation<? super Unit> continuation) {
        Context context = (Context) activity;
        // Both store checks run on every call, so uninstalling the store or losing its metadata
        // stops the flow at once.
        if (isFromSamsungStore(context) && isInAppReviewSupported(context)) {
            // The flag is set only when the receiver sees a positive reply, so two calls made
            // before a reply arrives register two receivers and send two requests.
            if (!getPreferences().isDidShowSamsungDialog()) {
                Intent intent = new Intent("com.sec.android.app.samsungapps.REQUEST_INAPP_REVIEW_AUTHORITY");
                intent.setPackage("com.sec.android.app.samsungapps");
                intent.putExtra("callerPackage", activity.getPackageName());

                IntentFilter filter = new IntentFilter();
                filter.addAction("com.sec.android.app.samsungapps.RESPONSE_INAPP_REVIEW_AUTHORITY");

                // The receiver is registered before the broadcast is sent, so a reply cannot
                // arrive before anything is listening for it. The activity passed in is also the
                // context used here, and the receiver unregisters from that same object.
                ContextCompat.registerReceiver(context, (BroadcastReceiver) new ReviewBroadcastReceiver(activity, this), filter, 2);
                activity.sendBroadcast(intent);
            }
        }
        // Returns without ever suspending; the continuation is not used, and the outcome arrives
        // later through the receiver.
        return Unit.INSTANCE;
    }

    private static boolean isInAppReviewSupported(Context context) {
        try {
            // Throws NameNotFoundException when the store app is not installed, and that case
            // falls through to false.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.sec.android.app.samsungapps", PackageManager.GET_META_DATA);
            Intrinsics.checkNotNullExpressionValue(info, "");
            // The store must declare the metadata key with a value above zero. A missing key or
            // missing metadata counts as 0 and gives false, while a value of 1 gives true.
            if (info.metaData != null && info.metaData.getInt("com.sec.android.app.samsungapps.review.inappReview", 0) > 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }
}
