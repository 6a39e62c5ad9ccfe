/*
 * Tooltip size held in Compose state: fraction always starts at 0.5, and the public no-argument
 * constructor fixes the size at 0.dp.
 */
package obnotix.android.shared.tooltip

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class SizeState private constructor(size: Float) {
    private val fractionState: MutableState<Float> = mutableStateOf(0.5f)
    private val sizeState: MutableState<Dp> = mutableStateOf(size.dp)

    constructor(): this(0f)

    val fraction: Float
        get() = fractionState.value
    val size: Dp
        get() = sizeState.value
}
