/*
 * The one composable here emits a single tooltip anchored to the start edge, keyed to the volume
 * screen's settings popup trigger.
 */
package obnotix.android.shared.minipiano.volume

import androidx.compose.runtime.Composable
import obnotix.android.shared.minipiano.popups.ObnotixToolTip
import obnotix.android.shared.minipiano.popups.PopupTrigger
import obnotix.android.shared.tooltip.AnchorEdge

/**
 * The volume screen's composable pieces.
 */
object VolumeScreenComposables {
    @Composable
    fun BackButton() {
        ObnotixToolTip(AnchorEdge.Start, PopupTrigger.VolumeScreenSettingsPopup)
    }
}
