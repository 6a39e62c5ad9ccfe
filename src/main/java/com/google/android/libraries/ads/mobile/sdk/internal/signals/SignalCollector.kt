/*
 * Gathers values from a set of signal sources into one shared AdResponse, all under one overall
 * timeout and a trace span. collectWithTimeout wraps collectAll, which prepares the provider,
 * drops sources whose condition is false or whose id is on a remote skip list, and runs blocking
 * sources first, writing their results at once. The other sources then run, async ones on the
 * default or IO scope under one SupervisorJob and sync ones inline, each through collectSignal.
 * Every writer writes into the same response object, some from other coroutines. A failed REQUIRED
 * source aborts the run and cancels the outstanding async work.
 */
package com.google.android.libraries.ads.mobile.sdk.internal.signals

import com.google.android.libraries.ads.mobile.sdk.internal.signals.BlockingSignal
import com.google.android.libraries.ads.mobile.sdk.internal.signals.CancelableException
import com.google.android.libraries.ads.mobile.sdk.internal.signals.ExecutionMode
import com.google.android.libraries.ads.mobile.sdk.internal.signals.RemoteConfig
import com.google.android.libraries.ads.mobile.sdk.internal.signals.ResultUtils
import com.google.android.libraries.ads.mobile.sdk.internal.signals.RunMode
import dramerex.RunModeProvider
import dramerex.Scope
import com.google.android.libraries.ads.mobile.sdk.internal.signals.SignalError
import dramerex.SignalErrorCode
import com.google.android.libraries.ads.mobile.sdk.internal.signals.SignalException
import com.google.android.libraries.ads.mobile.sdk.internal.signals.SignalFailure
import com.google.android.libraries.ads.mobile.sdk.internal.signals.SignalId
import com.google.android.libraries.ads.mobile.sdk.internal.signals.SignalInternalError
import dramerex.SignalProvider
import com.google.android.libraries.ads.mobile.sdk.internal.signals.SignalRequiredException
import com.google.android.libraries.ads.mobile.sdk.internal.signals.SignalRequirement
import com.google.android.libraries.ads.mobile.sdk.internal.signals.SignalResult
import com.google.android.libraries.ads.mobile.sdk.internal.signals.SignalSource
import com.google.android.libraries.ads.mobile.sdk.internal.signals.SignalSuccess
import com.google.android.libraries.ads.mobile.sdk.internal.signals.SignalTimeout
import com.google.android.libraries.ads.mobile.sdk.internal.signals.SignalTraceSettings
import com.google.android.libraries.ads.mobile.sdk.internal.signals.TimeoutWrapper
import com.google.android.libraries.ads.mobile.sdk.internal.signals.TimingConfig
import com.google.android.libraries.ads.mobile.sdk.internal.signals.TraceManager
import com.google.android.libraries.ads.mobile.sdk.internal.signals.TraceName
import com.google.android.libraries.ads.mobile.sdk.internal.signals.WrappedCancellation
import com.google.android.libraries.ads.mobile.sdk.internal.signals.WrappedException
import com.google.android.libraries.ads.mobile.sdk.common.AdRequestBase
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withTimeout

/**
 * Collects signals from various signal sources.
 *
 * @see SignalSource
 */
internal class SignalCollector(
  private val signals: Set<SignalSource>,
  private val ioScope: CoroutineScope,
  private val defaultScope: CoroutineScope,
  private val timeouts: TimingConfig,
  private val context: AdRequestBase,
  private val signalProvider: SignalProvider,
) {

  /**
   * Turns an overall timeout into a SignalTimeout value rather than an exception, and records any
   * failure result. SignalException passes through unchanged; other throwables are marked on the
   * span and rethrown wrapped.
   */
  suspend fun collectWithTimeout(): SignalResult =
    TraceManager
      .startSpan(TraceName.CUI_NAME_ADREQUEST_SIGNALS, emptyList(), true)
      .use { span ->
        try {
          val result: SignalResult =
            try {
              // finish runs only when collectAll returns a result, whether success or failure, and
              // never after the overall timeout.
              withTimeout(timeouts.adRequestSignalsTimeout()) { collectAll() }
                .also { signalProvider.finish() }
            } catch (e: TimeoutCancellationException) {
              SignalTimeout(e, 1)
            }
          // Timeouts and error results from collectAll are both SignalFailure, so both get
          // recorded before being returned.
          if (result is SignalFailure) ResultUtils.recordFailure(result, false)
          result
        } catch (e: Throwable) {
          span.markFailed(e)
          if (e is SignalException) throw e
          span.recordError(e)
          // TimeoutCancellationException is a subclass of CancellationException, so its branch
          // must come first or timeouts would be wrapped as plain cancellations.
          throw when (e) {
            is TimeoutCancellationException -> TimeoutWrapper(e)
            is CancellationException -> WrappedCancellation(e)
            is CancelableException -> e
            else -> WrappedException(e)
          }
        }
      }

  private suspend fun collectAll(): SignalResult {
    // Must run before any source is sampled, since the sources read from the provider set up for
    // this request.
    signalProvider.prepare(context)
    // Cancel remaining signals if one iteration fails
    val job = SupervisorJob()
    // Single sink shared by every blocking writer and every collectSignal call; async writers may
    // reach it from different scopes.
    val response = AdResponse()

    // Reads a comma-separated id list from remote config. For example, "3,x,7" splits into three
    // parts; "x" throws on toInt and is dropped, so only the numbers reach SignalId.forNumber, and
    // any null it returns is also dropped.
    val signalsToSkip =
      (timeouts.getString(SIGNAL_IDS_TO_SKIP, "", RemoteConfig.STRING_TYPE) as String)
        .split(",")
        .toSet()
        .mapNotNull {
          try {
            SignalId.forNumber(it.toInt())
          } catch (e: Exception) {
            null
          }
        }
        .toSet()

    // Signals whose condition holds and that are not skipped.
    val signalsToSample = signals
      .filter { it.condition?.invoke() ?: true }
      .filter { !signalsToSkip.contains(it.signal().id()) }

    // Split off the blocking signals.
    val blockingSignals = mutableListOf<BlockingSignal>()
    // Mutable because blocking sources that have no result yet are appended here during the
    // blocking pass.
    val nonBlockingSignals = mutableListOf<SignalSource>()
    for (signal in signalsToSample) {
      if (signal is BlockingSignal) {
        blockingSignals.add(signal)
      } else {
        nonBlockingSignals.add(signal)
      }
    }

    // Run blocking signals first and write their results right away.
    try {
      for (signal in blockingSignals) {
        // A non-null writer means the value is already available and is written at once, ahead of
        // every non-blocking source.
        val writer = signal.runner.run()
        if (writer == null) {
          // No result yet: collect it with the non-blocking signals.
          nonBlockingSignals.add(signal)
          continue
        }
        TraceManager
          .startSpan(TraceName.CUI_NAME_SIGNAL_UPDATE_SIGNALS, emptyList(), true)
          .use { span ->
            try {
              // Tags the current trace with this signal's id so the update span can be attributed.
              TraceManager.current().attributes().signalTraceSettings =
                SignalTraceSettings(signal.runner.id())
              writer.write(response)
            } catch (e: Throwable) {
              span.markFailed(e)
              if (e is SignalException) throw e
              span.recordError(e)
              throw when (e) {
                is TimeoutCancellationException -> TimeoutWrapper(e)
                is CancellationException -> WrappedCancellation(e)
                is CancelableException -> e
                else -> WrappedException(e)
              }
            }
          }
      }
    } catch (e: Exception) {
      // Any failure in the blocking pass, including a rethrown SignalException, ends collection
      // with a SignalError before any non-blocking source starts.
      job.cancel()
      return SignalError(e)
    }

    // Filter signals by execution mode.
    val (asynchronousSignals, synchronousSignals) =
      nonBlockingSignals.partition { it.executionMode == ExecutionMode.ASYNC }

    // Then start asynchronous signals.
    val asynchronousCollection =
      asynchronousSignals.map { signal ->
        val scope =
          when (signal.scope) {
            // Each source's declared scope decides which dispatcher pool runs it.
            Scope.DEFAULT -> defaultScope
            Scope.IO -> ioScope
          }
        // Passing job as the context makes it the parent of every async collection, so job.cancel
        // stops all outstanding ones together.
        scope.async(job) { collectSignal(signal, response) }
      }
    // Sync sources run on the calling coroutine while async ones are already in flight; awaitAll
    // rethrows the first async failure.
    try {
      // Then run synchronous signals.
      synchronousSignals.forEach { collectSignal(it, response) }

      // Wait for all asynchronous signal collection to finish.
      asynchronousCollection.awaitAll()
    } catch (e: SignalRequiredException) {
      // A missing required signal is reported as an internal error carrying the exception's
      // message, not as a generic SignalError.
      job.cancel()
      return SignalInternalError(e.errorMessage, SignalErrorCode.INTERNAL_ERROR)
    } catch (e: Exception) {
      job.cancel()
      return SignalError(e)
    }
    return SignalSuccess(response)
  }

  /**
   * Any exception from collection, including its own timeout, is converted to SignalError. Only
   * writer failures and failed REQUIRED sources escape to collectAll.
   */
  suspend fun collectSignal(signal: SignalSource, request: AdResponse) {
    val result =
      try {
        // Allow overriding the signal timeout for testing.
        val timeout =
          if (RunModeProvider.runMode() == RunMode.INTEGRATION_TEST &&
            timeouts.signalTimeoutOverride() > Duration.ZERO
          ) {
            // The override can only lengthen a timeout: with a 2s signal timeout and a 5s override
            // the result is 5s, and with a 1s override it stays 2s.
            maxOf(signal.timeout(), timeouts.signalTimeoutOverride())
          } else {
            signal.timeout()
          }
        // The per-signal timeout throws TimeoutCancellationException, which the catch below turns
        // into a SignalError.
        withTimeout(timeout) { signal.collect() }
      } catch (e: Exception) {
        SignalError(e)
      }
    when (result) {
      is SignalSuccess ->
        TraceManager
          .startSpan(TraceName.CUI_NAME_SIGNAL_UPDATE_SIGNALS, emptyList(), true)
          .use { span ->
            try {
              TraceManager.current().attributes().signalTraceSettings =
                SignalTraceSettings(signal.signal().id())
              result.writer.write(request)
            } catch (e: Throwable) {
              span.markFailed(e)
              if (e is SignalException) throw e
              span.recordError(e)
              throw when (e) {
                is TimeoutCancellationException -> TimeoutWrapper(e)
                is CancellationException -> WrappedCancellation(e)
                is CancelableException -> e
                else -> WrappedException(e)
              }
            }
          }
      is SignalFailure -> {
        // Fail the entire signal process if we failed to collect a required signal.
        if (signal.requirement() == SignalRequirement.REQUIRED) {
          // Thrown from inside an async or sync collection; collectAll catches it, cancels job and
          // returns a SignalInternalError.
          throw SignalRequiredException(
            "Required signal with id ${signal.signal().id().name} failed: $result"
          )
        }
      }
    }
  }

  companion object {
    /**
     * Remote config key whose value is the comma-separated list of signal ids excluded from
     * collection.
     */
    private const val SIGNAL_IDS_TO_SKIP: String = "gad:signal_ids_to_skip"
  }
}
