/*
 * Turns touch events into a stream for a key touch manager and runs key press and release work for
 * a touch piano. Each incoming event is copied and emitted into a shared flow from a
 * single-parallelism scope. A collector launched on the main scope forwards each event to the
 * current manager. Key press and release calls block their caller while the listener callback and
 * the redraw run concurrently.
 */
package obnotix.android.shared.visualpiano.implementations.pianos

import android.view.MotionEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.visualpiano.DispatcherProvider
import obnotix.android.shared.visualpiano.KeyboardLayout
import obnotix.android.shared.visualpiano.abstracts.KeyListener
import obnotix.android.shared.visualpiano.abstracts.KeyTouchManager
import obnotix.android.shared.visualpiano.abstracts.PianoKey

class TouchPianoHandler(private val piano: TouchPiano) : KoinComponent {
    //region Internal Streaming
    private var listener: KeyTouchManager? = null
    private var listenerJob: Job? = null
    /**
     * With no replay or buffer, emit waits until the collector takes the event, and events emitted
     * while no collector exists are dropped.
     */
    private val touchEvents = MutableSharedFlow<MotionEvent>()
    //endregion Internal Streaming

    // region Coroutine Scopes
    private val dispatcherProvider: DispatcherProvider by inject()
    private val scope: CoroutineScope = CoroutineScope(dispatcherProvider.getDispatcher() + SupervisorJob())
    /**
     * Parallelism of one means queued emits run one at a time rather than racing each other into
     * the flow.
     */
    private val singleThreadScope: CoroutineScope = CoroutineScope(dispatcherProvider.getDispatcher().limitedParallelism(1) + SupervisorJob())
    // endregion Coroutine Scopes

    //region Main Controls
    fun emitTouchEvent(event: MotionEvent): Boolean {
        // The events can be recycled before being flushed out, so make a copy now.
        val clonedEvent = MotionEvent.obtain(event)
        // Emitting in a launched coroutine keeps the caller from waiting on a slow collector.
        singleThreadScope.launch {
            touchEvents.emit(clonedEvent)
        }

        // Always reports the event as consumed, even before any manager has seen it.
        return true
    }

    fun setEventListener(touchManager: KeyTouchManager) {
        listener = touchManager
        // Cancelling the old collector first leaves only the newest manager receiving events.
        listenerJob?.cancel()
        listenerJob = scope.launch {
            touchEvents.collect {
                touchManager.onTouchEvent(it)
            }
        }
    }

    fun shutdown2() {
        AnalyticsLog.log("TouchPianoKt shutdown()")
        // Cancels the collector; later playKey and releaseKey calls run under this cancelled job,
        // and the CancellationException they catch is ignored.
        scope.cancel("shutdown()")
    }
    //endregion Main Controls

    //region Listener Controls
    fun playKey(key: PianoKey?, sustain: Boolean, keyboardLayout: KeyboardLayout, keyListener: KeyListener?) {
        try {
            // Blocks the calling thread until both tasks finish on the scope's dispatcher.
            runBlocking(scope.coroutineContext) {
                val pianoKeyListenerTask = async { keyListener?.onKeyPressed(key, 1f, sustain) }
                val pianoKeyVisualizerTask = async {
                    keyboardLayout.setPressed(key, true)
                    piano.postInvalidate()
                }

                // If either task throws, runBlocking rethrows it and it is logged below.
                awaitAll(pianoKeyVisualizerTask, pianoKeyListenerTask)
            }

        } catch (e: CancellationException) {
            // OK to ignore
        } catch (e: Throwable) {
            AnalyticsLog.logException(e)
        }
    }

    fun releaseKey(key: PianoKey?, keyboardLayout: KeyboardLayout, keyListener: KeyListener?) {
        try {
            // Mirrors playKey, clearing the pressed state instead of setting it.
            runBlocking(scope.coroutineContext) {
                val pianoKeyListenerTask = async { keyListener?.onKeyReleased(key = key) }
                val pianoKeyVisualizerTask = async {
                    keyboardLayout.setPressed(key, false)
                    piano.postInvalidate()
                }

                awaitAll(pianoKeyVisualizerTask, pianoKeyListenerTask)
            }
        } catch (e: CancellationException) {
            // OK to ignore
        } catch (e: Throwable) {
            AnalyticsLog.logException(e)
        }
    }
    //endregion Listener Controls
}
