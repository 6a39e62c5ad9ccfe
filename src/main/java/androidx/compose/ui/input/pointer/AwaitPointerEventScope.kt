package androidx.compose.ui.input.pointer

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

/**
 * A scope used to suspend pointer input awaiting a change.
 *
 * @see PointerInputScope
 * @see PointerInputModifier
 */
interface AwaitPointerEventScope : Density {
    /**
     * Waits for a pointer event in the designated [pass] and returns the event.
     *
     * @param pass the [PointerEventPass] to wait for a change in. [PointerEventPass.Main] by
     * default.
     */
    suspend fun awaitPointerEvent(pass: PointerEventPass = PointerEventPass.Main): PointerEvent

    /**
     * Runs a specific suspending [block] and will stop awaiting and throw [TimeoutCancellationException]
     * after a specific [timeMillis].
     */
    public suspend fun <T> withTimeout(timeMillis: Long, block: suspend AwaitPointerEventScope.() -> T): T =
            block()

    /**
     * Runs a specific suspending [block] and will stop awaiting and return `null` after a specific [timeMillis].
     */
    public suspend fun <T> withTimeoutOrNull(timeMillis: Long, block: suspend AwaitPointerEventScope.() -> T): T? =
        block()

    /**
     * Can be called within [PointerEventPass] of [PointerEventPass.Initial] to "wrap" the
     * [BasePointerInputModifier.pointerInput] internal bounds with additional offsets. This enables
     * using a [PointerEvent] from outside of the given [BasePointerInputModifier] bounds. A good
     * example of this is using this modifier for use cases like swipe-down to dismiss logic when an
     * element may have overscrolled nested scrolled beyond its bounds. This gesture can't currently
     * be handled with the [PointerInputScope] modifier as [PointerInputChange]s outside of bounds are
     * only tunneled when that [PointerInputChange] is down.
     *
     * Note: Multiple calls within [PointerEventPass.Initial] and multiple [AwaitPointerEventScope]
     * with [extendedTouchPadding] that overlap z orders will only result in the largest
     * [extendedTouchPadding] being used to "wrap" the given [BasePointerInputModifier] bounds.
     */
    val extendedTouchPadding: Size
        get() = Size.Zero

    /**
     * The current [PointerEvent] that is being passed in the current [PointerEventPass].
     */
    val currentEvent: PointerEvent

    /**
     * The size of the current pointer input modifier.
     */
    val size: IntSize

    /**
     * The settings for the current [AndroidComposeView].
     */
    val viewConfiguration: ViewConfiguration
}
