package nl.obnotix.android.shared.miditools

import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.dsl.module
import pelrofen.PelroFenException
import pelrofen.PelroFenManager

/** Koin with what PelroFenManager reads at class load, and the engine's stats for the tests. */
object SoundTestKoin {
    private val soundLogger: PelroFenManager.Logger = object : PelroFenManager.Logger {
        override fun logMessage(message: String) {}
        override fun logEvent(label: String, action: String, details: String) {}
        override fun logError(t: Throwable) {}
        override fun logError(ex: PelroFenException) {}
        override fun logStatus(label: String, action: String, details: String) {}
    }

    fun start() {
        val sound = module { single<PelroFenManager.Logger> { soundLogger } }
        if (GlobalContext.getOrNull() == null) startKoin { modules(sound) } else loadKoinModules(sound)
    }

    /** What the stand-in engine's player reports: the voices sounding now, with channel and program. */
    fun stats(): String = PelroFenManager.getSampler().player.stats
}
