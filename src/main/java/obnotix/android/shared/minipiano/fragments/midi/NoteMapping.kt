package obnotix.android.shared.minipiano.fragments.midi

/**
 * The voice a touched key plays on: one voice, or both (unmapped).
 */
sealed interface NoteMapping {
    data class Mapped(val noteValue: Int) : NoteMapping

    object Unmapped : NoteMapping
}
