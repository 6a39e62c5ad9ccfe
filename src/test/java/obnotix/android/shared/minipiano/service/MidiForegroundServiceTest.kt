/*
 * Tests how MidiForegroundService.start depends on the run mode and on a kept active device, and
 * that the notification's stop action ends the service. JUnit creates a new instance for each
 * test, so init starts a Koin context holding the app resources and a manager over the shared
 * holder, and tearDown stops it afterwards. The first test drives start() and reads Robolectric's
 * record of started and stopped services; the second builds the service directly and sends it
 * start commands.
 */
package obnotix.android.shared.minipiano.service

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import obnotix.android.shared.minipiano.devicemanager.MidiDeviceManager
import obnotix.android.shared.minipiano.midi.device.DeviceStateHolder
import obnotix.android.shared.minipiano.midi2.MidiDeviceEntry
import obnotix.android.shared.minipiano.midi2.PortDirection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext.stopKoin
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MidiForegroundServiceTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val holder = DeviceStateHolder()
    /**
     * The manager shares holder, so setting holder.current below is seen through it.
     */
    private val manager = MidiDeviceManager(app, emptyList(), holder)

    init {
        startKoin { modules(module { single { app.resources }; single { manager } }) }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun backgroundModeStartsTheServiceOnlyForAKeptActiveDevice() {
        // Background mode without a kept active device starts nothing.
        MidiForegroundService.start(app, MidiDeviceManager.RunMode.Background)
        assertNull(shadowOf(app).nextStartedService)

        manager.setKeepDeviceActive(true)
        // Keeping the device active and having a current input entry together let Background mode
        // start the service.
        holder.current = object : MidiDeviceEntry<Any?>("Keys", "Maker", "Keys", 1, null, PortDirection.IN) {}
        MidiForegroundService.start(app, MidiDeviceManager.RunMode.Background)
        assertEquals(MidiForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // Switching to Foreground mode stops the service.
        MidiForegroundService.start(app, MidiDeviceManager.RunMode.Foreground)
        assertEquals(MidiForegroundService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun notificationStopActionEndsTheService() {
        // Set before create so the service starts in foreground mode.
        MidiForegroundService.setPlaybackMode(MidiDeviceManager.RunMode.Foreground)
        val service = Robolectric.buildService(MidiForegroundService::class.java).create()
        // A command without extras posts a foreground notification carrying exactly one action.
        service.startCommand(0, 1)
        val notification = shadowOf(service.get()).lastForegroundNotification
        assertEquals(1, notification.actions.size)

        // The stop extra must end the service through stopSelf, not through a stopService call
        // from outside.
        service.withIntent(Intent(app, MidiForegroundService::class.java).putExtra("NOTIF_BUTTON", "BUTTON_STOP")).startCommand(0, 2)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }
}
