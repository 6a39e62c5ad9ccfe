/*
 * Lists the two MIDI port directions and gives each one a localized label from string resources.
 * Resources are fetched from Koin: each call to localizedDisplayName creates a fresh lazy that is
 * resolved inside the switch. Koin must therefore be started with a Resources definition before
 * any label is requested.
 */
package obnotix.android.shared.minipiano.midi2;

import android.content.res.Resources;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.mp.KoinPlatformTools;

import obnotix.android.shared.minipiano.R;

public enum PortDirection implements KoinComponent {
    IN,
    OUT;

    /**
     * Built once from values(), so getEntries returns the constants in declaration order: IN, then
     * OUT.
     */
    private static final EnumEntries<PortDirection> entries = EnumEntriesKt.enumEntries(values());

    public final String localizedDisplayName() {
        // The lazy lives only for this call, so Resources are looked up again on every call.
        Lazy resources = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0() {
            @Override
            public final Object invoke() {
                return PortDirection.resolveResources(PortDirection.this);
            }
        });
        switch (this) {
            case IN:
                String string = resourcesOf(resources).getString(R.string.fk);
                Intrinsics.checkNotNullExpressionValue(string, "");
                return string;
            case OUT:
                String string2 = resourcesOf(resources).getString(R.string.fm);
                Intrinsics.checkNotNullExpressionValue(string2, "");
                return string2;
            default:
                // The two cases cover both constants, so this branch is not reached.
                throw new NoWhenBranchMatchedException();
        }
    }

    private static final Resources resolveResources(PortDirection direction) {
        KoinComponent koinComponent = direction;
        // A KoinScopeComponent uses its own scope. This enum is not one, so the lookup goes to the
        // root scope of the global Koin container.
        return (Resources) (koinComponent instanceof KoinScopeComponent ? ((KoinScopeComponent) koinComponent).getScope() : koinComponent.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(Resources.class), null, null);
    }

    private static final Resources resourcesOf(Lazy<? extends Resources> lazy) {
        return lazy.getValue();
    }

    @Override // org.koin.core.component.KoinComponent
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public static EnumEntries<PortDirection> getEntries() {
        return entries;
    }
}
