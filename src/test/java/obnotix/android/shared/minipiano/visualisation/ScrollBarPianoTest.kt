/*
 * Checks the scrolling keyboard and its scroll bar together on a landscape screen of fixed size.
 * Zoom sets the piano's scroll width, touches on the bar move the piano's scroll position, and key
 * lookup follows that position. The setup gives the piano its note range before handing it to the
 * bar, and gives the bar the same range. It then attaches both views and idles the main looper, so
 * queued scroll steps finish before any test reads a position.
 */
package obnotix.android.shared.minipiano.visualisation

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import obnotix.android.shared.minipiano.HostRule
import obnotix.android.shared.minipiano.PianoKeyRanges
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.visualpiano.HandSide
import obnotix.android.shared.visualpiano.startPianoKoin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w1040dp-h400dp-land")
class ScrollBarPianoTest {
    private lateinit var root: View
    private lateinit var piano: MultiOctaveFakeScrollPiano
    private lateinit var bar: ScrollBarPiano

    @get:Rule
    val screen = HostRule(Activity::class.java)

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        startPianoKoin(app)
        root = LayoutInflater.from(app).inflate(R.layout.q, null)
        piano = root.findViewById(R.id.aP)
        bar = root.findViewById(R.id.bo)
        piano.setNumberOfWhiteKeysVisible(13)
        piano.configure(PianoKeyRanges.lowestNote, PianoKeyRanges.highestNote, false, HandSide.Both)
        bar.setHorizontalScrollChild(piano)
        bar.setNoteRange(PianoKeyRanges.lowestNote, PianoKeyRanges.highestNote)
        // Attached, so the piano's posted scroll steps run.
        screen.host.setup().get().setContentView(root)
        // Runs the work that attaching queued, so the views have their sizes and the piano has
        // settled before the tests start.
        shadowOf(Looper.getMainLooper()).idle()
        bar.setPianoIsReady(true)
        // One draw with the bar marked ready; Bitmap.createBitmap rejects a zero width or height,
        // so this also needs the bar already laid out.
        bar.draw(Canvas(Bitmap.createBitmap(bar.width, bar.height, Bitmap.Config.ARGB_8888)))
    }

    private fun touchBar(action: Int, x: Float) {
        val now = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10f, 0))
    }

    @Test
    fun zoomSetsTheWhiteKeysInView() {
        // 52 white keys, 13 of them in the view's width; never fewer than 8.
        val width = piano.width
        // Integer division comes first: if the width were 1040 px, 1040 / 13 = 80 px per white
        // key, times 52 keys gives 4160.
        assertEquals(width / 13 * 52, piano.scrollChildWidth)
        piano.setNumberOfWhiteKeysVisible(26)
        assertEquals(width / 26 * 52, piano.scrollChildWidth)
        piano.setNumberOfWhiteKeysVisible(3)
        // Asking for 3 keys is raised to 8, so the same 1040 px would give 130 px per key and 6760
        // in all.
        assertEquals(width / 8 * 52, piano.scrollChildWidth)
    }

    @Test
    fun tapAndDragOnTheBarScrollThePiano() {
        // A tap right of the viewport jumps there, a drag moves by the bar distance scaled to the piano.
        val width = bar.width.toFloat()
        touchBar(MotionEvent.ACTION_DOWN, width * 0.75f)
        touchBar(MotionEvent.ACTION_UP, width * 0.75f)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        val jumped = piano.actualScrollX
        assertTrue(jumped > piano.scrollChildWidth / 2)

        touchBar(MotionEvent.ACTION_DOWN, width * 0.5f)
        touchBar(MotionEvent.ACTION_MOVE, width * 0.5f - 100)
        // -100 * 100 / width is the drag as a percentage of the bar: on a 1000 px bar that is -10
        // %, so a 4000 px piano moves 400 px left, the same way as the finger.
        assertEquals(jumped + (piano.scrollChildWidth * (-100 * 100 / width) / 100).toInt(), piano.actualScrollX)
    }

    @Test
    fun touchesReachKeysAtTheScrolledPosition() {
        // The 11th white key (A0 B0 C1 ... C2 D2) is D2.
        val key = piano.scrollChildWidth / 52
        piano.scrollTo(key * 10, 0)
        // x is half a key into the view, over the 11th white key, and y is 10 px above the bottom,
        // where only white keys are hit; MIDI 38 is D2.
        assertEquals(38, piano.getKeyAt(0, key / 2, piano.height - 10).note.midi)
    }
}
