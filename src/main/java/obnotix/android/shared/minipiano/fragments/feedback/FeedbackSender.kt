/*
 * Sends user feedback to a remote endpoint as one JSON POST. sendFeedback gathers the message, the
 * contact email, the app and installer packages, and an "extras" object. The extras hold analytics
 * session values, the piano mode, the chosen instruments and the audio engine stats. It then posts
 * this to the URL from the ratings settings. Any failure, including a non-success HTTP status,
 * comes back as a failed Result instead of a thrown exception.
 */
package obnotix.android.shared.minipiano.fragments.feedback

import android.app.Application
import coroutines.network.call.extensions.await
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import java.io.IOException
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.audio.SamplerInfoReader
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.minipiano.ratings.ApiFeedbackSettings
import obnotix.android.shared.tools.analytics.reporter.AnalyticsReporter

class FeedbackSender(
    private val application: Application,
    private val ratingsManager: ApiFeedbackSettings,
    private val audioEngineStatsProvider: SamplerInfoReader,
    private val preferences: AppPreferences,
    private val analytics: AnalyticsReporter,
) : KoinComponent {
    /**
     * Each constant carries the exact string sent as feedback_type, so changing a value changes
     * what the server receives.
     */
    enum class FeedbackType(val value: String) {
        Positive("positive"),
        Negative("negative"),
        Feedback("feedback"),
    }

    suspend fun sendFeedback(
        type: FeedbackType,
        message: String,
        email: String,
    ): Result<Unit> {
        // runCatching turns any exception thrown inside into Result.failure, whether it comes from
        // building the body, the network call or the status check; a normal finish yields
        // Result.success(Unit).
        return runCatching {
            // The whole job runs on the IO dispatcher, including the preference and stats reads,
            // so the caller's thread is not blocked.
            withContext(Dispatchers.IO) {
                val body = JSONObject().apply {
                    put("feedback_type", type.value)
                    put("message", message)
                    put("email", email)
                    put("package", application.packageName)
                    put("installer", AnalyticsReporter.getInstallerPackage(application))

                    put(
                        "extras",
                        JSONObject().apply {
                            // Session params are copied in first, so a later fixed key such as
                            // "piano-type" replaces any session entry with the same name, because
                            // JSONObject.put overwrites.
                            val sessionParams: Map<String, String> = analytics.buildSessionParams()
                            sessionParams.forEach { (key, value) ->
                                put(key, value)
                            }
                            put("piano-type", preferences.lastModeUsed)
                            put(
                                "instrument-primary",
                                preferences.primaryInstrumentNumber,
                            )
                            put(
                                "instrument-secondary",
                                preferences.secondaryInstrumentNumber,
                            )
                            put("audio-engine-stats", audioEngineStatsProvider.readInfo())
                        },
                    )
                }

                // A new client is built on each call, so no connection pool or settings are shared
                // between sends.
                val client = OkHttpClient()
                val JSON = "application/json; charset=utf-8".toMediaType()
                val requestBody: RequestBody = body.toString().toRequestBody(JSON)
                val request: Request = Request.Builder()
                    .url(ratingsManager.getUrl())
                    .post(requestBody)
                    .build()

                // await suspends until the call finishes instead of blocking the IO thread.
                val response = client.newCall(request).await()
                if (!response.isSuccessful) {
                    // The message joins the body text and the status code with "; ". For example,
                    // a 500 with body "error" gives "error; 500", and a missing body gives "null;
                    // 500".
                    throw IOException(
                        listOf(
                            response.body?.string(),
                            response.code,
                        ).joinToString("; "),
                    )
                }
                // Reached only after a successful status; it releases the response, whose body is
                // not needed.
                response.close()
            }
        }
    }
}
