/*
 * Chooses which amplify collector handles a feedback request, based on the installer package and
 * the two flags of the feedback config. The first matching rule wins, and false means no collector
 * ran.
 */
package obnotix.android.shared.minipiano.ratings;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

import obnotix.android.shared.tools.analytics.reporter.AnalyticsReporter;

public final class RatingCollectorSelector implements com.github.stkent.amplify.a.c_2 {
    @Override
    public final boolean a(Activity activity, com.github.stkent.amplify.d_2 feedbackManager, com.github.stkent.amplify.f feedbackConfig, com.github.stkent.amplify.e barrier) {
        Intrinsics.checkNotNullParameter(activity, "");
        Intrinsics.checkNotNullParameter(feedbackManager, "");
        Intrinsics.checkNotNullParameter(feedbackConfig, "");
        Intrinsics.checkNotNullParameter(barrier, "");

        AnalyticsReporter.Companion companion = AnalyticsReporter.Companion;

        // The installer test comes first: when the installer is com.amazon.venezia and a() is
        // true, a_2 runs even if b() is also true. For example, with both flags true, that
        // installer gets a_2 and any other installer gets b_2.
        if (Intrinsics.areEqual(companion.getInstallerPackage(activity), "com.amazon.venezia")
            && feedbackConfig.a()
        ) {
            // A fresh collector instance is created on every call, and its result is returned
            // unchanged.
            return new com.github.stkent.amplify.a.a_2().a(activity, feedbackManager, feedbackConfig, barrier);
        }

        if (feedbackConfig.b()) {
            return new com.github.stkent.amplify.a.b_2().a(activity, feedbackManager, feedbackConfig, barrier);
        }

        // This fallback is reached only when b() is false, so for any other installer a_2 runs
        // only when a() is true and b() is false.
        if (feedbackConfig.a()) {
            return new com.github.stkent.amplify.a.a_2().a(activity, feedbackManager, feedbackConfig, barrier);
        }

        return false;
    }
}
