package obnotix.android.shared.minipiano.splashscreen

import android.app.Application
import android.content.Intent
import android.view.WindowManager
import androidx.test.core.app.ApplicationProvider
import nl.obnotix.android.shared.miditools.SoundTestKoin
import obnotix.android.shared.minipiano.MiniPianoActivity
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity
import obnotix.android.shared.minipiano.preferences.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The launcher's splash opens the piano screen; the screens' base applies the start settings. */
@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {
    private var opened: ActivityController<*>? = null

    @Before
    fun storeAppVolume() {
        // The start set-up runs once per process, from whichever screen comes first.
        KoinJavaComponent.get<AppPreferences>(AppPreferences::class.java).appVolumePref.setValue(150)
    }

    @After
    fun tearDown() {
        opened?.destroy()
        // Destroyed, then the main looper runs the Recomposer's shutdown (else it stays registered and later Compose tests never idle).
        ShadowLooper.idleMainLooper()
        GlobalContext.stopKoin()
    }

    @Test
    fun launcherSplashOpensPianoScreen() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashScreenActivity::class.java.name, launch.component!!.className)

        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, launch).setup().also { opened = it }.get()
        // The splash waits its delay and the background set-up on other threads, then navigates
        // on the main thread.
        var next: Intent? = null
        val end = System.currentTimeMillis() + 20_000
        while (next == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
            next = shadowOf(app).nextStartedActivity
        }
        assertEquals(PianoFragmentActivity::class.java.name, next?.component?.className)
        assertTrue(splash.isFinishing)
        // The start set-up hands the stored app volume to the engine.
        assertTrue(SoundTestKoin.stats(), SoundTestKoin.stats().contains("volume=1.50"))
    }

    @Test
    fun keepScreenOnFollowsPreferenceOnEveryResume() {
        val controller = Robolectric.buildActivity(MiniPianoActivity::class.java).setup().also { opened = it }
        val prefs = KoinJavaComponent.get<AppPreferences>(AppPreferences::class.java)
        fun flagSet() = controller.get().window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

        prefs.isKeepScreenOn = true
        controller.pause().resume()
        assertTrue(flagSet())
        prefs.isKeepScreenOn = false
        controller.pause().resume()
        assertFalse(flagSet())
    }
}
