/*
 * Renders a list of SettingItem values by matching each kind to its container composable, inside
 * one SettingsColumn that gets the modifier and the optional scroll state.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Kotlin form of renderScreen from SettingsScreenKt.java (decompiled, out of the build): every
 * item, in list order, inside SettingsColumn.
 */
@Composable
fun renderScreen(modifier: Modifier = Modifier, items: List<SettingItem>, scrollState: ScrollState?) {
    SettingsColumn(modifier, scrollState) {
        // Items are emitted in order with no key, so rows are matched to items by position across
        // recompositions.
        for (item in items) {
            // The when covers the sealed class exhaustively, so a new SettingItem subclass fails
            // to compile until it gets a branch here.
            when (item) {
                is SettingItem.ClickableSettingItem -> SettingsContainer(
                    text = item.title,
                    subtitle = item.subtitle,
                    enabled = item.enabled,
                    onClick = item.onClick,
                    clickTarget = item.clickTarget,
                    content = item.trailingContent
                )
                is SettingItem.SwitchableSettingItem -> SwitchableSettingsContainer(
                    title = item.title,
                    subtitle = item.subtitle,
                    checked = item.isChecked,
                    enabled = item.enabled,
                    onClick = item.onClick,
                    clickTarget = item.clickTarget
                )
            }
        }
    }
}
