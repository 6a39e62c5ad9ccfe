/*
 * Builds a selectable settings row by filling the title slot of SettingsContainer with its own
 * row: the title and optional subtitle take the free width, and a 24dp round indicator follows
 * them. The enabled flag, click target, click handler and trailing content pass straight through
 * to SettingsContainer. RoundedSelectionBox keeps no state and is redrawn from `checked` on each
 * recomposition.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import obnotix.android.shared.minipiano.R

// Settings container whose content is the title/subtitle followed by a round selection indicator
@Composable
fun SelectableSettingsContainer(
    modifier: Modifier = Modifier,
    title: String,
    enabled: Boolean = true,
    subtitle: String? = null,
    checked: Boolean,
    clickTarget: ClickTarget = ClickTarget.Title,
    onClick: (() -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    // The trailing lambda goes into the container's content slot, while the indicator is placed
    // inside the title slot, so it stays beside the text rather than in the trailing area.
    SettingsContainer(
        modifier = modifier,
        enabled = enabled,
        clickTarget = clickTarget,
        onClick = onClick,
        content = trailing,
        title = {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the title all the width left after the indicator, so long text
                // wraps instead of pushing the indicator off the row.
                SettingsTitle(
                    modifier = Modifier
                        .weight(1f),
                    text = title,
                    subtitle = subtitle
                )
                // This padding comes before the size in RoundedSelectionBox's chain, so it sits
                // outside the circle: the indicator takes 16 + 24 + 8 = 48dp of width.
                RoundedSelectionBox(
                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            end = 8.dp
                        ),
                    checked = checked
                )
            }
        }
    )
}

/**
 * Both branches are 24dp, so toggling `checked` swaps a filled circle for a ring without changing
 * the row's layout.
 */
@Composable
fun RoundedSelectionBox(modifier: Modifier = Modifier, checked: Boolean) {
    if (checked) {
        // Filled circle with a smaller icon centered inside it.
        Box(
            modifier = modifier
                .clip(CircleShape)
                .size(24.dp)
                .background(colorResource(id = R.color.n)),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                Icons.Filled.Check,
                contentDescription = "",
                modifier = Modifier
                    .size(16.dp),
                tint = Color.White
            )
        }
    } else {
        // The border draws its own circular shape, so this branch needs no clip. It shows a 2dp
        // ring in R.color.b.
        Box(
            modifier = modifier
                .size(24.dp)
                .border(
                    width = 2.dp,
                    color = colorResource(id = R.color.b),
                    shape = CircleShape
                ),
        )
    }
}
