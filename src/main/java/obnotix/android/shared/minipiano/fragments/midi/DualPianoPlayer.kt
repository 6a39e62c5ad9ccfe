/*
 * Joins two DualPlayerFragment keyboards into one piano fragment. Control calls such as reset,
 * release, refresh, range, key count and sustain go to both players, first and then second.
 * Read-only values such as key count and volume come from the first player alone. Key resolution
 * tries the first player and falls back to the second. indexOf computes a horizontal offset from
 * the screen width and two control views' widths, and returns 0 on tablets or on any exception.
 */
package obnotix.android.shared.minipiano.fragments.midi

import android.view.View

import org.koin.java.KoinJavaComponent

import obnotix.android.shared.minipiano.AppEnvironment
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.CompositePiano
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.visualpiano.abstracts.PianoKey
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPianoHost

/**
 * Composite player that forwards its calls to two [DualPlayerFragment] instances.
 */
class DualPianoPlayer(
    val firstPlayer:  DualPlayerFragment,
    private val secondPlayer: DualPlayerFragment,
) : BasePianoFragment() {

    override fun isTrackingEnabled(): Boolean = false
    override fun isSecondary(): Boolean = false

    override fun getScreenName(): String = "DualPlayer"

    /**
     * A new CompositePiano wrapping both players' current pianos is built on every call, so
     * callers get a different instance each time.
     */
    override fun getPiano(): TouchPianoHost =
        CompositePiano(firstPlayer.piano, secondPlayer.piano)

    /**
     * Both getters read only the first player; the setters below pass the same values to both
     * halves, so the first stands for the pair.
     */
    override fun getKeyCount(): Int = firstPlayer.keyCount
    override fun getVolume(): Int = firstPlayer.volume

    /**
     * Each call reaches the second player only after the first returns, so an exception in the
     * first skips the second.
     */
    override fun reset()                                    { firstPlayer.reset();                   secondPlayer.reset() }
    override fun release()                                  { firstPlayer.release();                 secondPlayer.release() }
    override fun refresh()                                  { firstPlayer.refresh();                 secondPlayer.refresh() }
    override fun setRange(scaleNumber: Int, keyCount: Int)  { firstPlayer.setRange(scaleNumber, keyCount); secondPlayer.setRange(scaleNumber, keyCount) }
    override fun setKeyCount(number: Int)                   { firstPlayer.setKeyCount(number);       secondPlayer.setKeyCount(number) }
    override fun setSustain(sustain: Boolean, latch: Boolean){ firstPlayer.setSustain(sustain, latch); secondPlayer.setSustain(sustain, latch) }

    /**
     * Keys are resolved against the first keyboard, then against the second if the first has no mapping.
     */
    override fun resolveKey(key: PianoKey): NoteMapping? =
        firstPlayer.resolveKey(key) ?: secondPlayer.resolveKey(key)

    /**
     * Example: at density 2.0 the reserve is (2.0 × 380 + 0.5).toInt() = 760 px, leaving 1160 px
     * of a 1920 px display. With controls 500 + 500 = 1000 px, 1160 > 1000, so the result is minus
     * dimen a, or minus half of it by integer division when view j has zero height.
     */
    override fun indexOf(currentActivity: PianoFragmentActivity): Int {
        return if (KoinJavaComponent.get<AppEnvironment>(AppEnvironment::class.java).isTablet) {
            0
        } else {
            // Reserve 380dp of width; if the rest still exceeds both control panels, shift by a negative offset
            try {
                val visibleAreaPx = (currentActivity.resources.displayMetrics.density * 380.0f + 0.5f).toInt()
                val visibleAreaMinimum = currentActivity.resources.displayMetrics.widthPixels - visibleAreaPx
                val controlsRightWidth = currentActivity.findViewById<View>(R.id.v).width
                val controlsLeftWidth = currentActivity.findViewById<View>(R.id.x).width
                val controlsTotalWidth = controlsRightWidth + controlsLeftWidth

                if (visibleAreaMinimum > controlsTotalWidth) {
                    // Sufficient space left over!
                    return if (currentActivity.findViewById<View>(R.id.j).height > 0) {
                        -currentActivity.resources.getDimensionPixelSize(R.dimen.a)
                    } else {
                        -currentActivity.resources.getDimensionPixelSize(R.dimen.a) / 2
                    }
                }
            } catch (e: Exception) {
                AnalyticsLog.logException(e)
            }
            0
        }
    }
}
