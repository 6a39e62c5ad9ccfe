/*
 * Runs one ad load through a subclass's loadAd inside a telemetry span, limited by the timeout
 * policy's timeout. fetch first writes the unit IDs, priority and policy values into the request
 * info shared with the request, then waits for the result. A timeout becomes a
 * RenderTimeoutException result instead of a throw, and error results are reported before
 * returning. Any other throwable is recorded on the span and rethrown, possibly wrapped. configure
 * binds the same request, policy and callback values into a component builder.
 */
package dramerex

import com.google.android.libraries.ads.mobile.sdk.common.l
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CancellationException

abstract class AdLoadTask(
    @JvmField val request: AdRequestParams,
    @JvmField val adFormat: l,
    @JvmField val targeting: TargetingParams,
    @JvmField val requestTime: Long,
    @JvmField val retryCount: Int,
    @JvmField val timeoutPolicy: TimeoutPolicy,
    @JvmField val loadConfig: LoadConfig,
    @JvmField val tracker: Tracker,
    @JvmField val adUnitId: String,
    @JvmField val callback: AdCallback
) : AdFetchable {

    // Binds this task's dependencies into the given component builder.
    fun configure(builder: AdComponentBuilder, enabled: Boolean): AdComponentBuilder {
        return builder
            .bind(timeoutPolicy)
            .bind(loadConfig)
            .bind(tracker)
            .bind(request.requestConfig)
            .bind(request.adConfig)
            .bind(request.requestInfo)
            .bind(request.loadOptions)
            .bind(targeting)
            .bind(adFormat)
            .bind(requestTime)
            .bind(enabled)
            .bind(retryCount)
            .bind(callback)
    }

    abstract suspend fun loadAd(enabled: Boolean): AdResult

    fun getTimeoutPolicy() = timeoutPolicy

    fun getTracker() = tracker

    override suspend fun fetch(
        adUnitId: String,
        priority: Int
    ): AdResult {
        val span = Telemetry.startSpan(TraceName.CUI_NAME_ADREQUEST_MEDIATION_ADAPTER, emptyList(), true)
        span.use {
            try {
                Telemetry.current().attach(request)
                val adRequestInfo = request.requestInfo
                // The parameter shadows the field, so this.adUnitId is the task's own unit while
                // the parameter is the unit the caller asked for; both are kept.
                adRequestInfo.adUnitId = this.adUnitId
                adRequestInfo.requestedAdUnitId = adUnitId
                adRequestInfo.priority = priority
                adRequestInfo.policyType = timeoutPolicy.policyType
                adRequestInfo.policyValue = timeoutPolicy.policyValue()
                val requestTimeout = timeoutPolicy.timeout()
                var result: AdResult
                try {
                    // withTimeout cancels loadAd when the time runs out and throws
                    // TimeoutCancellationException, which the catch below turns into a returned
                    // result rather than a failure.
                    result = withTimeout(requestTimeout) {
                        loadAd(true)
                    }
                } catch (timeoutException: TimeoutCancellationException) {
                    result = RenderTimeoutException(
                        "Timed out while waiting " + timeoutPolicy.timeout() + " for rendering.",
                        timeoutException
                    )
                }
                // Only error results are reported; successful results return unchanged.
                if (result is ErrorResult) {
                    ErrorReporter.report(result)
                }
                return result
            } catch (th: Throwable) {
                span.recordException(th)
                // FatalException is rethrown as is and the span is not marked failed. The timeout
                // check must come before the cancellation check, because
                // TimeoutCancellationException is itself a CancellationException and would
                // otherwise become AdCancelledException.
                val wrapped: Throwable = (
                    if (th is FatalException) th
                    else {
                        span.markFailed(th)
                        if (th is TimeoutCancellationException) {
                            WrappedTimeoutException(th)
                        } else if (th is CancellationException) {
                            AdCancelledException(th)
                        } else if (th is KnownException) {
                            th
                        } else {
                            AdLoadException(th)
                        }
                    }
                )
                throw wrapped
            }
        }
    }
}
