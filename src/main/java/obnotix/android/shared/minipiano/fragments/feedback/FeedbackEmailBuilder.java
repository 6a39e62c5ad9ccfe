/*
 * Assembles the feedback email by reading the app's package version, the sampler settings text and
 * the analytics device info, laying them out in a CRLF-separated body and wrapping that in an
 * EmailContent. Any exception, including a checked one from the package lookup, leaves buildEmail
 * unwrapped through sneakyThrow.
 */
package obnotix.android.shared.minipiano.fragments.feedback;

import android.app.Application;
import android.content.pm.PackageInfo;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.audio.SamplerInfoReader;
import obnotix.android.shared.tools.analytics.reporter.AnalyticsReporter;

public final class FeedbackEmailBuilder {
    private final Application application;
    private final SamplerInfoReader settings;
    private final AnalyticsReporter analytics;

    public final EmailContent buildEmail() {
        try {
            // Flags 0 request only the basic package info; getPackageInfo can throw the checked
            // NameNotFoundException, which the catch below rethrows as is.
            final PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            String subject = application.getString(R.string.l) + " (" + packageInfo.versionName + ") Android feedback";
            final String appName = application.getString(R.string.l);
            final String appVersion = packageInfo.versionName;
            final int versionNumber = packageInfo.versionCode;
            // Line breaks in the settings text become CRLF so they match the rest of the body.
            final String settingInfo = StringsKt.replace(settings.readInfo(), "\n", "\r\n", false);
            final Map deviceInfo = analytics.buildDeviceInfo();
            // Each device-info entry becomes one "key: value" line, so an entry k=v gives "k: v".
            Collection<String> allDeviceInfo = new ArrayList<>(deviceInfo.size());
            for (final Object next : deviceInfo.entrySet()) {
                final Map.Entry entry = (Map.Entry) next;
                final Object key = entry.getKey();
                final Object value = entry.getValue();
                allDeviceInfo.add(key + ": " + value);
            }
            // Joins the lines with CRLF and no prefix or postfix; a limit of -1 means no
            // truncation, so the "..." marker is never added.
            final String deviceInfoDetail = CollectionsKt.joinToString((Iterable) ((List) allDeviceInfo), (CharSequence) "\r\n", "", "", -1, "...", null);
            final String body = "Feedback:\r\n\r\n\r\n\r\n" +
                    "====App Info====\r\n" +
                    appName + ": " + appVersion + " (" + versionNumber + ")\r\n" +
                    settingInfo + "\r\n\r\n" +
                    "====Device Info====\r\n" +
                    deviceInfoDetail;
            return new EmailContent("feedback@app.example", subject, body);
        } catch (Throwable thrown) {
            // T is inferred as RuntimeException here, so the compiler asks for no throws clause;
            // the declared return type only lets the call stand after throw.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public FeedbackEmailBuilder(Application application, SamplerInfoReader settings, AnalyticsReporter analytics) {
        // A null argument is rejected with an exception here, before any field is set.
        Intrinsics.checkNotNullParameter(application, "");
        Intrinsics.checkNotNullParameter(settings, "");
        Intrinsics.checkNotNullParameter(analytics, "");
        this.application = application;
        this.settings = settings;
        this.analytics = analytics;
    }
}
