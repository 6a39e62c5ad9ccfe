/*
 * Lays out settings items in a full-width column with a black default background, 16dp side insets
 * and 8dp gaps between children. By default it remembers its own ScrollState. Passing null leaves
 * out verticalScroll.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Column for settings items; scrolls vertically only when a scroll state is given
@Composable
fun SettingsColumn(
    modifier: Modifier = Modifier,
    state: ScrollState? = rememberScrollState(),
    background: Color = Color.Black,
    content: @Composable ColumnScope.() -> Unit
) {
    // Modifier order matters here. The background comes before verticalScroll, so it fills the
    // visible area and does not scroll. The padding comes after, so the 16dp insets belong to the
    // scrolled content.
    Column(
        modifier = modifier
            .background(background)
            .let { currentModifier ->
                if (state != null) {
                    currentModifier.verticalScroll(state)
                } else {
                    currentModifier
                }
            }
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp,
                vertical = 0.dp
            ),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // spacedBy(8.dp) puts space only between children, so three items get two 8dp gaps.
        content()
    }
}
