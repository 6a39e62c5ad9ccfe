/*
 * Sends one analytics event through the reporting chain built by the app's Koin setup, and catches
 * it on a local UDP socket. The test restarts Koin, then replaces the StatsD client settings with
 * the socket's address, so the client sends to this test. It then checks that the datagram has
 * three colon-separated parts and no plain metric name.
 */
package obnotix.android.shared.tools.analytics.reporter

import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import obnotix.android.shared.minipiano.di.KoinStarter
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Reported events leave as encrypted StatsD datagrams for the configured host. */
@RunWith(RobolectricTestRunner::class)
class StatsdReportingTest {

    @After
    fun tearDown() = GlobalContext.stopKoin()

    @Test
    fun reportedEventArrivesAsEncryptedDatagram() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.INTERNET)
        // Port 0 lets the system pick a free port, which the settings then read back from
        // localPort.
        DatagramSocket(0, InetAddress.getByName("127.0.0.1")).use { listener ->
            listener.soTimeout = 10_000
            // Koin again, so the reporting chain is built with the listener's address.
            GlobalContext.stopKoin()
            KoinStarter.instance.getOrStartKoin(ApplicationProvider.getApplicationContext())
            // Loaded after the start, this definition takes the place of the settings the app's
            // modules gave.
            loadKoinModules(module { single { StatsdClientSettings("127.0.0.1", listener.localPort) } })
            val reporter = KoinJavaComponent.get<AnalyticsReporter>(AnalyticsReporter::class.java)
            reporter.setRecording(true)
            runBlocking { reporter.reportEvent("Menu", "Click", "Settings") }
            KoinJavaComponent.get<MetricsReporter>(MetricsReporter::class.java).stop()

            // 65,535 bytes holds any UDP datagram, so the payload is read whole.
            val packet = DatagramPacket(ByteArray(65_535), 65_535)
            listener.receive(packet)
            val payload = String(packet.data, 0, packet.length, Charsets.UTF_8)
            // wrapped key : IV : ciphertext, none of it the plain metric
            assertEquals(3, payload.split(":").size)
            assertTrue(!payload.contains("events"))
        }
    }
}
