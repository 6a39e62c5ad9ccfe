package obnotix.android.shared.minipiano.volume

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import obnotix.android.shared.minipiano.R

/**
 * Declaration order fixes each ordinal and the order returned by entries.
 */
enum class VolumeType {
    System,
    App,
    Metronome;

    /**
     * This channel's localized title; must be called during composition.
     */
    @Composable
    fun title(): String = when (this) {
        System -> stringResource(R.string.ha)
        App -> stringResource(R.string.m)
        Metronome -> stringResource(R.string.ff)
    }
}
