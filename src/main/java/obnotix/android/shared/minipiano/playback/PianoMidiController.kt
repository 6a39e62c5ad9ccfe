/*
 * Routes input events from a shared flow to a synthesizer that exists only between connect and
 * disconnect. connect first disconnects, builds a synth over the piano's key range with the
 * primary and secondary instruments from preferences, then launches one collector in the
 * controller's scope. The collector maps each event to a synth call. disconnect silences the
 * current synth, drops it, and replaces the cancelled scope so a later connect can launch again.
 */
package obnotix.android.shared.minipiano.playback

import android.content.Context
import java.io.ByteArrayOutputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import nl.obnotix.android.shared.miditools.SynthFactory
import nl.obnotix.android.shared.miditools.addons.MidiDeviceRegistry
import nl.obnotix.android.shared.miditools.event.EventSource
import nl.obnotix.android.shared.miditools.event.InputEvent
import nl.obnotix.android.shared.miditools.sinks.MidiSink
import obnotix.android.shared.minipiano.PianoKeyRanges
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.visualpiano.DispatcherProvider
import obnotix.apollo.cache.ChromaticRange

class PianoMidiController(
	private val context: Context,
	private val preferences: AppPreferences,
	private val inputSource: MidiDeviceRegistry,
	val events: MutableSharedFlow<InputEvent>,
	private val pianoSettings: DispatcherProvider
) {
	private var output: MidiSink? = null
	/**
	 * Kept as a var because a cancelled scope cannot launch new work, so disconnect swaps in a
	 * fresh one.
	 */
	private var scope = CoroutineScope(SupervisorJob() + pianoSettings.dispatcher)

	fun disconnect() {
		this.output?.run {
			allNotesOff()
		}
		this.output = null
		scope.cancel("disconnect()")
		scope = CoroutineScope(SupervisorJob() + pianoSettings.dispatcher)
	}

	val isDisconnected: Boolean
		get() = this.output == null

	fun sendResetEvents() {
		try {
			// Blocks the calling thread until both silence events, for channels 0 and 1, are
			// emitted; emit suspends while the flow's buffer is full.
			runBlocking(scope.coroutineContext) {
				events.emit(InputEvent.SilenceAllInputEvent(EventSource.System, 0))
				events.emit(InputEvent.SilenceAllInputEvent(EventSource.System, 1))
			}
		} catch (e: Exception) {
			AnalyticsLog.logException(e)
		}
	}

	fun connect() {
		// Sends all-notes-off to the previous synth and cancels the previous collector, so only the one
		// launched below handles events.
		disconnect()

		this.output = SynthFactory.newSynth(
			context.applicationContext,
			ChromaticRange.between(PianoKeyRanges.lowestNote, PianoKeyRanges.highestNote),
			intArrayOf(
				preferences.primaryInstrumentNumber,
				preferences.secondaryInstrumentNumber
			),
			inputSource
		)

		scope.launch {
			// Cancellation from disconnect ends the collector silently, while other failures
			// outside the per-event handler are logged.
			try {
				events.collect { event ->
					try {
						// Mute is read on every event, so changing it takes effect without
						// reconnecting.
						if (preferences.muteStateFlow.value) {
							return@collect
						}
						// Events from file playback are never sent to this synth.
						if (event.source == EventSource.FilePlayback) {
							return@collect
						}
						if (event is InputEvent.NoteOnInputEvent) {
							val msg = event.event
							output?.noteOn(msg.channel, msg.noteValue, event.volume, event.autoSustain)
						} else if (event is InputEvent.NoteOffInputEvent) {
							val msg = event.event
							output?.noteOff(msg.channel, msg.noteValue)
						} else if (event is InputEvent.SilenceAllInputEvent) {
							output?.run { allNotesOff() }
						} else if (event is InputEvent.SustainInputEvent) {
							output?.setSustain(event.on)
						} else {
							event.event?.let { me ->
								ByteArrayOutputStream().run {
									// Clearing delta gives the written event a zero delta, and the
									// first written byte is dropped before the rest is sent raw.
									me.delta = 0L
									me.writeToFile(this, true)
									this.toByteArray().drop(1).toByteArray().let { out ->
										output?.sendRaw(out)
									}
								}
							}
						}
					} catch (t: Throwable) {
						// Catching per event keeps one failing event from ending the whole
						// collection.
						AnalyticsLog.logException(t)
					}
				}
			} catch (_: CancellationException) {
				// ignore
			} catch (t: Throwable) {
				AnalyticsLog.logException(t)
			}
		}
	}
}
