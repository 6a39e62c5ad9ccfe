/*
 * Tests FeedbackViewModel as the Koin container builds it, pointed at a local com.sun HttpServer
 * that queues each request body. serve registers the /feedback handler, starts the server, and
 * loads a module that overrides the API URL and supplies the audio engine's logger and settings;
 * only then does it resolve the view model. With INTERNET granted the model starts in Initial, and
 * onFailed posts the form as JSON. A 200 reply leads to Success and a 500 to Failure. Without the
 * permission the model starts in Email, and onSubmitted emits a SendEmail event whose content
 * becomes a mailto intent.
 */
package obnotix.android.shared.minipiano.fragments.feedback

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import androidx.test.core.app.ApplicationProvider
import obnotix.android.shared.minipiano.ratings.ApiFeedbackSettings
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.GlobalContext.stopKoin
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import obnotix.android.shared.tools.analytics.reporter.SamplerSettings
import pelrofen.PelroFenException
import pelrofen.PelroFenManager
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The feedback form and its email path, built by the app's Koin module. */
@RunWith(RobolectricTestRunner::class)
class FeedbackViewModelTest {
    /**
     * Port 0 lets the system pick a free port, which serve reads back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * The handler runs on the server's thread, and this queue hands each body to the test thread.
     */
    private val received = LinkedBlockingQueue<String>()

    @After
    fun tearDown() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0)
        stopKoin()
    }

    /**
     * Discards every engine log call, so the engine can be built without a real sink.
     */
    private val silentEngineLog = object : PelroFenManager.Logger {
        override fun logMessage(message: String) {}
        override fun logEvent(label: String, action: String, details: String) {}
        override fun logError(t: Throwable) {}
        override fun logError(ex: PelroFenException) {}
        override fun logStatus(label: String, action: String, details: String) {}
    }

    /**
     * Fixed engine values; the posted JSON is only checked for the presence of
     * "audio-engine-stats".
     */
    private val engineSettings = object : SamplerSettings {
        override fun getSampleRate() = "48000"
        override fun getBufferSize() = 256
        override fun getPeriodFrames() = 128
        override fun getBufferCount(): Int? = null
        override fun getChannelCount() = 2
        override fun getPlayerType() = "Oboe"
        override fun isExclusive() = false
        override fun getPriority() = 0
        override fun getAudioApi() = "AAudio"
        override fun isLowLatency() = true
        override fun getDeviceName() = "test"
        override fun getUnderruns(): Int? = null
        override fun getUnderrunsEnabled(): Boolean? = null
        override fun isThreadAffinity(): Boolean? = null
        override fun isWavCache() = false
        override fun isThreadAffinitySet() = false
        override fun isEnabled() = true
    }

    /**
     * Call this once per test. Registering the same context path twice or starting the server
     * again throws.
     */
    private fun serve(status: Int, internet: Boolean = true): FeedbackViewModel {
        // The permission is granted before the model is resolved, because the Email case shows the
        // model's state right after it is built.
        if (internet) shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.INTERNET)
        server.createContext("/feedback") { exchange ->
            received += exchange.requestBody.readBytes().decodeToString()
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
        }
        server.start()
        loadKoinModules(module {
            // The URL uses the port the server actually bound.
            factory { ApiFeedbackSettings("http://127.0.0.1:${server.address.port}/feedback") }
            // The engine's log sink and settings, which the app's modules don't define yet.
            single<PelroFenManager.Logger> { silentEngineLog }
            factory<SamplerSettings> { engineSettings }
        })
        // The model is resolved only after the module loads, so the overrides are used.
        return GlobalContext.get().get()
    }

    /**
     * Polls for up to 10 s of real time, idling the main looper each round so that results posted
     * to it reach state. It then asserts, so a timeout fails with the last state.
     */
    private fun FeedbackViewModel.awaitState(expected: FeedbackViewModel.State2) {
        val until = System.currentTimeMillis() + 10_000
        while (state.value != expected && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(expected, state.value)
    }

    @Test
    fun formPostsTheMessageAsJson() {
        val viewModel = serve(200)
        assertEquals(FeedbackViewModel.State2.Initial, viewModel.state.value)

        viewModel.onFailed("Great piano", "me@example.com")

        viewModel.awaitState(FeedbackViewModel.State2.Success)
        // Waits up to 1 s for the body; the !! fails the test if none arrived.
        val body = JSONObject(received.poll(1, TimeUnit.SECONDS)!!)
        assertEquals("feedback", body.getString("feedback_type"))
        assertEquals("Great piano", body.getString("message"))
        assertEquals("me@example.com", body.getString("email"))
        assertTrue(body.getJSONObject("extras").has("audio-engine-stats"))
    }

    @Test
    fun serverErrorLeavesTheFormOpenForARetry() {
        val viewModel = serve(500)
        viewModel.onFailed("Great piano", null)
        viewModel.awaitState(FeedbackViewModel.State2.Failure)
    }

    @Test
    fun withoutInternetTheEmailPathBuildsTheMailIntent() {
        val viewModel = serve(200, internet = false)
        assertEquals(FeedbackViewModel.State2.Email, viewModel.state.value)
        viewModel.onSubmitted()
        // first() suspends until the model emits, and runBlocking holds the test until then.
        val event = runBlocking { viewModel.eventFlow.first() } as FeedbackViewModel.Event.SendEmail

        val intent = event.emailContent.toIntent()
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals("mailto", intent.data!!.scheme)
        // The intent carries exactly one recipient address.
        assertTrue(intent.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single().contains("@"))
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("====Device Info===="))
    }
}
