/*
 * Starts the process-wide Koin container on first use and hands back the running one afterwards.
 * The first caller wires in the application context, the analytics module and the app module. It
 * then loads a ModuleLoader class by name from the caller's class loader and lets it add the
 * remaining modules before startKoin returns.
 */
package obnotix.android.shared.minipiano.di;

import android.content.Context;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.lang.reflect.Constructor;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.Koin;
import org.koin.core.context.DefaultContextExtKt;
import org.koin.core.context.GlobalContext;
import org.koin.core.logger.Level;

import obnotix.android.shared.tools.analytics.AnalyticsModuleKt;

public final class KoinStarter
{
    public static final KoinStarter instance = new KoinStarter();
    private KoinStarter() {}

    /**
     * Synchronized on the single instance, so two threads that both find no global Koin cannot
     * each start one; later calls return the existing container and ignore their context.
     */
    public final synchronized Koin getOrStartKoin(final Context context) {
        Intrinsics.checkNotNullParameter((Object) context, "");
        Koin koin = GlobalContext.INSTANCE.getOrNull();
        return (koin == null) ? DefaultContextExtKt.startKoin(app -> {
            try {
                Intrinsics.checkNotNullParameter((Object) app, "");

                KoinExtKt.androidLogger(app, Level.NONE);
                // The application context is registered rather than the passed one, so the
                // long-lived container does not hold on to an activity.
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue((Object) applicationContext, "");
                KoinExtKt.androidContext(app, applicationContext);
                app.modules(AnalyticsModuleKt.getModule());
                app.modules(AppModulesKt.getAppModule());

                // The concrete module set is supplied by the app through reflection
                Class<?> actualKoinClass = context.getClassLoader().loadClass("obnotix.android.koin.ActualKoin");
                Intrinsics.checkNotNullExpressionValue((Object) actualKoinClass, "");
                Constructor<?>[] arrConstructor = actualKoinClass.getDeclaredConstructors();
                Intrinsics.checkNotNullExpressionValue((Object) arrConstructor, "");
                // Takes the first declared constructor and calls it with no arguments, so that
                // constructor must be parameterless; an empty constructor array makes first throw
                // NoSuchElementException.
                ModuleLoader moduleLoader = (ModuleLoader) ((Constructor<?>) ArraysKt.first((Object[]) arrConstructor)).newInstance();
                Intrinsics.checkNotNull((Object) moduleLoader);
                moduleLoader.loadModules();

                return Unit.INSTANCE;
            } catch (Throwable throwable) {
                // sneakyThrow never returns; the throw keyword only ends this branch for the
                // compiler, letting checked reflection exceptions leave the lambda unwrapped.
                throw sneakyThrow(throwable);
            }
        }).getKoin() : koin;
    }

    // Rethrows any throwable unchanged, including checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
