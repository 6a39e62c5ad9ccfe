/*
 * Builds and caches a StatsdClient for the configured host and port, installs a HybridCipher on
 * it, and hands the client to callers. The INTERNET permission is read once at construction.
 * Without that permission, getClient never builds a client and returns whatever is cached, which
 * stays null. The cached client and its build time are the only mutable state, and only getClient
 * changes them.
 */
package obnotix.android.shared.tools.analytics.reporter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import obnotix.android.shared.tools.analytics.stats.crypto.HybridCipher;
import obnotix.android.shared.tools.analytics.reporter.crypto.StatsdClient;

import java.time.Duration;
import java.time.LocalDateTime;

public final class SamplerStatsProvider {
    private final Context context;
    private final StatsdClientSettings settings;
    private final boolean hasInternet;

    @Nullable
    private StatsdClient cachedClient;

    @Nullable
    private LocalDateTime lastCheck;


    public SamplerStatsProvider(
            @NotNull Context context,
            @NotNull StatsdClientSettings settings
    ) {
        this.context = context;
        this.settings = settings;
        // A result of 0 is PackageManager.PERMISSION_GRANTED. The permission is not checked again,
        // so a later change to it is not seen by this instance.
        this.hasInternet = ContextCompat.checkSelfPermission(context, "android.permission.INTERNET") == 0;
    }

    @Nullable
    public final StatsdClient getClient() {
        if (this.hasInternet) {
            // The client is recreated at most once per hour
            if (this.cachedClient == null || this.lastCheck == null || Duration.between(this.lastCheck, LocalDateTime.now()).toHours() >= 1L) {
                // Reached when nothing is cached or the last build is at least a full hour old.
                // toHours truncates, so a client built at 10:00 is reused at 10:59 and replaced at
                // 11:00.
                try {
                    StatsdClient client = new StatsdClient(this.settings.getHostname(), this.settings.getPort());
                    // setCipher is a static call on StatsdClient, so it acts at class level rather
                    // than only on the new client. Each rebuild supplies a new HybridCipher with a
                    // newly generated AES key.
                    StatsdClient.setCipher(new HybridCipher());
                    // The cache and timestamp are updated only after both the constructor and
                    // setCipher succeed, so a failure leaves the previous client and time in
                    // place.
                    this.cachedClient = client;
                    this.lastCheck = LocalDateTime.now();
                } catch (Throwable e) {
                    // Setup failures are ignored; the previous client, if any, is kept
                }
            }
        }

        return this.cachedClient;
    }
}
