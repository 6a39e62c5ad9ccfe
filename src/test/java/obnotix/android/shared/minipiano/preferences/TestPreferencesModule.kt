/*
 * Holds one helper that starts the global Koin and returns the Koin instance. It registers the
 * Application, its resources, a "test" SharedPreferences file, a DeviceStateHolder,
 * AppEnvironment, AppPreferences and the two note-name services. Callers must stop Koin
 * afterwards, because starting it while it is already running fails. Any test that writes into
 * "test" changes what these AppPreferences read.
 */
package obnotix.android.shared.minipiano.preferences

import android.app.Application
import android.content.Context
import obnotix.android.shared.minipiano.AppEnvironment
import obnotix.android.shared.minipiano.helper.notenames.NoteNameLocalizer
import obnotix.android.shared.minipiano.helper.notenames.NoteNameProvider
import obnotix.android.shared.minipiano.midi.device.DeviceStateHolder
import obnotix.apollo.contract.NameFormatter
import obnotix.apollo.localized.india.LocalizedApollo
import org.koin.core.context.startKoin
import org.koin.dsl.module

/** Starts Koin with the app's definitions of the preferences and the note-name services. */
fun startPreferencesKoin(app: Application) = startKoin {
    modules(module {
        single<Context> { app }
        single { app.resources }
        // Every SharedPreferences lookup in this module resolves to this one file.
        single { app.getSharedPreferences("test", Context.MODE_PRIVATE) }
        single { DeviceStateHolder() }
        single { AppEnvironment(app) }
        // Each get() is resolved by its parameter type: SharedPreferences, DeviceStateHolder, then
        // AppEnvironment.
        single { AppPreferences(app, get(), get(), get()) }
        // Both note-name services are bound to their interfaces, so code that asks Koin for
        // NameFormatter or LocalizedApollo gets these.
        single<NameFormatter> { NoteNameProvider(get()) }
        single<LocalizedApollo> { NoteNameLocalizer(get()) }
    })
}.koin
