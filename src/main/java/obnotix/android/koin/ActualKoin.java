/*
 * Registers the ads module and then the app module with the global Koin context whenever the
 * module loader hook runs.
 */
package obnotix.android.koin;

import org.koin.core.context.DefaultContextExtKt;

import obnotix.android.minipiano.AppModuleKt;
import obnotix.android.minipiano.di.AdsModuleKt;
import obnotix.android.shared.minipiano.di.ModuleLoader;

public final class ActualKoin implements ModuleLoader {
    @Override
    public final void loadModules() {
        DefaultContextExtKt.loadKoinModules(AdsModuleKt.getAdsModule());
        DefaultContextExtKt.loadKoinModules(AppModuleKt.getAppModule());
    }
}
