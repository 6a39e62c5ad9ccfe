/*
 * Defines the 72 melakarta ragas as an enum, each tying its catalogue number and chakra to a
 * seven-note scale made of CarnaticNote values. Every other member derives from that scale list or
 * from the constant's name. The pitch-class views are computed lazily on first access and then
 * cached on the constant. The display helpers only format names and do not change any state.
 */
package obnotix.apollo.localized.india

import obnotix.apollo.localized.india.CarnaticNote.*
import obnotix.apollo.localized.india.RagaChakra.*

enum class MelakartaRaga(val number: Int, val chakra: RagaChakra, val scale: List<CarnaticNote>) {
    // Numbers run 1 to 72 in order, six per chakra. Entries 1 to 36 use M1 and 37 to 72 use M2.
    // Within a chakra the R and G notes stay fixed, and the D/N pair steps through D1N1, D1N2,
    // D1N3, D2N2, D2N3, D3N3. For example, 15 gives (15−1)/6 = 2, the third chakra of the M1 half
    // (Agni, R1 G3), and (15−1)%6 = 2, the third pair (D1 N3).
    Kanakāngi(1, Indu, listOf(S, R1, G1, M1, P,  D1, N1)),
    Ratnāngi(2, Indu, listOf(S, R1, G1, M1, P,  D1, N2)),
    Gānamūrti(3, Indu, listOf(S, R1, G1, M1, P,  D1, N3)),
    Vanaspati(4, Indu, listOf(S, R1, G1, M1, P,  D2, N2)),
    Mānavati(5, Indu, listOf(S, R1, G1, M1, P, D2, N3)),
    Tānarūpi(6, Indu, listOf(S, R1, G1, M1, P, D3, N3)),

    Senāvati(7, Netra, listOf(S, R1, G2, M1, P, D1, N1)),
    Hanumatodi(8, Netra, listOf(S, R1, G2, M1, P, D1, N2)),
    Dhenukā(9, Netra, listOf(S, R1, G2, M1, P, D1, N3)),
    Nātakapriyā(10, Netra, listOf(S, R1, G2, M1, P, D2, N2)),
    Kokilapriyā(11, Netra, listOf(S, R1, G2, M1, P, D2, N3)),
    Rūpavati(12, Netra, listOf(S, R1, G2, M1, P, D3, N3)),

    Gāyakapriyā(13, Agni, listOf(S, R1, G3, M1, P, D1, N1)),
    Vakuḷābharaṇam(14, Agni, listOf(S, R1, G3, M1, P, D1, N2)),
    Māyāmāḻavagowla(15, Agni, listOf(S, R1, G3, M1, P, D1, N3)),
    Chakravākam(16, Agni, listOf(S, R1, G3, M1, P, D2, N2)),
    Sūryakāntam(17, Agni, listOf(S, R1, G3, M1, P, D2, N3)),
    Hātakāmbari(18, Agni, listOf(S, R1, G3, M1, P, D3, N3)),

    Jhankāradhvani(19, Veda, listOf(S, R2, G2, M1, P, D1, N1)),
    Naṭabhairavi(20, Veda, listOf(S, R2, G2, M1, P, D1, N2)),
    Kīravāṇi(21, Veda, listOf(S, R2, G2, M1, P, D1, N3)),
    Kharaharapriyā(22, Veda, listOf(S, R2, G2, M1, P, D2, N2)),
    Gourimanohari(23, Veda, listOf(S, R2, G2, M1, P, D2, N3)),
    Varuṇapriyā(24, Veda, listOf(S, R2, G2, M1, P, D3, N3)),

    Māraranjani(25, Bana, listOf(S, R2, G3, M1, P, D1, N1)),
    Chārukesi(26, Bana, listOf(S, R2, G3, M1, P, D1, N2)),
    Sarasāngi(27, Bana, listOf(S, R2, G3, M1, P, D1, N3)),
    Harikāmbhōji(28, Bana, listOf(S, R2, G3, M1, P, D2, N2)),
    Dhīraśankarābharaṇam(29, Bana, listOf(S, R2, G3, M1, P, D2, N3)),
    Nāganandini(30, Bana, listOf(S, R2, G3, M1, P, D3, N3)),

    Yāgapriyā(31, Rutu, listOf(S, R3, G3, M1, P, D1, N1)),
    Rāgavardhini(32, Rutu, listOf(S, R3, G3, M1, P, D1, N2)),
    Gāngeyabhuśani(33, Rutu, listOf(S, R3, G3, M1, P, D1, N3)),
    Vāgadhīśvari(34, Rutu, listOf(S, R3, G3, M1, P, D2, N2)),
    Śūlini(35, Rutu, listOf(S, R3, G3, M1, P, D2, N3)),
    Chalanāṭa(36, Rutu, listOf(S, R3, G3, M1, P, D3, N3)),

    Sālagam(37, Rishi, listOf(S, R1, G1, M2, P,  D1, N1)),
    Jalārnavam(38, Rishi, listOf(S, R1, G1, M2, P,  D1, N2)),
    Jhālavarāḷi(39, Rishi, listOf(S, R1, G1, M2, P,  D1, N3)),
    Navanītam(40, Rishi, listOf(S, R1, G1, M2, P,  D2, N2)),
    Pāvani(41, Rishi, listOf(S, R1, G1, M2, P, D2, N3)),
    Raghupriyā(42, Rishi, listOf(S, R1, G1, M2, P, D3, N3)),

    Gavāmbhodi(43, Vasu, listOf(S, R1, G2, M2, P,  D1, N1)),
    Bhavapriyā(44, Vasu, listOf(S, R1, G2, M2, P,  D1, N2)),
    Śubhapantuvarāḷi(45, Vasu, listOf(S, R1, G2, M2, P,  D1, N3)),
    Shaḍvidamārgini(46, Vasu, listOf(S, R1, G2, M2, P, D2, N2)),
    Suvarnāngi(47, Vasu, listOf(S, R1, G2, M2, P, D2, N3)),
    Divyamaṇi(48, Vasu, listOf(S, R1, G2, M2, P, D3, N3)),

    Dhavaḻāmbari(49, Brahma, listOf(S, R1, G3, M2, P,  D1, N1)),
    Nāmanārāyaṇi(50, Brahma, listOf(S, R1, G3, M2, P,  D1, N2)),
    Kāmavardhini(51, Brahma, listOf(S, R1, G3, M2, P,  D1, N3)),
    Rāmapriyā(52, Brahma, listOf(S, R1, G3, M2, P, D2, N2)),
    Gamanāśrama(53, Brahma, listOf(S, R1, G3, M2, P, D2, N3)),
    Viśvambari(54, Brahma, listOf(S, R1, G3, M2, P, D3, N3)),

    Śāmaḻāngi(55, Disi, listOf(S, R2, G2, M2, P,  D1, N1)),
    Śanmukhapriyā(56, Disi, listOf(S, R2, G2, M2, P,  D1, N2)),
    Simhendramadhyamam(57, Disi, listOf(S, R2, G2, M2, P,  D1, N3)),
    Hemavati(58, Disi, listOf(S, R2, G2, M2, P, D2, N2)),
    Dharmavati(59, Disi, listOf(S, R2, G2, M2, P, D2, N3)),
    Nītimati(60, Disi, listOf(S, R2, G2, M2, P, D3, N3)),

    Kāntāmaṇi(61, Rudra, listOf(S, R2, G3, M2, P,  D1, N1)),
    Riśabhapriyā(62, Rudra, listOf(S, R2, G3, M2, P,  D1, N2)),
    Latāngi(63, Rudra, listOf(S, R2, G3, M2, P,  D1, N3)),
    Vāchaspati(64, Rudra, listOf(S, R2, G3, M2, P, D2, N2)),
    Mechakalyāni(65, Rudra, listOf(S, R2, G3, M2, P, D2, N3)),
    Chitrāmbari(66, Rudra, listOf(S, R2, G3, M2, P, D3, N3)),

    Sucharitrā(67, Aditya, listOf(S, R3, G3, M2, P,  D1, N1)),
    Jyoti_svarupini(68, Aditya, listOf(S, R3, G3, M2, P,  D1, N2)),
    Dhāthuvardhani(69, Aditya, listOf(S, R3, G3, M2, P,  D1, N3)),
    Nāsikābhūśaṇi(70, Aditya, listOf(S, R3, G3, M2, P, D2, N2)),
    Kōsalam(71, Aditya, listOf(S, R3, G3, M2, P, D2, N3)),
    Rasikapriyā(72, Aditya, listOf(S, R3, G3, M2, P, D3, N3));

    // Kotlin's default lazy is synchronized, so this list is built once per enum constant, on
    // first read. It keeps the scale's order, from S up to the N note.
    val pitchClasses by lazy { this.scale.map { it.pitchClass } }

    // toSet drops repeated semitone values, so the set can hold fewer than seven values if two
    // scale notes share a semitone. Kotlin's toSet keeps first-seen order, but callers should use
    // the set for membership tests rather than for position.
    val pitchClassValues by lazy { this.pitchClasses.map { it.semitone }.toSet() }

    // Underscores become spaces, so Jyoti_svarupini displays as "Jyoti svarupini". Diacritics in
    // the other names pass through unchanged. The value is recomputed on every call and not
    // cached.
    val displayName: String
        get() = this.name.replace("_", " ")

    /**
     * Joins the display names of the scale's notes with spaces; [useAlt]
     * selects the alternative note names.
     */
    fun scaleCarnaticNoteDescription(useAlt: Boolean = false): String {
        // Every scale here lists seven notes, so the result has seven space-separated tokens with
        // no leading or trailing space. For example, Kanakāngi gives the display names of S R1 G1
        // M1 P D1 N1 in that order.
        return this.scale.joinToString(" ") { if (!useAlt) it.displayName else it.altDisplayName }
    }

}
