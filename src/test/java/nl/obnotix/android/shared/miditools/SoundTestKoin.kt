package nl.obnotix.android.shared.miditools

import android.app.Application
import nl.obnotix.android.shared.miditools.addons.MidiDeviceRegistry
import obnotix.android.shared.minipiano.preferences.startPreferencesKoin
import org.koin.core.Koin
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import pelrofen.PelroFenException
import pelrofen.PelroFenManager

/** Koin with preferences and what the sound path reads (PelroFenManager's logger, the add-on registry). */
object SoundTestKoin {
    private val soundLogger: PelroFenManager.Logger = object : PelroFenManager.Logger {
        override fun logMessage(message: String) {}
        override fun logEvent(label: String, action: String, details: String) {}
        override fun logError(t: Throwable) {}
        override fun logError(ex: PelroFenException) {}
        override fun logStatus(label: String, action: String, details: String) {}
    }

    fun start(app: Application): Koin = startPreferencesKoin(app).also {
        loadKoinModules(module {
            single<PelroFenManager.Logger> { soundLogger }
            single { MidiDeviceRegistry(app) }
        })
    }

    /** What the stand-in engine's player reports: the voices sounding now, with channel and program. */
    fun stats(): String = PelroFenManager.getSampler().player.stats
}
