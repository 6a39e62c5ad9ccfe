// Stand-in for the USB-MIDI driver (jp.kshoji.driver.midi, obfuscated, served by no registry).
// a() looks through the USB devices the system reports for MIDI-streaming interfaces (audio class 1,
// subclass 3) and reports each one's inputs and outputs through the callbacks; b() detaches them.
// Reading from the hardware is the USB host's part and is not rebuilt here. Only the members the app calls.
package jp.kshoji.driver.midi.c;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

import jp.kshoji.driver.midi.a.b_2;

public abstract class c_2 {
    private final Context context;
    private final List<UsbDevice> attached = new ArrayList<>();
    private final List<b_2> inputs = new ArrayList<>();
    private final List<jp.kshoji.driver.midi.a.c_2> outputs = new ArrayList<>();

    public c_2(Context context) {
        this.context = context;
    }

    /** Opens the driver: reports every attached USB-MIDI device. */
    public void a() {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null || manager.getDeviceList() == null) {
            return;
        }
        for (UsbDevice device : manager.getDeviceList().values()) {
            List<UsbEndpoint> in = new ArrayList<>();
            List<UsbEndpoint> out = new ArrayList<>();
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                if (usbInterface.getInterfaceClass() != UsbConstants.USB_CLASS_AUDIO || usbInterface.getInterfaceSubclass() != 3) {
                    continue;
                }
                for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                    UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                    (endpoint.getDirection() == UsbConstants.USB_DIR_IN ? in : out).add(endpoint);
                }
            }
            if (in.isEmpty() && out.isEmpty()) {
                continue;
            }
            attached.add(device);
            a(device);
            UsbDeviceConnection connection = manager.hasPermission(device) ? manager.openDevice(device) : null;
            if (!in.isEmpty()) {
                b_2 input = new b_2(device);
                inputs.add(input);
                a(input);
            }
            if (!out.isEmpty()) {
                jp.kshoji.driver.midi.a.c_2 output = new jp.kshoji.driver.midi.a.c_2(device, connection, out.get(0));
                outputs.add(output);
                a(output);
            }
        }
    }

    /** Closes the driver: detaches every device reported by a(). */
    public void b() {
        for (b_2 input : inputs) {
            b(input);
        }
        for (jp.kshoji.driver.midi.a.c_2 output : outputs) {
            output.b();
            b(output);
        }
        for (UsbDevice device : attached) {
            b(device);
        }
        inputs.clear();
        outputs.clear();
        attached.clear();
    }

    public abstract void a(b_2 device);

    public abstract void a(jp.kshoji.driver.midi.a.c_2 device);

    /** A channel message from an input: status byte and two data bytes. */
    public abstract void a(b_2 device, int status, int data1, int data2);

    public abstract void a(UsbDevice device);

    public abstract void b(UsbDevice device);

    public abstract void b(b_2 device);

    public abstract void b(jp.kshoji.driver.midi.a.c_2 device);

    public abstract void c(b_2 device);
    public abstract void d(b_2 device);
    public abstract void e(b_2 device);
    public abstract void f(b_2 device);
    public abstract void g(b_2 device);
    public abstract void h(b_2 device);
    public abstract void i(b_2 device);
    public abstract void j(b_2 device);
    public abstract void k(b_2 device);
    public abstract void l(b_2 device);
    public abstract void m(b_2 device);
    public abstract void n(b_2 device);
    public abstract void o(b_2 device);
    public abstract void p(b_2 device);
    public abstract void q(b_2 device);
    public abstract void r(b_2 device);
    public abstract void s(b_2 device);
    public abstract void t(b_2 device);
    public abstract void u(b_2 device);
    public abstract void v(b_2 device);
    public abstract void w(b_2 device);
    public abstract void x(b_2 device);
}
