package nl.obnotix.android.shared.miditools

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.leff_shadowed.midi.event.NoteOff
import com.leff_shadowed.midi.event.NoteOn
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nl.obnotix.android.shared.miditools.event.EventSource
import nl.obnotix.android.shared.miditools.event.InputEvent
import nl.obnotix.android.shared.miditools.recorder.MidiFlowRecorder
import nl.obnotix.android.shared.miditools.addons.MidiDeviceRegistry
import obnotix.android.shared.minipiano.preferences.startPreferencesKoin
import org.junit.rules.ExternalResource
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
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

    /** Starts this Koin before each test and stops it after. */
    fun rule() = object : ExternalResource() {
        override fun before() { start(ApplicationProvider.getApplicationContext()) }
        override fun after() = GlobalContext.stopKoin()
    }

    /** What the stand-in engine's player reports: the voices sounding now, with channel and program. */
    fun stats(): String = PelroFenManager.getSampler().player.stats

    /** A recording made by MidiFlowRecorder (programs 5 and 7): note 69 on channel 0 held for ~300 ms. */
    fun recordedSong(): ByteArray {
        val bus = MutableSharedFlow<InputEvent>()
        val recorder = MidiFlowRecorder(5, 7)
        recorder.start(bus)
        runBlocking {
            bus.subscriptionCount.first { it > 0 }
            bus.emit(InputEvent.NoteOnInputEvent(false, 1f, EventSource.KeyboardTouch, NoteOn(0, 0, 69, 100)))
            Thread.sleep(300)
            bus.emit(InputEvent.NoteOffInputEvent(EventSource.KeyboardTouch, NoteOff(0, 0, 69, 127)))
            // emit() returns when the recorder has received the event, not recorded it: let it record.
            Thread.sleep(300)
        }
        recorder.stop()
        return ByteArrayOutputStream().also { recorder.writeTo(it) }.toByteArray()
    }
}
