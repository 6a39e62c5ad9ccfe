package obnotix.android.shared.visualpiano.abstracts

/**
 * Told when a key of a touch piano goes down or up.
 */
interface KeyListener {
    fun onKeyPressed(key: PianoKey?, velocity: Float, pressed: Boolean)

    fun onKeyReleased(key: PianoKey?)
}
