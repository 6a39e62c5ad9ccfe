/*
 * Runs a suspend action again and again on a coroutine scope, counting whole seconds and firing
 * the action each time the count reaches the period. The Running, Paused and Stopped state decides
 * what start, resume, pause and stop do: from Stopped, the action fires at once and counting
 * begins from zero, while from Paused the count continues without an immediate firing. Each loop
 * launch cancels the previous job, and the action runs in its own coroutine so a slow action does
 * not hold up the ticks.
 */
package obnotix.android.minipiano.ads.ui

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import obnotix.android.shared.minipiano.preferences.AppPreferences

class IntervalTimer(
    private var period: Duration,
    private val action: suspend () -> Unit,
    private val scope: CoroutineScope,
    private val preferences: AppPreferences,
) {
    private val tickDelay = 1.seconds  // delay increment

    private var state: TimerState = TimerState.Stopped
    private var elapsed: Int = 0
    private var job: Job? = null

    init {
        // When the preference flow's current value is true, the given period is replaced by ten
        // seconds.
        if(preferences.aorPref.valueFlow.value) {
            period = 10.seconds
        }
    }

    fun start() {
        when(state) {
            TimerState.Paused -> restartLoop(immediate = false)
            TimerState.Stopped -> resume()
            TimerState.Running -> {}
        }

        state = TimerState.Running
    }

    fun pause() {
        when(state) {
            TimerState.Paused,
            TimerState.Stopped -> {}
            TimerState.Running -> {
                job?.cancel()
                job = null
            }
        }

        state = TimerState.Paused
    }

    fun stop() {
        when(state) {
            TimerState.Running -> {
                job?.cancel()
                job = null
            }
            TimerState.Paused,
            TimerState.Stopped -> {}
        }

        // After this reset, the next start fires the action immediately and then waits a full
        // period.
        elapsed = 0
        state = TimerState.Stopped
    }

    fun resume() {
        when(state) {
            TimerState.Paused -> start()
            TimerState.Stopped -> restartLoop(immediate = true)
            TimerState.Running -> {}
        }

        state = TimerState.Running
    }

    private fun restartLoop(immediate: Boolean) {
        job?.cancel()
        job = scope.launch {
            if(immediate) launchAction()

            // elapsed is kept across pauses, so the count continues
            // where it stopped; once it reaches the period the action
            // runs and the count starts over

            while(isActive) {
                delay(tickDelay)
                elapsed += tickDelay.inWholeSeconds.toInt()

                // With a 30-second period, the action fires on the 30th tick; a period under one
                // second has zero whole seconds, so the action fires on every tick.
                if(elapsed >= period.inWholeSeconds) {
                    launchAction()
                    elapsed = 0
                }
            }
        }
    }

    private fun launchAction() {
        scope.launch { action() }
    }

    enum class TimerState { Running, Paused, Stopped }
}
