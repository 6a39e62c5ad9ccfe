/*
 * Checks note labels for every LocalizedOption. Koin is started through startPreferencesKoin, so
 * the note-name services and AppPreferences share the "test" SharedPreferences file. Tests write
 * keys such as key_use_scale_for_labels and key_carnatic_raga straight into that file. They then
 * read the effect through Note or pitch formatting, or through AppPreferences.labelOption. Koin is
 * global, so tearDown stops it before the next test instance starts it again.
 */
package obnotix.android.shared.minipiano.helper.notenames

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.minipiano.preferences.startPreferencesKoin
import obnotix.apollo.base.LocalizedOption
import obnotix.apollo.base.Note
import obnotix.apollo.localized.india.MelakartaRaga
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NoteNamesTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own Koin start here
     * and its own stop in tearDown.
     */
    private val koin = startPreferencesKoin(ApplicationProvider.getApplicationContext())
    private val preferences = koin.get<AppPreferences>()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun everyLabelOptionNamesTheKeys() {
        // Every option must give a non-empty label for a natural, a sharp and a flat in two
        // octaves.
        for (option in LocalizedOption.allOptions) {
            for (name in listOf("C4", "F#4", "Bb2")) {
                assertTrue("$option $name", Note.parse(name).format(option).isNotEmpty())
            }
        }
        assertEquals("C♯4", Note.parse("C#4").format(LocalizedOption.US))
        // GERMAN gives octave 4 as a lowercase letter with a prime. Formatting only the pitch
        // drops the octave, so Bb4 comes back as a bare letter.
        assertEquals("c'", Note.parse("C4").format(LocalizedOption.GERMAN))
        assertEquals("B", Note.parse("Bb4").pitch.format(LocalizedOption.GERMAN))
        // MIDI labels are note numbers: C4 is 60, so C#4 is 61.
        assertEquals("61", Note.parse("C#4").format(LocalizedOption.MIDI))
    }

    @Test
    fun carnaticLabelsFollowTheChosenRaga() {
        val raga = MelakartaRaga.Māyāmāḻavagowla
        // With Māyāmāḻavagowla, E4 is named G3 by CARNATIC and G2 by CARNATIC_ALT. C#4 is R1. D4
        // is outside that raga and gets an empty label, while CARNATIC() without a raga still
        // names D4 R2.
        assertEquals("G3", Note.parse("E4").format(LocalizedOption.CARNATIC(raga)))
        assertEquals("G2", Note.parse("E4").format(LocalizedOption.CARNATIC_ALT(raga)))
        assertEquals("R1", Note.parse("C#4").format(LocalizedOption.CARNATIC(raga)))
        assertEquals("", Note.parse("D4").format(LocalizedOption.CARNATIC(raga)))
        assertEquals("R2", Note.parse("D4").format(LocalizedOption.CARNATIC()))
    }

    @Test
    fun storedLabelOptionComesBackWithItsRaga() {
        // Kharaharapriyā is stored before setLabelOption receives CARNATIC() without a raga.
        // Reading labelOption back gives the stored raga, so the raga comes from key_carnatic_raga
        // and not from the argument.
        koin.get<Context>().getSharedPreferences("test", Context.MODE_PRIVATE).edit()
            .putString("key_carnatic_raga", MelakartaRaga.Kharaharapriyā.name)
            .putBoolean("key_use_scale_for_labels", true).commit()
        preferences.setLabelOption(LocalizedOption.CARNATIC())
        assertEquals(LocalizedOption.CARNATIC(MelakartaRaga.Kharaharapriyā), preferences.labelOption)
        // HINDUSTANI carries no raga and comes back unchanged.
        preferences.setLabelOption(LocalizedOption.HINDUSTANI)
        assertEquals(LocalizedOption.HINDUSTANI, preferences.labelOption)
    }

    @Test
    fun labelsFromScaleLeaveNotesOutsideTheScaleBlank() {
        // These keys select the Basic category's Major scale rooted on D4, with labels limited to
        // that scale.
        koin.get<Context>().getSharedPreferences("test", Context.MODE_PRIVATE).edit()
            .putBoolean("key_use_scale_for_labels", true)
            .putString("key_scale_category", "Basic")
            .putString("key_scale_name_Basic", "Major")
            .putBoolean("key_scale_root_use", true)
            .putString("key_scale_root", "D4").commit()
        assertEquals("F♯", Note.parse("F#4").pitch.format(LocalizedOption.US))
        // F is not in D major, so its label is blank.
        assertEquals("", Note.parse("F4").pitch.format(LocalizedOption.US))
        // Passing true as the second argument names the pitch even though it lies outside the
        // scale.
        assertEquals("F", Note.parse("F4").pitch.format(LocalizedOption.US, true))
    }
}
