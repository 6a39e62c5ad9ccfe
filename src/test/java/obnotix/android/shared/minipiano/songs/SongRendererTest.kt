package obnotix.android.shared.minipiano.songs

import android.app.Application
import android.view.MotionEvent
import androidx.test.core.app.ApplicationProvider
import com.leff_shadowed.midi.MidiFile
import obnotix.android.shared.minipiano.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SongRendererTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    private fun SongRenderer.touch(action: Int, y: Float) {
        dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, y, 0))
    }

    @Test
    fun dragSeeksInSongTimeAtTheChosenSpeed() {
        // Tap and drag through the song screen: SongFragmentTest. Here, a drag after a speed change.
        val renderer = SongRenderer(context, null)
        // The view's height shows 3 s of the song: 300 px a second.
        renderer.setupOffline(900, 0)
        renderer.setSong(MidiFile(context.resources.openRawResource(R.raw.a)))

        renderer.touch(MotionEvent.ACTION_DOWN, 0f)
        renderer.touch(MotionEvent.ACTION_MOVE, 600f)
        // 2 s in; at twice the speed that place is 1 s of playing, so 299 px (996 ms) back leaves 4 ms.
        renderer.setSpeedModifier(0.5f)
        renderer.touch(MotionEvent.ACTION_MOVE, 301f)
        assertTrue(renderer.hasStarted())
        // Dragging back past the start stops at it.
        renderer.touch(MotionEvent.ACTION_MOVE, 299f)
        assertFalse(renderer.hasStarted())
    }
}
