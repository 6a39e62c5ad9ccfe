/*
 * Supplies the MidiDeviceManager to a Kotlin lazy delegate. On invoke it asks the component's own
 * scope if the component implements KoinScopeComponent, or else the root scope of its Koin
 * instance. Because qualifier and parameters stay null, the default unnamed definition is
 * returned.
 */
package obnotix.android.shared.minipiano.service;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.minipiano.devicemanager.MidiDeviceManager;

public final class InstanceProvider implements Function0 {
    private KoinComponent component;
    private Qualifier qualifier;
    private Function0 initializer;
    @Override
    public final Object invoke() {
        KoinComponent koinComponent = this.component;
        if (koinComponent instanceof KoinScopeComponent) {
            return ((KoinScopeComponent) koinComponent).getScope().get(Reflection.getOrCreateKotlinClass(MidiDeviceManager.class), this.qualifier, this.initializer);
        }
        return koinComponent.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(MidiDeviceManager.class), this.qualifier, this.initializer);
    }

    /**
     * MidiForegroundService.onStartCommand passes its companion here; that companion is not a
     * scope component, so the root-scope branch is the one taken.
     */
    public InstanceProvider(KoinComponent component) {
        this.component = component;
        this.qualifier = null;
        this.initializer = null;
    }
}
