/*
 * Keeps MIDI device playback alive while the app runs in background mode by showing an ongoing
 * foreground notification that has a stop action. Callers go through start, which hands off to the
 * companion's updateServiceState. That method records the run mode in a static field, configures
 * the MidiDeviceManager, and then either stops the service or starts it. When the service starts,
 * onStartCommand posts the notification. When the stop action fires, the service is sent an intent
 * tagged BUTTON_STOP, and onStartCommand reads the shared mode to decide whether to shut the
 * devices down before the service stops itself.
 */
package obnotix.android.shared.minipiano.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import pelrofen.PelroFenManager;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.devicemanager.MidiDeviceManager;
import obnotix.android.shared.tools.analytics.AnalyticsLog;

public final class MidiForegroundService extends Service {
    public static final Companion Companion = new Companion();

    public static final void start(Context pianoFragmentActivity, MidiDeviceManager.RunMode playbackMode) {
        MidiForegroundService.Companion.updateServiceState(pianoFragmentActivity, playbackMode);
    }

    /**
     * Static so that updateServiceState, which runs in the caller's context, and onStartCommand on
     * the service instance see the same mode; updateServiceState writes it before it starts the
     * service.
     */
    private static MidiDeviceManager.RunMode playbackMode;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The lazy resolves the manager only if the stop branch needs it, and at most once per
            // command.
            Lazy midiDeviceManager = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), (Function0<?>) new InstanceProvider(Companion));
            Bundle extras;
            // The intent can be null, for example on a system restart, and it may carry no extras;
            // both cases fall through to showing the notification.
            if(Intrinsics.areEqual((intent != null && (extras = intent.getExtras()) != null) ? extras.getString("NOTIF_BUTTON") : null, "BUTTON_STOP")) {
                // Devices and the sampler are released only in background mode; in any other mode
                // the service just stops.
                if(playbackMode == MidiDeviceManager.RunMode.Background) {
                    MidiDeviceManager deviceManager = (MidiDeviceManager) midiDeviceManager.getValue();
                    deviceManager.stopDevices();
                    PelroFenManager.getOrCreateSampler((Context) this).releaseAsync();
                }

                stopSelf();
            } else {
                Notification.Builder builder;
                // From API 26 on, a notification needs a channel; creating a channel that already
                // exists with the same id does not duplicate it.
                if(Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel nc = new NotificationChannel("MIDISERVICE",
                            (CharSequence) getString(R.string.fl),
                            NotificationManager.IMPORTANCE_LOW);
                    ((NotificationManager) getSystemService(NotificationManager.class)).createNotificationChannel(nc);
                    builder = new Notification.Builder((Context) this, "MIDISERVICE");
                } else {
                    builder = new Notification.Builder((Context) this);
                }

                builder.setContentText((CharSequence) getString(R.string.fh)).setContentTitle((CharSequence) ("" + getApplicationInfo().loadLabel(getPackageManager()) + " MIDI")).setSmallIcon(R.drawable.o);

                Intent stopIntent = new Intent((Context) this, MidiForegroundService.class);
                stopIntent.putExtra("NOTIF_BUTTON", "BUTTON_STOP");
                // FLAG_IMMUTABLE is required for PendingIntents from API 31 on;
                // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with
                // request code 0.
                int intentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                PendingIntent stopPendingIntent = PendingIntent.getService((Context) this, 0, stopIntent, intentFlags);

                Notification.Action stopAction = new Notification.Action.Builder(R.drawable.e, (CharSequence) getString(R.string.gZ), stopPendingIntent).build();
                Intrinsics.checkNotNullExpressionValue(stopAction, "");
                builder.addAction(stopAction);

                builder.setOngoing(true);
                Notification notification = builder.build();
                Intrinsics.checkNotNullExpressionValue(notification, "");

                // After startForegroundService, this call must come soon or the system stops the
                // app.
                startForeground(100, notification);
            }
        } catch (Throwable exception) {
            // Any failure, including in startForeground, is only logged, so the command still
            // returns normally.
            AnalyticsLog.logException(exception);
        }

        // 2 is START_NOT_STICKY, so the system does not recreate the service after killing it.
        return 2;
    }

    public static final void setPlaybackMode(MidiDeviceManager.RunMode mode) {
        playbackMode = mode;
    }

    public static final class Companion implements KoinComponent {
        private Companion() {}

        @Override
        public final Koin getKoin() {
            return KoinComponent.DefaultImpls.getKoin(this);
        }

        /**
         * Foreground mode starts the devices here. Every mode other than Background stops the
         * service and returns. Background starts the service only when the manager asks to stay
         * alive; otherwise nothing is started or stopped.
         */
        public final void updateServiceState(Context context, MidiDeviceManager.RunMode playbackMode) {
            Intrinsics.checkNotNullParameter((Object) context, "");
            Intrinsics.checkNotNullParameter((Object) playbackMode, "");

            try {
                MidiForegroundService.setPlaybackMode(playbackMode);
                // Repeated getValue calls below return the same resolved manager.
                Lazy midiDeviceManager = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new CompanionInstanceProvider(this));
                ((MidiDeviceManager) midiDeviceManager.getValue()).setRunMode(playbackMode);
                // The piano screen in the foreground runs the devices.
                if (playbackMode == MidiDeviceManager.RunMode.Foreground) {
                    ((MidiDeviceManager) midiDeviceManager.getValue()).startDevices();
                }
                // Only background mode keeps the service running
                if (playbackMode != MidiDeviceManager.RunMode.Background) {
                    try {
                        // If the service is not running, stopService simply returns false, so this
                        // is harmless.
                        context.stopService(new Intent(context, MidiForegroundService.class));
                        return;
                    } catch (Exception exception) {
                        AnalyticsLog.logException(exception);
                        return;
                    }
                }

                if(((MidiDeviceManager) midiDeviceManager.getValue()).shouldKeepServiceAlive()) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On Android O and later this obliges the service to call startForeground,
                        // which onStartCommand does.
                        context.startForegroundService(new Intent(context, MidiForegroundService.class));
                    } else {
                        context.startService(new Intent(context, MidiForegroundService.class));
                    }
                }
            } catch( Throwable exception) {
                AnalyticsLog.logException(exception);
            }
        }
    }
}
