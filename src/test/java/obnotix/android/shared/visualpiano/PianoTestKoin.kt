/*
 * Test helpers for keyboard views. One starts Koin with the singletons those views ask for, plus
 * any extra modules. The other polls until work on other threads has shown its effect.
 */
package obnotix.android.shared.visualpiano

import android.app.Application
import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import obnotix.android.shared.DarkModeResolver
import obnotix.android.shared.DarkModeThemeOption
import obnotix.android.shared.minipiano.AppEnvironment
import obnotix.android.shared.minipiano.helper.notenames.NoteNameLocalizer
import obnotix.android.shared.minipiano.helper.notenames.NoteNameProvider
import obnotix.apollo.contract.NameFormatter
import obnotix.apollo.localized.india.LocalizedApollo
import obnotix.android.shared.minipiano.midi.device.DeviceStateHolder
import obnotix.android.shared.minipiano.preferences.AppPreferences
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module

/** Starts Koin with what the keyboard views ask for, plus any extra modules. */
fun startPianoKoin(app: Application, vararg extra: Module) = startKoin {
    // Koin allows one start at a time, so a test that calls this must stop Koin before the next
    // test starts it.
    modules(module {
        single<Context> { app }
        single { app.getSharedPreferences("test", Context.MODE_PRIVATE) }
        single { DeviceStateHolder() }
        single { AppEnvironment(app) }
        single { AppPreferences(app, get(), get(), get()) }
        // Dark mode is fixed to the light option, so drawn colours do not follow the device's
        // setting.
        single { DarkModeResolver(app, MutableStateFlow(DarkModeThemeOption.Light), true) }
        single<DispatcherProvider> { DefaultDispatcherProvider() }
        single { app.resources }
        single<NameFormatter> { NoteNameProvider(get()) }
        single<LocalizedApollo> { NoteNameLocalizer(get()) }
    }, *extra)
}.koin

/** Waits up to two seconds for a condition that background threads make true. */
fun waitFor(condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 2000
    // Polls every 10 ms; the final call counts a condition that turns true just as the two seconds
    // run out.
    while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
    return condition()
}
