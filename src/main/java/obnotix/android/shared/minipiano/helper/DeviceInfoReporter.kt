/*
 * Gathers audio-output details from the sampler's current player and sends them as one analytics
 * report, logging any exception instead of propagating it.
 */
package obnotix.android.shared.minipiano.helper

import android.content.Context
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.tools.analytics.reporter.AnalyticsReporter
import obnotix.android.shared.tools.analytics.reporter.SamplerStatsdTags
import pelrofen.PelroFenManager

class DeviceInfoReporter(
    private val context: Context,
    private val analytics: AnalyticsReporter
) {
    suspend fun reportDeviceInfo() {
        try {
            val sampler = PelroFenManager.getOrCreateSampler(context)
            val currentPlayer = sampler.getPlayer()

            // Sample rate and buffer size are sent as strings, and thread affinity is reduced to
            // whether any is set, so an empty affinity becomes false.
            val analyticsPayload = SamplerStatsdTags(
                currentPlayer.getOutputSampleRate().toString(),
                currentPlayer.getBufferSize().toString(),
                currentPlayer.getName(),
                currentPlayer.getAudioApi(),
                sampler.isWavCacheUsed(),
                currentPlayer.getUnderruns(),
                currentPlayer.getThreadAffinity().isNotEmpty()
            )

            analytics.reportUnderrun(analyticsPayload)

        } catch (e: Exception) {
            // Failures are only logged, not rethrown
            AnalyticsLog.logException(e)
        }
    }
}
