/*
 * Supplies the Android Context from Koin as a zero-argument Kotlin function, so it can feed a lazy
 * value; FolderPermissionActivity uses it to reach the package manager.
 */
package obnotix.android.shared.minipiano.helper.files;

import android.content.Context;

import kotlin.jvm.internal.Reflection;

import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;
import kotlin.jvm.functions.Function0;

public final class ContextProvider implements Function0 {
    private KoinComponent component;
    private Qualifier qualifier;
    private Function0 defaultValue;

    public ContextProvider(KoinComponent component) {
        this.component = component;
        this.qualifier = null;
        this.defaultValue = null;
    }

    @Override
    public final Object invoke() {
        KoinComponent component = this.component;
        // A scope component resolves from its own scope; any other component falls back to Koin's
        // root scope, so Koin must be started before invoke runs.
        Scope scope = component instanceof KoinScopeComponent ? ((KoinScopeComponent)component).getScope() : component.getKoin().getScopeRegistry().getRootScope();
        return scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
    }
}
