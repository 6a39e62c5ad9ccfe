// Stand-in for the USB-MIDI driver's output device (jp.kshoji.driver.midi, obfuscated, served by no
// registry): one MIDI-OUT endpoint of an attached USB device. Messages are packed into USB-MIDI
// event packets and written to the endpoint while the device is resumed. Only the members the app calls.
package jp.kshoji.driver.midi.a;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

public class c_2 {
    private final UsbDevice usbDevice;
    private final UsbDeviceConnection connection;
    private final UsbEndpoint endpoint;
    private volatile boolean running;

    public c_2(UsbDevice usbDevice, UsbDeviceConnection connection, UsbEndpoint endpoint) {
        this.usbDevice = usbDevice;
        this.connection = connection;
        this.endpoint = endpoint;
    }

    /** The USB device this output belongs to. */
    public UsbDevice d() {
        return usbDevice;
    }

    /** Suspends sending. */
    public void b() {
        running = false;
    }

    /** Resumes sending. */
    public void c() {
        running = true;
    }

    /** Sends one MIDI message as a USB-MIDI event packet: code index number, then up to three bytes. */
    public void a(int codeIndexNumber, int byte1, int byte2, int byte3) {
        if (!running || connection == null || endpoint == null) {
            return;
        }
        byte[] packet = {(byte) (codeIndexNumber & 0xF), (byte) byte1, (byte) byte2, (byte) byte3};
        connection.bulkTransfer(endpoint, packet, packet.length, 10);
    }
}
