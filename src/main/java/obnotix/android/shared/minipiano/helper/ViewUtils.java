package obnotix.android.shared.minipiano.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

import org.koin.java.KoinJavaComponent;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.preferences.AppPreferences;
import obnotix.android.shared.tools.analytics.AnalyticsLog;
import nl.obnotix.android.shared.miditools.addons.MidiDevice2;
import nl.obnotix.android.shared.miditools.addons.MidiDeviceRegistry;

public final class ViewUtils {
    // Static stateless methods for view utilities

    /**
     * Retrieve the label for an item at a given position.
     * @param context :Context: context
     * @param position :Int index into the label array or id of a midi device
     */
    public static String getLabel(Context context, int position) {
        String[] labels = context.getResources().getStringArray(R.array.a);
        // get labels first, then extra midi buttons...
        if (position >= 0 && position < labels.length) {
            return labels[position];
        }

        for (MidiDevice2 device : ((MidiDeviceRegistry) KoinJavaComponent.get(MidiDeviceRegistry.class))
                .getAddons()) {
            if (device.getId() == position) {
                // check other devices
                return device.getName();
            }
        }

        // Returned when neither a label index nor a device id matches, including negative
        // positions that match no device.
        return "UNKNOWN";
    }

    public static void setLightStatusBars(Activity activity) {
        // The preference is read even when the activity is null. A null activity or window leaves
        // the bars untouched.
        boolean fullScreen = ((AppPreferences) KoinJavaComponent.get(AppPreferences.class)).isFullScreen();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                // Passes false for useDarkStatusBarIcons, so only the full screen preference picks
                // the branch below.
                ViewUtils.applyStatusBarStyle(window, false, fullScreen);
            }
        }
    }

    /**
     * Applies status bar style configuration for a window.
     * @param window The window to configure
     * @param useDarkStatusBarIcons When true, the system bars are hidden
     * @param isFullScreen Whether the app should use full screen mode
     */
    public static void applyStatusBarStyle(Window window, boolean useDarkStatusBarIcons,
                                           boolean isFullScreen) {
        if (window != null) {
            // Failures are logged to analytics and not propagated to the caller.
            try {
                View window$decor =
                        window.getDecorView();
                var controller = new WindowInsetsControllerCompat(window, window$decor);
                controller.setSystemBarsBehavior(2);
                controller.setAppearanceLightStatusBars(false);
                controller.setAppearanceLightNavigationBars(false);
                // 7 covers the status, navigation and caption bars
                if (useDarkStatusBarIcons || isFullScreen) {
                    controller.hide(7);
                } else {
                    controller.setSystemBarsBehavior(1);
                    controller.show(7);
                }
            } catch (Exception e) {
                AnalyticsLog.logException(e);
            }
        }
    }

    public static void showToast(Context context, String message) {
        if (context != null) {
            // Check if context is an Activity and if it's still active
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // A finishing or destroyed activity gets no toast.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }

            // Use application context to show toast
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                ToastHelper.show(applicationContext, message);
            }
        }
    }
}
