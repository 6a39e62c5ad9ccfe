/*
 * Checks the scale catalogue: its categories, its total count, and that it is built once. It then
 * turns two catalogue scales into notes from a root.
 */
package obnotix.libraries.libscalar.catalog

import obnotix.apollo.base.Note
import obnotix.libraries.libscalar.scale.ScaleSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ScaleCatalogTest {

    /**
     * Finds a scale by category and name; a missing category or name throws instead of giving
     * null.
     */
    private fun scale(category: ScaleCatalog.Category, name: String) =
        ScaleCatalog.getCatalog().getValue(category).first { it.name == name }

    @Test
    fun catalogueHoldsItsScalesInFourCategories() {
        obnotix.libraries.libscalar.startup.initialize()
        val catalog = ScaleCatalog.getCatalog()
        assertEquals(ScaleCatalog.Category.entries.toSet(), catalog.keys)
        assertEquals(99, catalog.values.sumOf { it.size })
        assertTrue(catalog === ScaleCatalog.getCatalog())
    }

    @Test
    fun catalogueScaleGivesItsNotesFromARoot() {
        // Harmonic minor from D rises by 2, 1, 2, 2, 1 and 3 semitones, ending on C#5.
        val dHarmonicMinor = ScaleSet(Note.parse("D4"), scale(ScaleCatalog.Category.Basic, "Harmonic Minor"))
        assertEquals(
            listOf("D4", "E4", "F4", "G4", "A4", "Bb4", "C#5").map { Note.parse(it) },
            dHarmonicMinor.voicings,
        )
        val chromatic = ScaleSet(Note.parse("C4"), scale(ScaleCatalog.Category.Basic, "Chromatic"))
        assertEquals((60..71).toList(), chromatic.voicings.map { it.midi })
    }
}
