/*
 * Reads the app's own PackageInfo once at construction and reports how many calendar days have
 * passed since the first install.
 */
package obnotix.android.shared.minipiano.popups;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

public final class AppAge {

    private final PackageInfo packageInfo;

    public AppAge(Application par0) {
        try {
            packageInfo = par0.getPackageManager().getPackageInfo(par0.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // sneakyThrow throws on its own; this throw only lets the compiler see that the
            // constructor cannot finish without assigning packageInfo.
            throw sneakyThrow(e);
        }
    }

    final public long getDaysSinceInstall() {

        var today = LocalDate.now();

        // Converts firstInstallTime (epoch millis) to a date in the device's current zone. An
        // install earlier today gives 0; an install late yesterday gives 1, even if fewer than 24
        // hours have passed.
        var installDate = java.time.Instant.ofEpochMilli(packageInfo.firstInstallTime).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
        var noDiff = ChronoUnit.DAYS.between(installDate, today);

        return noDiff;
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call, and the cast is erased, so the checked
        // exception escapes without a throws clause.
        throw (T) thrown;
    }

}
