/*
 * Resolves the MidiDeviceManager for a Kotlin lazy delegate. Each invoke looks the manager up in
 * the component's own scope when the component is a KoinScopeComponent, and otherwise in the root
 * scope of the component's Koin container. The qualifier and parameter function are always null,
 * so the unqualified definition is resolved without parameters.
 */
package obnotix.android.shared.minipiano.service;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.minipiano.devicemanager.MidiDeviceManager;

public final class CompanionInstanceProvider implements Function0 {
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
     * The lazy that wraps this provider in MidiForegroundService's companion caches the first
     * result.
     */
    public CompanionInstanceProvider(KoinComponent component) {
        this.component = component;
        this.qualifier = null;
        this.initializer = null;
    }
}
