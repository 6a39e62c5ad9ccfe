/*
 * Reports whether the app holds the INTERNET permission, checking through the Application context
 * given at construction.
 */
package obnotix.android.shared.minipiano.helper;

import android.app.Application;

/**
 * Helper class to check if this app has the Internet permission.
 */
public final class InternetPermissionChecker {

    private final Application application;

    public InternetPermissionChecker(Application application) {
        this.application = application;
    }

    public final boolean hasInternetPermission() {
        final var checkSelfPermission = androidx.core.content.ContextCompat.checkSelfPermission(
                application, "android.permission.INTERNET"
        );
        // Zero is PackageManager.PERMISSION_GRANTED, so any other result, such as denied, yields
        // false.
        return checkSelfPermission == 0;
    }
}
