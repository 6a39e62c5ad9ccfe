package obnotix.android.shared.minipiano.fragments.redesign2018.settings

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import obnotix.android.shared.minipiano.HostRule
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity
import obnotix.android.shared.minipiano.fragments.midi.SingleOctavePianoFragment
import obnotix.android.shared.minipiano.preferences.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The keyboard-type tab, opened from the main screen's settings button: seven modes with previews
 * Glide renders, and a pick that saves the mode, closes the settings and shows on the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h2400dp")
class PianoTypeFragmentTest {
    @get:Rule
    val screen = HostRule(PianoFragmentActivity::class.java)
    private lateinit var settings: ActivityController<PianoSettingsActivity>

    @After
    fun closeSettings() {
        settings.destroy()
    }

    private fun previews(view: View): List<ImageView> = when (view) {
        is ImageView -> if (view.contentDescription == "Piano Type Preview") listOf(view) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { previews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs frames and Glide's deliveries on the main looper until the condition holds. */
    private fun runUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(5)
        }
    }

    @Test
    fun gridShowsSevenRenderedPreviewsAndAPickSavesTheMode() {
        val main = screen.host.setup().get()
        main.findViewById<View>(R.id.aQ).performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        settings = Robolectric.buildActivity(PianoSettingsActivity::class.java, started.intent).setup()
        val activity = settings.get()
        assertTrue(activity.openTab(1) is PianoTypeFragment)

        runUntil { previews(activity.window.decorView).size == 7 }
        val images = previews(activity.window.decorView)
        assertEquals(7, images.size)
        // Glide renders on its own threads and delivers on the main looper.
        runUntil { images.all { it.drawable != null } }
        assertTrue(images.all { it.drawable != null })

        // A tap on the last card, "Single octave".
        val card = images.last()
        val at = IntArray(2).also { card.getLocationInWindow(it) }
        val x = at[0] + card.width / 2f
        val y = at[1] + card.height / 2f
        val root = activity.window.decorView
        val time = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        runUntil { activity.isFinishing }

        assertEquals("single", GlobalContext.get().get<AppPreferences>().lastModeUsed)
        assertTrue(activity.isFinishing)
        // The closed settings hand their result back to the main screen, which shows the picked mode.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.ap) is SingleOctavePianoFragment)
    }
}
