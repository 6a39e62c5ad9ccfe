package obnotix.android.shared.minipiano

import android.app.Application

/**
 * Facts about the device the app runs on, read once from the screen configuration.
 */
class AppEnvironment(application: Application) {
    /** A screen whose smallest side is at least 600 dp. */
    val isTablet: Boolean = application.resources.configuration.smallestScreenWidthDp >= 600

    /** Phone keys are small, so their touch areas start expanded. */
    @JvmField
    val expandedTouchAreaDefault: Boolean = !isTablet
}
