/*
 * Hosts one half of the dual keyboard around a PianoHalfFragment created along with this fragment,
 * and delegates range, release, reset, refresh, sustain, piano and key count to it. The top flag
 * passes through newInstance's arguments. onCreateView reads it to pick the half's position and to
 * turn the upper container by 180 degrees.
 */
package obnotix.android.shared.minipiano.fragments.midi

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import org.koin.java.KoinJavaComponent

import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.InstrumentMode
import obnotix.android.shared.minipiano.preferences.AppPreferences
import obnotix.android.shared.visualpiano.abstracts.PianoKey
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPianoHost

/**
 * 双モード専用のpianoフラグメントを提供します。
 */
class DualPlayerFragment: BasePianoFragment() {

    /**
     * Stays false until onCreateView reads ARG_TOP, so isTrackingEnabled reports false before the
     * view exists.
     */
    private var top: Boolean = false
    private val keyboardFragment = PianoHalfFragment()
    private var preferences = KoinJavaComponent.get<AppPreferences>(AppPreferences::class.java)

    override fun getScreenName(): String = "DualPlayer"

    // Keys are only resolved here when each keyboard has its own voicing.
    override fun resolveKey(key: PianoKey): NoteMapping? {
        // Under any other voicing both halves return null, so DualPianoPlayer's fallback also ends
        // with null.
        if (preferences.dualKeyboardVoicing != InstrumentMode.PerKeyboard) return null
        return keyboardFragment.resolveKey(key)
    }

    override fun isTrackingEnabled(): Boolean = top

    companion object {
        @JvmStatic
        fun newInstance(top: Boolean): DualPlayerFragment {
            val fragment = DualPlayerFragment()
            // Kept in the arguments bundle so the flag is restored when the framework recreates
            // the fragment.
            fragment.arguments = bundleOf(
                "ARG_TOP" to top
            )
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.top = requireArguments().getBoolean("ARG_TOP")
        markSecondary()
        if (top) {
            keyboardFragment.setPosition(PianoHalfFragment.Position.Top)
        } else {
            keyboardFragment.setPosition(PianoHalfFragment.Position.Bottom)
        }
        val contentView = inflater.inflate(R.layout.n, container, false)
        val fullScreenContainerView = contentView.findViewById<ViewGroup>(R.id.aO)
        // Only the top half is rotated; the bottom half keeps its normal orientation.
        fullScreenContainerView.rotation = if (top) 180.0f else 0.0f
        return contentView
    }

    override fun onAttach(currentContext: Activity) {
        super.onAttach(currentContext)
        // commit() only schedules the transaction, so the replace into container aO takes effect
        // later when pending child transactions run, not during onAttach.
        childFragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.a, R.anim.b)
            replace(R.id.aO, keyboardFragment)
            commit()
        }
    }

    override fun setRange(scaleNumber: Int, keyCount: Int) { keyboardFragment.setRange(scaleNumber, keyCount) }

    override fun release() { keyboardFragment.release() }

    override fun getPiano(): TouchPianoHost = keyboardFragment.piano

    override fun getKeyCount(): Int = keyboardFragment.keyCount

    override fun reset() { keyboardFragment.reset() }

    override fun refresh() { keyboardFragment.refresh() }

    override fun setSustain(sustain: Boolean, latch: Boolean) { keyboardFragment.setSustain(sustain, latch) }
}
