/*
 * Resolves the Customization binding from the Koin scope of the stored Android component each time
 * invoke runs. The qualifier and parameters fields are only ever set to null, and the lookup
 * passes null for both.
 */
package obnotix.android.minipiano;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.minipiano.config.Customization;

public final class SharedModuleLookup implements Function0 {
    private ComponentCallbacks callbacks;
    private Qualifier qualifier;
    private Function0 parameters;

    @Override
    public final Object invoke() {
        return AndroidKoinScopeExtKt.getKoinScope(this.callbacks).get(Reflection.getOrCreateKotlinClass(Customization.class), null, null);
    }

    public SharedModuleLookup(ComponentCallbacks callbacks) {
        this.callbacks = callbacks;
        this.qualifier = null;
        this.parameters = null;
    }
}
