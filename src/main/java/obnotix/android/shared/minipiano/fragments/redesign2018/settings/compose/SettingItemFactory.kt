/*
 * Lets a value build the settings row that shows it, around a click action the caller supplies,
 * during composition.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose

import androidx.compose.runtime.Composable
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingItem

interface SettingItemFactory {
    @Composable
    fun toSettingItem(onClick: () -> Unit): SettingItem
}
