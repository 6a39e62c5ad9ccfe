/*
 * Holds the list of available addon devices, which always contains exactly one default addon built
 * from the application context.
 */
package nl.obnotix.android.shared.miditools.addons;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.List;

public final class MidiDeviceRegistry {

    private final List<MidiDevice2> addons;

    public MidiDeviceRegistry(Context context) {
        Intrinsics.checkNotNullParameter(context, "");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "");

        // singletonList is immutable and has one element, so callers can't add devices and the
        // factory's empty check always passes.
        List<MidiDevice2> addonsList = Collections.singletonList((MidiDevice2) (new DefaultAddon(applicationContext)));
        Intrinsics.checkNotNullExpressionValue(addonsList, "");

        this.addons = addonsList;
        
    }

    public final List<MidiDevice2> getAddons() {
        return this.addons;
    }
}
