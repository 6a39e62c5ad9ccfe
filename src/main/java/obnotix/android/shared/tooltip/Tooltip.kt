/*
 * Shows a tooltip in a Compose Popup as a small tip shape plus a rounded content row, both filled
 * with the style colour. Placement goes through TooltipPositionProvider, which hands the anchor
 * bounds and popup size to the AnchorEdge. The AnchorEdge also lays out the tip and the content
 * and shapes the tip. The style and the provider are remembered, so each is rebuilt only when one
 * of its inputs changes.
 */
package obnotix.android.shared.tooltip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties

/**
 * Remembered per call site and rebuilt whenever any of the arguments change.
 * Sizes are in dp; a null inset leaves the content uninset.
 */
@Composable
fun rememberTooltipStyle(
    backgroundColor: Color = MaterialTheme.colors.surface,
    radius: Float = 8f,
    size: Float = 24f,
    contentPadding: Float = 8f,
    insets: PaddingValues? = PaddingValues(12.dp),
): ButtonStyle = remember(backgroundColor, radius, size, contentPadding, insets) {
    // The conversion to Dp happens inside remember, so it reruns only when one of the keys
    // changes.
    ButtonStyle(backgroundColor, radius.dp, size.dp, contentPadding.dp, insets ?: PaddingValues(0.dp))
}

/**
 * Shows content in a popup beside its anchor (the composable that holds this call), with a tip
 * pointing at it; the anchor edge decides the side, the placement and the tip's shape.
 */
@Composable
fun Tooltip(
    anchorEdge: AnchorEdge,
    modifier: Modifier = Modifier,
    style: ButtonStyle = rememberTooltipStyle(),
    state: SizeState = remember { SizeState() },
    hoverState: SizeState = remember { SizeState() },
    spacing: Float = 4f,
    onDismissRequest: (() -> Unit)? = null,
    properties: PopupProperties = PopupProperties(),
    content: @Composable RowScope.() -> Unit,
) {
    val density = LocalDensity.current
    // Density is a key because it is handed to the anchor edge's placement. Without it, a density
    // change would keep the old density.
    val positionProvider = remember(anchorEdge, style, state, hoverState, spacing, density) {
        TooltipPositionProvider(density, anchorEdge, style, state, hoverState, spacing)
    }
    Popup(popupPositionProvider = positionProvider, onDismissRequest = onDismissRequest, properties = properties) {
        // The tip and the content are passed as lambdas, so the anchor edge lays both out inside
        // its container.
        anchorEdge.container(modifier, style.width.value, state, { Tip(anchorEdge, style) }, { TooltipContentContainer(anchorEdge, style, content) })
    }
}

private class TooltipPositionProvider(
    private val density: Density,
    private val host: AnchorEdge,
    private val style: ButtonStyle,
    private val state: SizeState,
    private val hoverState: SizeState,
    private val spacing: Float,
) : PopupPositionProvider {
    /**
     * Only the anchor bounds, the layout direction and the popup content size are passed on.
     * windowSize takes no part in placement.
     */
    override fun calculatePosition(anchorBounds: IntRect, windowSize: IntSize, layoutDirection: LayoutDirection, popupContentSize: IntSize): IntOffset =
        host.calculatePosition(density, style, state, hoverState, spacing, anchorBounds, layoutDirection, popupContentSize)
}

@Composable
private fun Tip(anchor: AnchorEdge, style: ButtonStyle) {
    // The shape is remembered per anchor alone, because its outline depends only on the edge and
    // on the size and direction given at draw time.
    val shape = remember(anchor) { GenericShape { size, layoutDirection -> anchor.drawShape(this, size, layoutDirection) } }
    // The anchor edge picks which of the style's width and height becomes the tip's width and
    // which becomes its height.
    Box(
        Modifier
            .size(anchor.minimum(style.width.value, style.height.value).dp, anchor.maximum(style.width.value, style.height.value).dp)
            .background(style.color, shape)
    )
}

@Composable
private fun TooltipContentContainer(anchor: AnchorEdge, style: ButtonStyle, content: @Composable RowScope.() -> Unit) {
    // Corners are rounded by the style width. Padding comes after the background, so the colour
    // also fills the padded area.
    Row(
        modifier = anchor.sizeModifier(Modifier, style)
            .background(style.color, RoundedCornerShape(style.width))
            .padding(style.padding),
        content = content,
    )
}
