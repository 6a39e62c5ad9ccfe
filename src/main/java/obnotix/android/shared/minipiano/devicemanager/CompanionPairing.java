/*
 * Starts a companion-device association for Bluetooth LE devices that advertise one fixed service
 * UUID, reporting progress through PairingCallback. On API 30 and above it builds the filter and a
 * multi-device request, calls onSearchStarted, and then asks CompanionDeviceManager to associate.
 * The system chooser is launched through the fragment with the caller's request code, so the
 * user's actual pick arrives in the fragment's activity result. Below API 30 the method returns
 * without calling any callback.
 */
package obnotix.android.shared.minipiano.devicemanager;

import android.bluetooth.le.ScanFilter;
import android.companion.AssociationRequest;
import android.companion.BluetoothLeDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.companion.DeviceFilter;
import android.content.Context;
import android.content.IntentSender;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class CompanionPairing {
    /**
     * Shared Companion instance; the byte constructor only forwards to the private one.
     */
    public static final Companion companion = new Companion((byte) 0);

    public static abstract class PairingCallback {
        public abstract void onDeviceSelected();

        public abstract void onError(CharSequence error);

        public abstract void onSearchStarted();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        public static void startPairing(final Fragment fragment, final int requestCode, final PairingCallback callback) {
            Intrinsics.checkNotNullParameter(fragment, "");
            Intrinsics.checkNotNullParameter(callback, "");
            if (Build.VERSION.SDK_INT >= 30) {
                Context context = fragment.getContext();
                CompanionDeviceManager manager = context != null ? (CompanionDeviceManager) context.getSystemService(CompanionDeviceManager.class) : null;
                if (manager != null) {
                    // The scan filter matches only devices advertising this service UUID; the mask
                    // argument is null, so the UUID must match exactly.
                    BluetoothLeDeviceFilter filter = new BluetoothLeDeviceFilter.Builder().setScanFilter(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("03B80E5A-EDE8-4B33-A751-6CE34EC4C700"), null).build()).build();
                    Intrinsics.checkNotNullExpressionValue(filter, "");
                    // setSingleDevice(false) lets the system show a list of matching devices
                    // rather than a prompt for one device.
                    AssociationRequest deviceRequest = new AssociationRequest.Builder().addDeviceFilter((DeviceFilter) filter).setSingleDevice(false).build();
                    Intrinsics.checkNotNullExpressionValue(deviceRequest, "");
                    // onSearchStarted fires before associate is called, so a caller can see
                    // onSearchStarted followed by onError when associate throws.
                    callback.onSearchStarted();
                    try {
                        manager.associate(deviceRequest, new CompanionDeviceManager.Callback() {
                            @Override // android.companion.CompanionDeviceManager.Callback
                            public void onDeviceFound(IntentSender chooserLauncher) {
                                Intrinsics.checkNotNullParameter(chooserLauncher, "");
                                try {
                                    fragment.startIntentSenderForResult(chooserLauncher, requestCode, null, 0, 0, 0, null);
                                    // onDeviceSelected runs as soon as the chooser launches,
                                    // before the user has picked anything; the chosen device comes
                                    // back through the fragment's result for requestCode.
                                    callback.onDeviceSelected();
                                } catch (Exception unused) {
                                    callback.onError(null);
                                }
                            }

                            @Override // android.companion.CompanionDeviceManager.Callback
                            public void onFailure(CharSequence error) {
                                callback.onError(error);
                            }
                        }, new Handler(Looper.getMainLooper()));
                        return;
                    } catch (Exception unused) {
                        callback.onError(null);
                        return;
                    }
                }
                // Reached when the fragment has no context or the system service is unavailable.
                callback.onError(null);
            }
        }
    }
}
