package obnotix.apollo.localized.india

import obnotix.apollo.base.Pitch

/**
 * The sixteen Carnatic svaras. [displayName] numbers the variants 1, 2, 3 and [altDisplayName]
 * numbers them 0, 1, 2; several svaras share a semitone (R2 and G1, for example).
 */
enum class CarnaticNote(semitone: String, val displayName: String, val altDisplayName: String) {
    S("C", "S", "S"),
    R1("C#", "R1", "R0"),
    R2("D", "R2", "R1"),
    R3("D#", "R3", "R2"),
    G1("D", "G1", "G0"),
    G2("D#", "G2", "G1"),
    G3("E", "G3", "G2"),
    M1("F", "M1", "M0"),
    M2("F#", "M2", "M1"),
    P("G", "P", "P"),
    D1("G#", "D1", "D0"),
    D2("A", "D2", "D1"),
    D3("A#", "D3", "D2"),
    N1("A", "N1", "N0"),
    N2("A#", "N2", "N1"),
    N3("B", "N3", "N2");

    val pitchClass: Pitch = Pitch.parse(semitone)
}
