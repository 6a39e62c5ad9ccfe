/*
 * Common base for MIDI device entries. It stores the identifying names, id, wrapped device and
 * port direction. The constructor derives a subtitle once and builds two labels from it. Equality
 * and hashing use the same four fields, keeping them consistent for use in sets and maps.
 */
package obnotix.android.shared.minipiano.midi2;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class MidiDeviceEntry<T> {
    private final String deviceName;
    private final T device;
    private final PortDirection direction;
    private final String displayName;
    private final int deviceId;
    private final String label;
    private final String manufacturer;
    private final String productName;
    private final String subtitle;

    public MidiDeviceEntry(String productName, String manufacturer, String deviceName, int deviceId, T device, PortDirection portDirection) {
        Intrinsics.checkNotNullParameter(productName, "");
        Intrinsics.checkNotNullParameter(manufacturer, "");
        Intrinsics.checkNotNullParameter(deviceName, "");
        // All names and the direction must be non-null. The wrapped device may be null, which
        // hashCode handles.
        Intrinsics.checkNotNullParameter(portDirection, "");
        this.productName = productName;
        this.manufacturer = manufacturer;
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.device = device;
        this.direction = portDirection;
        String subtitle;
        // A bare deviceName is used only when both manufacturer and product are blank after
        // trimming and the name is not. For example, blank manufacturer and product with name
        // "Port 1" give "Port 1".
        if (StringsKt.trim((CharSequence) manufacturer).toString().length() == 0 && StringsKt.trim((CharSequence) productName).toString().length() == 0 && StringsKt.trim((CharSequence) deviceName).toString().length() > 0) {
            subtitle = deviceName;
        } else {
            Iterable asList = (Iterable) CollectionsKt.listOf(new String[]{manufacturer, productName});
            Collection arrayList = new ArrayList();
            for (Object obj : asList) {
                String part = (String) obj;
                if (part != null && !StringsKt.isBlank(part)) {
                    arrayList.add(obj);
                }
            }
            // Otherwise the non-blank parts are joined with a space, and the limit of -1 means no
            // truncation. Manufacturer "M" with product "Pad" gives "M Pad". If all three are
            // blank, the result is "".
            subtitle = CollectionsKt.joinToString((Iterable) (List) arrayList, (CharSequence) " ", "", "", -1, "...", null);
        }
        this.subtitle = subtitle;
        // displayName uses the direction's localized text, while label uses a fixed English
        // prefix. Any direction other than IN gets the "MIDI OUT - " prefix.
        this.displayName = this.direction.localizedDisplayName() + " - " + subtitle;
        this.label = (this.direction == PortDirection.IN ? "MIDI IN - " : "MIDI OUT - ") + subtitle;
    }

    public final String getProductName() {
        return this.productName;
    }

    public final String getManufacturer() {
        return this.manufacturer;
    }

    public final String getDeviceName() {
        return this.deviceName;
    }

    public final T getDevice() {
        return this.device;
    }

    public final PortDirection getDirection() {
        return this.direction;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the same runtime class, so entries of different subclasses never match. A null
        // obj also returns false here.
        if (!Intrinsics.areEqual(getClass(), obj == null ? null : obj.getClass())) {
            return false;
        }
        Intrinsics.checkNotNull(obj);
        MidiDeviceEntry midiDeviceEntry = (MidiDeviceEntry) obj;
        // The manufacturer and derived labels are ignored. Two entries that differ only in
        // manufacturer are equal.
        if (Intrinsics.areEqual((Object) this.productName, (Object) midiDeviceEntry.productName) && Intrinsics.areEqual((Object) this.deviceName, (Object) midiDeviceEntry.deviceName) && this.deviceId == midiDeviceEntry.deviceId && Intrinsics.areEqual(this.device, midiDeviceEntry.device)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The usual 31-multiplier combination over exactly the fields that equals compares. A null
        // device adds 0.
        int hashCode = ((((this.productName.hashCode() * 31) + this.deviceName.hashCode()) * 31) + this.deviceId) * 31;
        T value = this.device;
        return hashCode + (value == null ? 0 : value.hashCode());
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getLabel() {
        return this.label;
    }
}
