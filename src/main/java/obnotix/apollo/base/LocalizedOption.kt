/*
 * Defines the set of note-naming options as a sealed interface: plain singleton objects, plus two
 * data classes that carry an optional, mutable raga. The companion maps the default locale's
 * language to one option and builds a fresh list of all 18 options on each access. It also derives
 * two fixed subsets from that list once, when the companion is initialized.
 */
package obnotix.apollo.base

import java.util.Locale
import obnotix.apollo.localized.india.MelakartaRaga

sealed interface LocalizedOption {

    data object US : LocalizedOption

    data object ENGLISH : LocalizedOption

    data object GERMAN : LocalizedOption

    data object DOREMI : LocalizedOption

    data object JAPANESE : LocalizedOption

    data object JAPANESE_DOREMI : LocalizedOption

    data object KOREAN : LocalizedOption

    data object CHINESE_DOREMI : LocalizedOption

    data object RUSSIAN : LocalizedOption

    data object GREEK : LocalizedOption

    data object ARABIC : LocalizedOption

    data object NUMERICAL : LocalizedOption

    data object MIDI : LocalizedOption

    /**
     * Because raga is a data-class property, it takes part in equality, so two CARNATIC values are
     * equal only when their ragas match.
     */
    data class CARNATIC(
        var raga: MelakartaRaga? = null
    ) : LocalizedOption

    data class CARNATIC_ALT(
        var raga: MelakartaRaga? = null
    ) : LocalizedOption

    data object HINDUSTANI : LocalizedOption

    data object BYZANTIC : LocalizedOption

    data object BYZANTIC_GREEK : LocalizedOption

    /** False for [CARNATIC], [CARNATIC_ALT], [HINDUSTANI], [MIDI] and [NUMERICAL], true otherwise. */
    fun includeOctave(): Boolean {
        // The two raga-carrying classes are tested with `is` so that any raga value is covered,
        // while the singleton objects are compared by equality.
        return this !is CARNATIC &&
            this !is CARNATIC_ALT &&
            this != HINDUSTANI &&
            this != MIDI &&
            this != NUMERICAL
    }

    companion object Presets {
        fun detectLocaleOption(): LocalizedOption {
            // Only the language code is read, so country and script are ignored: a German-Austria
            // locale still gives "de".
            val language = Locale.getDefault().language.lowercase()

            // The first matching prefix wins, and every other language, "en" included, falls
            // through to US, so ENGLISH is never returned here.
            return when {
                language.startsWith("zh") -> CHINESE_DOREMI
                language.startsWith("ko") -> KOREAN
                language.startsWith("ja") -> JAPANESE
                language.startsWith("de") -> GERMAN

                language.startsWith("ru") -> RUSSIAN

                else -> US
            }
        }

        /**
         * All options, built anew on each access.
         */
        val allOptions: List<LocalizedOption>
            get() = listOf(
                US, ENGLISH, GERMAN, DOREMI,
                JAPANESE, JAPANESE_DOREMI,
                KOREAN, CHINESE_DOREMI, RUSSIAN,
                GREEK, ARABIC, NUMERICAL, MIDI,
                CARNATIC(), CARNATIC_ALT(), HINDUSTANI,
                BYZANTIC, BYZANTIC_GREEK,
            )

        /**
         * [allOptions] without:
         *
         * - [CARNATIC]
         * - [CARNATIC_ALT]
         * - [HINDUSTANI]
         *
         * and with [CHINESE_DOREMI] moved to the front.
         */
        val defaultOptions = allOptions
            .toMutableList()
            // Remove:
            .apply {
                // This finds its target even though it is a new object, because data-class
                // equality matches the null-raga instance built by allOptions.
                remove(CARNATIC())
                remove(CARNATIC_ALT())
                remove(HINDUSTANI)
                // CHINESE_DOREMI is removed and then reinserted at index 0, leaving 15 entries
                // that begin with CHINESE_DOREMI, US, ENGLISH, GERMAN.
                remove(CHINESE_DOREMI)
            }

            // Insert:
            .apply {
                add(0, CHINESE_DOREMI)
            }

            .toList()

        /**
         * [allOptions] without [MIDI], [CARNATIC], [CARNATIC_ALT] and [HINDUSTANI].
         */
        @Suppress("unused")
        val defaultOmitOptions = allOptions
            .toMutableList()
            // Remove:
            .apply {
                // This leaves 14 of the 18 entries in their original order.
                remove(MIDI)
                remove(CARNATIC())
                remove(CARNATIC_ALT())
                remove(HINDUSTANI)
            }

            .toList()
    }
}
