/*
 * Button appearance whose color, width, height, corner radius and padding are held in Compose
 * mutable state behind read-only properties. Composables that read these properties are tracked by
 * Compose, but the values come only from the constructor.
 */
package obnotix.android.shared.tooltip

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

class ButtonStyle(
    color: Color,
    width: Dp,
    height: Dp,
    radius: Dp,
    padding: PaddingValues
) {

    /**
     * No setter is exposed, so these states keep their constructor values.
     */
    private val colorState: MutableState<Color> = mutableStateOf(color)
    private val widthState: MutableState<Dp> = mutableStateOf(width)
    private val heightState: MutableState<Dp> = mutableStateOf(height)
    private val radiusState: MutableState<Dp> = mutableStateOf(radius)
    private val paddingState: MutableState<PaddingValues> = mutableStateOf(padding)

    val color: Color
        get() = colorState.value
    val width: Dp
        get() = widthState.value
    val height: Dp
        get() = heightState.value
    val radius: Dp
        get() = radiusState.value
    val padding: PaddingValues
        get() = paddingState.value
}
