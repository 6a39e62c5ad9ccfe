/*
 * Runs the settings activity through HostRule, with Koin pointing the feedback endpoint at a local
 * HttpServer. The server's handler queues each request body and then blocks on a latch. That lets
 * the test see the dialog's in-progress state before any response arrives. open() answers the
 * Instrument tab's rating prompt with "No" and returns the dialog's view. One dialog is closed
 * without sending, then a second sends text and must close once the server answers.
 */
package obnotix.android.shared.minipiano.ratings

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.sun.net.httpserver.HttpServer
import obnotix.android.shared.minipiano.HostRule
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.PianoSettingsActivity
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.answerRatingPrompt
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.installedDaysAgo
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.openInstrumentTab
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The critical-feedback dialog that a "No" to the Instrument tab's rating prompt opens: it sends the text, showing progress, and closes. */
@RunWith(RobolectricTestRunner::class)
class RatingFeedbackFragmentTest {
    /**
     * Port 0 lets the system pick a free port, which is read back later through
     * server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @get:Rule
    val screen = HostRule(PianoSettingsActivity::class.java)

    @After
    fun tearDown() = server.stop(0)

    @Test
    fun criticalFeedbackIsSentWithProgressAndCloseDismisses() {
        val received = LinkedBlockingQueue<String>()
        val answer = CountDownLatch(1)
        // Runs on the server's thread. It waits for answer for up to 10 s, then replies 200 with
        // length -1, meaning no response body.
        server.createContext("/feedback") { exchange ->
            received += exchange.requestBody.readBytes().decodeToString()
            answer.await(10, TimeUnit.SECONDS)
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        // The factory makes ApiFeedbackSettings use this server's URL, so dialogs built from here
        // on post to it.
        loadKoinModules(module { factory { ApiFeedbackSettings("http://127.0.0.1:${server.address.port}/feedback") } })
        installedDaysAgo(4)
        val activity = screen.host.setup().get()
        val dialogs = activity.supportFragmentManager
        fun open(): View {
            answerRatingPrompt(openInstrumentTab(activity), "No")
            val fragment = dialogs.findFragmentByTag("feedbackDialog") as DialogFragment
            assertTrue(fragment.requireDialog().isShowing)
            return fragment.requireView()
        }

        open().findViewById<View>(R.id.T).performClick()
        // The fragment's removal is queued on the main looper, which Robolectric runs only when
        // idled, so the looper is idled before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(dialogs.findFragmentByTag("feedbackDialog"))

        val view = open()
        // The text has surrounding spaces and a newline, and the request's message must arrive
        // trimmed.
        view.findViewById<EditText>(R.id.U).setText("  Too quiet \n")
        view.findViewById<View>(R.id.W).performClick()
        // poll waits up to 10 s, and !! fails the test if no request arrived.
        val body = JSONObject(received.poll(10, TimeUnit.SECONDS)!!)
        assertEquals("negative", body.getString("feedback_type"))
        assertEquals("Too quiet", body.getString("message"))
        // The server has not answered yet.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.V).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.W).visibility)

        answer.countDown()
        // The server has now answered. Each pass idles the main looper so the reply's work on the
        // main thread can run, until the dialog is gone or 10 s pass.
        val until = System.currentTimeMillis() + 10_000
        while (dialogs.findFragmentByTag("feedbackDialog") != null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Sent: the dialog closes (a failure would keep it open with the button back).
        assertNull(dialogs.findFragmentByTag("feedbackDialog"))
    }
}
