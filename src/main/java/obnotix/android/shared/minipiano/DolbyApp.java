/*
 * Application that registers a lifecycle tracker at startup and then asks the Dolby SDK for a
 * processing client with the MOVIE profile. The tracker keeps a list of class names of resumed
 * activities. A resume adds the name and requests a session restart. A stop removes the name and
 * requests a suspend once the list is empty. Restart and suspend reach the SDK only when the
 * client exists and the connected flag is true. That flag is set and cleared by the SDK's listener
 * callbacks, because this object registers itself as the listener.
 */
package obnotix.android.shared.minipiano;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.dolby.dap.DolbyAudioProcessing;
import com.dolby.dap.OnDolbyAudioProcessingEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DolbyApp extends Application implements OnDolbyAudioProcessingEventListener {
    private DolbyApp app = null;
    /**
     * Holds class names, not instances, so two live instances of the same activity class share one
     * entry.
     */
    private final List<String> resumedActivities = new ArrayList<>();
    private DolbyAudioProcessing audioProcessing = null;
    private boolean connected = false;
    private ActivityTracker activityTracker = new ActivityTracker();

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        synchronized (this) {
            DolbyApp.this.registerActivityLifecycleCallbacks(activityTracker);
        }
        initDolby();
    }

    private final class ActivityTracker implements ActivityLifecycleCallbacks {
        /**
         * Refers to the outer application, so the tracker's synchronized blocks use the same
         * monitor as the one taken in onCreate.
         */
        private DolbyApp app = DolbyApp.this;

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
            // unused
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            // unused
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            // unused
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            // unused
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            // unused
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            synchronized (app) {
                String activityName = activity.getClass().getName();
                // Duplicate names are skipped, but the restart below runs on every resume, even
                // when the name was already present.
                if (!resumedActivities.contains(activityName)) {
                    resumedActivities.add(activityName);
                    resumedActivities.toString();
                }
                // call restart as needed
                restartDolbySession();
            }
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            synchronized (app) {
                String activityName = activity.getClass().getName();
                // Stopping any instance removes the shared class-name entry, even if another
                // instance of that class is still resumed.
                if (resumedActivities.contains(activityName)) {
                    resumedActivities.remove(activityName);
                    resumedActivities.toString();
                }
                if (isActivityListEmpty()) {
                    // call suspend as needed
                    suspendDolbySession();
                }
            }
        }
    }

    /**
     * Reads the list without locking; onActivityStopped calls it while already holding the
     * application monitor.
     */
    public final boolean isActivityListEmpty() {
        boolean empty = resumedActivities.isEmpty();
        resumedActivities.toString();
        return empty;
    }

    private boolean initDolby() {
        // Perform any app-specific initialization of the Dolby SDK here
        try {
            // Passing this as the listener is what routes the connect and disconnect callbacks
            // back into the connected flag.
            audioProcessing = DolbyAudioProcessing.getDolbyAudioProcessing(this, DolbyAudioProcessing.PROFILE.MOVIE, this);
        } catch (IllegalStateException e) {
            Log.getStackTraceString(e);
        } catch (IllegalArgumentException e) {
            Log.getStackTraceString(e);
        } catch (RuntimeException e) {
            Log.getStackTraceString(e);
        }
        // The reference stays null when any of the catches ran, and the method then reports
        // failure.
        if (audioProcessing == null) {
            return false;
        }
        // A new client starts out disconnected until onDolbyAudioProcessingClientConnected flips
        // the flag.
        connected = false;
        return true;
    }

    public final void restartDolbySession() {
        if (audioProcessing != null) {
            // Before the connect callback arrives, and after a disconnect, the request is dropped
            // rather than queued.
            if (connected) {
                try {
                    audioProcessing.restartSession();
                } catch (IllegalStateException e) {
                    Log.getStackTraceString(e);
                } catch (RuntimeException e) {
                    Log.getStackTraceString(e);
                }
            }
        }
    }

    public final void suspendDolbySession() {
        if (audioProcessing != null) {
            if (connected) {
                try {
                    audioProcessing.suspendSession();
                } catch (IllegalStateException e) {
                    Log.getStackTraceString(e);
                } catch (RuntimeException e) {
                    Log.getStackTraceString(e);
                }
            }
        }
    }

    @Override
    public void onDolbyAudioProcessingClientConnected() {
        this.connected = true;
    }

    @Override
    public void onDolbyAudioProcessingClientDisconnected() {
        this.connected = false;
    }

    @Override
    public void onDolbyAudioProcessingProfileSelected(DolbyAudioProcessing.PROFILE profile) {
        Objects.toString(profile);
    }

    @Override
    public void onDolbyAudioProcessingEnabled(boolean enabled) {
    }
}
