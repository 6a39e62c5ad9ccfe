/*
 * Exercises one touch keyboard from C4 to C5, laid out at 800 x 300 px without being attached to a
 * window. Touches go in through dispatchTouchEvent, and the listener records the MIDI numbers of
 * pressed and released keys. Because the keyboard may call the listener from other threads, the
 * lists are synchronized and the tests wait with waitFor. Drawing is checked by rendering into a
 * fresh bitmap and comparing one pixel before and after.
 */
package obnotix.android.shared.visualpiano

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import androidx.test.core.app.ApplicationProvider
import obnotix.android.shared.visualpiano.abstracts.KeyListener
import obnotix.android.shared.visualpiano.abstracts.PianoKey
import obnotix.android.shared.visualpiano.implementations.pianos.AutoDetectTouchCapabilitiesPiano
import obnotix.apollo.base.Note
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TouchPianoTest {
    private val pressed = Collections.synchronizedList(ArrayList<Int>())
    private val released = Collections.synchronizedList(ArrayList<Int>())
    private lateinit var piano: AutoDetectTouchCapabilitiesPiano

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        startPianoKoin(app)
        piano = AutoDetectTouchCapabilitiesPiano(app, null)
        piano.configure(Note.parse("C4"), Note.parse("C5"), false, HandSide.Both)
        piano.layout(0, 0, 800, 300)
        piano.setOnKeyEventListener(object : KeyListener {
            // The parameter named pressed hides the field, so the field is reached through
            // this@TouchPianoTest.
            override fun onKeyPressed(key: PianoKey?, velocity: Float, pressed: Boolean) { this@TouchPianoTest.pressed.add(key!!.note.midi) }
            override fun onKeyReleased(key: PianoKey?) { released.add(key!!.note.midi) }
        })
    }

    @After
    fun tearDown() = stopKoin()

    private fun touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        piano.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    private fun pixel(x: Int, y: Int): Int {
        val bitmap = Bitmap.createBitmap(800, 300, Bitmap.Config.ARGB_8888)
        piano.draw(Canvas(bitmap))
        return bitmap.getPixel(x, y)
    }

    @Test
    fun touchOnAKeyPressesDrawsAndReleasesIt() {
        // Eight white keys of 100 px: E4 is the third, its lower half only belongs to it.
        val e4 = piano.keyboard.findRegion(250, 250)
        assertEquals(64, e4.note.midi)
        val idle = pixel(250, 280)

        touch(MotionEvent.ACTION_DOWN, 250f, 250f)
        assertTrue(waitFor { pressed == listOf(64) && e4.isPressed })
        // The pixel near E4's bottom edge changes colour once the key is drawn pressed.
        assertNotEquals(idle, pixel(250, 280))

        touch(MotionEvent.ACTION_UP, 250f, 250f)
        assertTrue(waitFor { released == listOf(64) && !e4.isPressed })
    }

    @Test
    fun keysThatAMovedVisibleRectBringsInAreDrawn() {
        // The same Rect moved, as the scrolling piano moves it: G4 (400-500) comes into view.
        val visible = Rect(0, 0, 400, 300)
        piano.setVisibleRect(visible)
        val hidden = pixel(420, 280)
        // Only the Rect's values change, with no new setVisibleRect call, so the draw must read
        // the very Rect it was given.
        visible.set(50, 0, 450, 300)
        // x = 420 lies outside 0–400 but inside 50–450.
        assertNotEquals(hidden, pixel(420, 280))
    }

    @Test
    fun blackKeyWinsWhereTouchAreasOverlap() {
        // The widened touch area of C#4 reaches over C4 and D4 near the top of the keyboard.
        assertEquals(61, piano.keyboard.findRegion(100, 20).note.midi)
        // Lower down and 40 px in, only C4 covers the point.
        assertEquals(60, piano.keyboard.findRegion(40, 250).note.midi)
    }

    @Test
    fun releaseAllKeysSendsOneNoteOffPerKey() {
        // getKeyAtIndex takes the MIDI number here: 60 is C4 and 67 is G4.
        piano.setKeyPressed(piano.getKeyAtIndex(60), true)
        piano.setKeyPressed(piano.getKeyAtIndex(67), true)
        piano.releaseAllKeys()
        // The list is sorted before comparing, so the release order does not matter.
        assertEquals(listOf(60, 67), released.sorted())
        assertFalse(piano.getKeyAtIndex(60).isPressed)
    }
}
