/*
 * Builds a settings row whose title area shows a title, an optional subtitle and a switch, then
 * hands it to SettingsContainer with the click handler, click target and enabled state. The switch
 * reflects the caller's `checked` value but reports no changes itself, so the caller must update
 * `checked`. ObnotixSwitch wraps the Material Switch with a gray unchecked thumb.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun SwitchableSettingsContainer(
    modifier: Modifier = Modifier,
    title: CharSequence,
    subtitle: CharSequence? = null,
    checked: Boolean,
    optional: Boolean = true,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
    clickTarget: ClickTarget = ClickTarget.Title,
    content: (@Composable () -> Unit)? = null,
) {

    // Extra content is only shown while enabled, and for optional settings only while checked
    val customContent: (@Composable () -> Unit)? = if (optional) {
        // Example: optional true, checked false and enabled true gives null, so no extra content
        // appears.
        if (checked && enabled) {
            content
        } else {
            null
        }
    } else {
        if (enabled) {
            content
        } else {
            null
        }
    }

    SettingsContainer(
        modifier = modifier,
        onClick = onClick,
        clickTarget = clickTarget,
        enabled = enabled,
        title = {
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                // Weight 1f lets the title take the remaining width, keeping the switch at the
                // row's end.
                SettingsTitle(
                    modifier = Modifier.weight(1f),
                    text = title,
                    subtitle = subtitle,
                )

                // A null onCheckedChange makes the switch display-only, so row clicks go to the
                // container.
                ObnotixSwitch(
                    enabled = enabled,
                    checked = checked,
                    onCheckedChange = null,
                )
            }
        },
        content = customContent,
    )
}

@Composable
fun ObnotixSwitch(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
) {
    // Only the unchecked thumb color is overridden.
    Switch(
        modifier = modifier,
        enabled = enabled,
        checked = checked,
        onCheckedChange = onCheckedChange,
        colors = SwitchDefaults.colors(
            uncheckedThumbColor = Color.Gray,
        ),
    )
}
