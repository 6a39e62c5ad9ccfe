/*
 * Checks the note model: parsing names into MIDI numbers and back with a chosen spelling, refusing
 * unreadable names, shifting by semitones and listing chromatic ranges. Koin starts in the
 * constructor because JUnit builds a new instance for each test, and stops after each test, so
 * every test gets its own formatter.
 */
package obnotix.apollo.base

import obnotix.apollo.cache.ChromaticRange
import obnotix.apollo.cache.Transposer
import obnotix.apollo.contract.NameFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.koin.core.context.GlobalContext.stopKoin
import org.koin.core.context.startKoin
import org.koin.dsl.module

class NoteTest {
    // Note names (and so the range cache's keys) come from the NameFormatter in Koin.
    init {
        startKoin { modules(module { single<NameFormatter> { NoteNameFormatter() } }) }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun parsedNoteGivesItsMidiNumberAndComesBackFromIt() {
        val cSharp = Note.parse("C#4")
        assertEquals(61, cSharp.midi)
        assertEquals(cSharp, Note.fromMidi(61, listOf(Sign.SHARP)))
        // 61 has no natural name, so the flat spelling in the list is used, giving Db4.
        assertEquals(Note.parse("Db4"), Note.fromMidi(61, listOf(Sign.NATURAL, Sign.FLAT)))
        assertEquals(21, Note.parse("A0").midi)
        // A0 to C8 spans 21 to 108, the 88 piano keys.
        assertEquals(108, Note.parse("C8").midi)
    }

    @Test
    fun unreadableNoteIsRefused() {
        assertThrows(IllegalArgumentException::class.java) { Note.parse("H4") }
        assertThrows(IllegalArgumentException::class.java) { Note.parse("C-1") }
    }

    @Test
    fun shiftKeepsTheNotesSpellingAndCrossesOctaves() {
        assertEquals(Note.parse("C5"), Note.parse("B4").shift(1))
        // The spelling stays flat: three semitones down from Db4 gives Bb3, not A#3.
        assertEquals(Note.parse("Bb3"), Note.parse("Db4").shift(-3))
        assertEquals(Note.parse("F#5"), Note.parse("F#4").shift(12))
        assertEquals(Note.parse("E4"), Transposer(Note.parse("C4"), Sign.NATURAL).transpose(4))
    }

    @Test
    fun chromaticRangeListsEveryKeyBetweenTwoNotes() {
        val range = ChromaticRange.between(Note.parse("A0"), Note.parse("C8"))
        assertEquals(88, range.size)
        assertEquals((21..108).toList(), range.map { it.midi })
        // Inside the range, black keys are spelled sharp: index 1 is A#0.
        assertEquals(Note.parse("A#0"), range[1])
    }
}
