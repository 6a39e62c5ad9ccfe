/*
 * Immutable hostname-and-port pair for opening a statsd client, with value equality over both
 * fields. A static nested helper, reached through the buildInfo field, decides from the installed
 * package's version name whether the build counts as a release. Any failure in that check
 * propagates to the caller unchecked, including a missing package or a null version name.
 */
package obnotix.android.shared.tools.analytics.reporter;

import android.content.Context;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import obnotix.android.shared.tools.analytics.AnalyticsInitializer;

import java.util.Objects;

public final class StatsdClientSettings {

private final String hostname;
private final int port;

public StatsdClientSettings(@NotNull String hostname, int port) {
        this.hostname = hostname;
        this.port = port;
        }

        @NotNull
        public final String getHostname() {
        return this.hostname;
        }

        public final int getPort() {
        return this.port;
        }

        @Override
        public final boolean equals(Object o) {
        if (this == o) {
        return true;
        }
        if (!(o instanceof StatsdClientSettings)) {
        return false;
        }
        StatsdClientSettings other = (StatsdClientSettings) o;
        if (!Objects.equals(this.hostname, other.hostname)) {
        return false;
        }
        return this.port == other.port;
        }

        @Override
        public final int hashCode() {
        // Combines the two fields with a multiplier of 31. It uses hostname.hashCode directly, so
        // the hostname must be non-null.
        return this.hostname.hashCode() * 31 + Integer.hashCode(this.port);
        }

        @Override
        public final String toString() {
        return "StatsdClientSettings(hostname=" + this.hostname + ", port=" + this.port + ")";
        }

        /**
         * Created once in the static initializer. It gives access to the helper through an
         * instance, although the helper's method is static.
         */
        @NotNull
        public static final Companion buildInfo;

        static {
        buildInfo = new Companion();
        }

        public static final class Companion {
        private Companion() {
        }

        public static boolean isReleaseBuild(@NotNull Context context) {
        try {
        AnalyticsInitializer.isEnabled(context);
        // Looks up this app's own package with flags 0, so no extra package details are requested.
        String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        // A null versionName throws NullPointerException, which is passed through the catch block
        // below.
        Objects.requireNonNull(versionName);
        // The match ignores case. For example, "2.1-Develop" returns false, meaning not a release
        // build, while "2.1.0" returns true.
        return !StringsKt.contains((CharSequence) versionName, (CharSequence) "develop", true);
        } catch (Throwable thrown) {
        // Throws the caught exception unchanged, so checked lookup failures such as
        // NameNotFoundException reach the caller without being declared.
        throw rethrow(thrown);
        }
        }

        // Rethrows checked exceptions without declaring them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast has no effect at run time and the original throwable is thrown.
        // The RuntimeException return type lets callers write "throw rethrow(...)".
        throw (T) thrown;
        }
}
}
