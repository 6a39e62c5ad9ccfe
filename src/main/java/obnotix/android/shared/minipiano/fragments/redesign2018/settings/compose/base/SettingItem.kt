package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base

import androidx.compose.runtime.Composable

/**
 * Base for settings rows; renderScreen draws each kind.
 */
sealed class SettingItem {

    /**
     * Row whose click runs onClick; trailingContent, when given, shows below the title.
     */
    data class ClickableSettingItem(
        val title: String,
        val subtitle: String? = null,
        val enabled: Boolean = true,
        val onClick: () -> Unit,
        val clickTarget: ClickTarget = ClickTarget.Title,
        val trailingContent: (@Composable () -> Unit)? = null,
    ) : SettingItem()

    /**
     * Row with a checked state; onClick must flip the caller's value.
     */
    data class SwitchableSettingItem(
        val title: String,
        val subtitle: String? = null,
        val enabled: Boolean = true,
        val isChecked: Boolean,
        val clickTarget: ClickTarget = ClickTarget.Title,
        val onClick: () -> Unit,
    ) : SettingItem()
}
