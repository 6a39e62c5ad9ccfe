/*
 * Acts as the initializer for AboutFragment's lazy config field. invoke fetches Customization from
 * the Koin scope of the stored owner, looking it up by Kotlin class with no qualifier and no
 * parameters.
 */
package obnotix.android.shared.minipiano.about;

import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;

import obnotix.android.shared.minipiano.config.Customization;

public final class ScopeGetter implements Function0<Customization> {
    private ComponentCallbacks owner;
    private Qualifier qualifier;
    private Function0 defaultParams;

    @Override
    public final Customization invoke() {
        return (Customization)AndroidKoinScopeExtKt.getKoinScope(this.owner).get(Reflection.getOrCreateKotlinClass((Class)Customization.class), null, null);
    }

    public ScopeGetter(final ComponentCallbacks owner) {
        this.owner = owner;
        // Neither field is read by invoke, which always passes null for the qualifier and the
        // parameters.
        this.qualifier = null;
        this.defaultParams = null;
    }
}
