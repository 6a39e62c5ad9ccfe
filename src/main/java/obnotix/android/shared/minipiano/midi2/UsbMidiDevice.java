/*
 * Base entry for devices reached through the USB host API, used by the legacy USB input and output
 * entries. The helpers build the productName and deviceName from the UsbDevice, and the device's
 * own id becomes deviceId.
 */
package obnotix.android.shared.minipiano.midi2;

import android.hardware.usb.UsbDevice;

import kotlin.jvm.internal.Intrinsics;

public abstract class UsbMidiDevice extends MidiDeviceEntry<UsbDevice> {
    static {
        new UsbDeviceNames((byte) 0);
    }

    private UsbMidiDevice(UsbDevice usbDevice, PortDirection portDirection) {
        // Manufacturer falls back to "" here, while buildFullName uses "?". Because productName
        // always carries the suffix, it is never blank, and the subtitle joins manufacturer and
        // productName. For example, "M" and "Pad" give "M Pad - Legacy USB".
        super(UsbDeviceNames.buildShortName(usbDevice), usbDevice.getManufacturerName() == null ? "" : usbDevice.getManufacturerName(), UsbDeviceNames.buildFullName(usbDevice), usbDevice.getDeviceId(), usbDevice, portDirection);
    }

    public UsbMidiDevice(UsbDevice usbDevice, PortDirection portDirection, byte marker) {
        this(usbDevice, portDirection);
    }

    public static final class UsbDeviceNames {
        private UsbDeviceNames() {
        }

        public UsbDeviceNames(byte marker) {
            this();
        }

        public static String buildShortName(UsbDevice usbDevice) {
            Intrinsics.checkNotNullParameter(usbDevice, "");
            String productName = usbDevice.getProductName();
            // A missing product name still yields " - Legacy USB", never an empty string.
            return (productName != null ? productName : "") + " - Legacy USB";
        }

        public static String buildFullName(UsbDevice usbDevice) {
            Intrinsics.checkNotNullParameter(usbDevice, "");
            String manufacturerName = usbDevice.getManufacturerName();
            if (manufacturerName == null) {
                manufacturerName = "?";
            }
            String productName = usbDevice.getProductName();
            if (productName == null) {
                productName = "?";
            }
            // For example, a device with no names reports "? - ? - Legacy USB".
            return manufacturerName + " - " + productName + " - Legacy USB";
        }
    }
}
