/*
 * Declares settings rows that produce a SettingItem while composing, reading their strings through
 * stringResource. The caller supplies the click handler, so a row holds only its data.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.ClickTarget
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingItem

/**
 * Settings rows built during composition from a caller-supplied onClick.
 */
sealed interface MidiSettingsItem {
    @Composable
    fun toSettingItem(onClick: () -> Unit): SettingItem

    /**
     * Row listing the output channels, which are stored 0-based and shown 1-based.
     */
    data class MidiOutChannel(val channels: List<Int>) : MidiSettingsItem {
        @Composable
        override fun toSettingItem(onClick: () -> Unit): SettingItem {
            // Example: stored channels [0, 9] give "1, 10".
            val joinedChannels = channels.map { it + 1 }.joinToString(", ")
            // An empty list formats fp with the number 1 instead of a joined list.
            val subtitle = if (channels.isNotEmpty()) stringResource(R.string.fo, joinedChannels) else stringResource(R.string.fp, 1)
            // ClickTarget.Both is passed instead of the default Title.
            return SettingItem.ClickableSettingItem(stringResource(R.string.fq), subtitle, onClick = onClick, clickTarget = ClickTarget.Both)
        }
    }
}
