/*
 * Checks that sharps and flats written as # and b become the ♯ and ♭ symbols, and that each symbol
 * gets a span with the accidentals font.
 */
package obnotix.android.shared.text.accidental

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccidentalTextTest {

    @Test
    fun signsBecomeMusicSymbolsDrawnWithTheAccidentalsFont() {
        assertEquals("C♯m", AccidentalText.toAccidentals("C#m", true))
        // the first character is kept: the note B itself stays a letter
        assertEquals("B♭", AccidentalText.toAccidentals("Bb", false, false))
        val text = AccidentalText.accidentalSpannable(ApplicationProvider.getApplicationContext(), "F♯ / G♭")
        val spans = text.getSpans(0, text.length, TypefaceSpan::class.java)
        // In "F♯ / G♭" the symbols sit at indexes 1 and 6, one span on each.
        assertEquals(listOf(1, 6), spans.map { text.getSpanStart(it) }.sorted())
    }
}
