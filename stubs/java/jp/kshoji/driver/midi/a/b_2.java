// Stand-in for the USB-MIDI driver's input device (jp.kshoji.driver.midi, obfuscated, served by no
// registry): one MIDI-IN endpoint of an attached USB device. Only the members the app calls.
package jp.kshoji.driver.midi.a;

import android.hardware.usb.UsbDevice;

public class b_2 {
    private final UsbDevice usbDevice;

    public b_2(UsbDevice usbDevice) {
        this.usbDevice = usbDevice;
    }

    /** The USB device this input belongs to. */
    public UsbDevice b() {
        return usbDevice;
    }
}
